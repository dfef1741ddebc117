// Stands in for the table library's Column: a header name and the row field it shows.
package com.bin.david.form.data.column;

public class Column<T> {
    private final String columnName;
    private final String fieldName;

    public Column(String columnName, String fieldName) {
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
