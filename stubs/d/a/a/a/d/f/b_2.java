// Stands in for the table library's column (d.a.a.a.d.f.b_2): a header name and the row field it shows.
package d.a.a.a.d.f;

public class b_2<T> {
    private final String columnName;
    private final String fieldName;

    public b_2(String columnName, String fieldName) {
        this.columnName = columnName;
        this.fieldName = fieldName;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getFieldName() {
        return fieldName;
    }
}
