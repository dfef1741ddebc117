// Stands in for the table library's table data (d.a.a.a.d.j.e_2): a title, the rows and the columns.
package d.a.a.a.d.j;

import d.a.a.a.d.f.b_2;

import java.util.Arrays;
import java.util.List;

public class e_2<T> {
    private final String tableName;
    private final List<T> data;
    private final List<b_2<?>> columns;

    public e_2(String tableName, List<T> data, b_2<?>... columns) {
        this.tableName = tableName;
        this.data = data;
        this.columns = Arrays.asList(columns);
    }

    public String getTableName() {
        return tableName;
    }

    public List<T> getData() {
        return data;
    }

    public List<b_2<?>> getColumns() {
        return columns;
    }
}
