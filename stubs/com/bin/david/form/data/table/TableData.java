// Stands in for the table library's TableData: a title, the rows and the columns.
package com.bin.david.form.data.table;

import com.bin.david.form.data.column.Column;

import java.util.Arrays;
import java.util.List;

public class TableData<T> {
    private final String tableName;
    private final List<T> data;
    private final List<Column<?>> columns;

    public TableData(String tableName, List<T> data, Column<?>... columns) {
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

    public List<Column<?>> getColumns() {
        return columns;
    }
}
