// Stands in for the table library's SmartTable: a plain View that keeps its table data and styles and
// draws the title, column headers and rows as a grid on a Canvas.
package com.bin.david.form.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import d.a.a.a.d.f.b_2;
import d.a.a.a.d.i.a_2;
import d.a.a.a.d.j.e_2;

import java.lang.reflect.Field;

public class SmartTable extends View {
    private final Config config = new Config();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private e_2<?> tableData;

    public SmartTable(Context context) {
        super(context);
    }

    public SmartTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTableData(e_2<?> tableData) {
        this.tableData = tableData;
        requestLayout();
        invalidate();
    }

    public e_2<?> getTableData() {
        return tableData;
    }

    public Config getConfig() {
        return config;
    }

    /** What the table shows besides its rows, and the text styles of each part. */
    public class Config {
        private boolean showXSequence = true;
        private boolean showYSequence = true;
        private a_2 titleStyle = new a_2();
        private a_2 columnTitleStyle = new a_2();
        private a_2 contentStyle = new a_2();

        /** setShowXSequence: a row of column letters A, B, C... above the headers. */
        public void r0(boolean show) {
            showXSequence = show;
            requestLayout();
            invalidate();
        }

        /** setShowYSequence: a column of row numbers 1, 2, 3... left of the rows. */
        public void s0(boolean show) {
            showYSequence = show;
            requestLayout();
            invalidate();
        }

        /** setTableTitleStyle */
        public void u0(a_2 style) {
            titleStyle = style;
            invalidate();
        }

        /** setColumnTitleStyle */
        public void T(a_2 style) {
            columnTitleStyle = style;
            invalidate();
        }

        /** setContentStyle */
        public void Y(a_2 style) {
            contentStyle = style;
            invalidate();
        }

        public boolean isShowXSequence() {
            return showXSequence;
        }

        public boolean isShowYSequence() {
            return showYSequence;
        }

        public a_2 getTitleStyle() {
            return titleStyle;
        }

        public a_2 getColumnTitleStyle() {
            return columnTitleStyle;
        }

        public a_2 getContentStyle() {
            return contentStyle;
        }
    }

    /** The text of one cell: the row's field named by the column, or "" when it is null or missing. */
    private static String getCellText(Object row, b_2<?> column) {
        for (Class<?> type = row.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(column.getFieldName());
                field.setAccessible(true);
                Object value = field.get(row);
                return value == null ? "" : String.valueOf(value);
            } catch (NoSuchFieldException e) {
                // looked up again in the superclass
            } catch (IllegalAccessException e) {
                return "";
            }
        }
        return "";
    }

    private float padding() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
    }

    private float rowHeight() {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
        return paint.getTextSize() + 2 * padding();
    }

    private float sequenceWidth() {
        if (tableData == null || !config.showYSequence) {
            return 0;
        }
        return paint.measureText(String.valueOf(tableData.getData().size())) + 2 * padding();
    }

    private float[] columnWidths() {
        float[] widths = new float[tableData.getColumns().size()];
        for (int i = 0; i < widths.length; i++) {
            b_2<?> column = tableData.getColumns().get(i);
            float width = paint.measureText(column.getColumnName());
            for (Object row : tableData.getData()) {
                width = Math.max(width, paint.measureText(getCellText(row, column)));
            }
            widths[i] = width + 2 * padding();
        }
        return widths;
    }

    private int rowCount() {
        return tableData == null ? 0 : 2 + (config.showXSequence ? 1 : 0) + tableData.getData().size();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float height = rowHeight() * rowCount();
        float width = 0;
        if (tableData != null) {
            width = sequenceWidth();
            for (float columnWidth : columnWidths()) {
                width += columnWidth;
            }
            width = Math.max(width, paint.measureText(tableData.getTableName()) + 2 * padding());
        }
        setMeasuredDimension(resolveSize((int) Math.ceil(width), widthMeasureSpec),
                resolveSize((int) Math.ceil(height), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tableData == null) {
            return;
        }
        float rowHeight = rowHeight();
        float left = sequenceWidth();
        float[] widths = columnWidths();
        float right = left;
        for (float width : widths) {
            right += width;
        }
        right = Math.max(right, getWidth());
        float top = 0;

        drawCell(canvas, tableData.getTableName(), 0, top, right, rowHeight, config.titleStyle);
        top += rowHeight;
        if (config.showXSequence) {
            float x = left;
            for (int i = 0; i < widths.length; i++) {
                drawCell(canvas, String.valueOf((char) ('A' + i)), x, top, x + widths[i], rowHeight, new a_2());
                x += widths[i];
            }
            top += rowHeight;
        }
        float x = left;
        for (int i = 0; i < widths.length; i++) {
            drawCell(canvas, tableData.getColumns().get(i).getColumnName(), x, top, x + widths[i], rowHeight,
                    config.columnTitleStyle);
            x += widths[i];
        }
        top += rowHeight;
        for (int r = 0; r < tableData.getData().size(); r++) {
            Object row = tableData.getData().get(r);
            if (config.showYSequence) {
                drawCell(canvas, String.valueOf(r + 1), 0, top, left, rowHeight, new a_2());
            }
            x = left;
            for (int i = 0; i < widths.length; i++) {
                drawCell(canvas, getCellText(row, tableData.getColumns().get(i)), x, top, x + widths[i], rowHeight,
                        config.contentStyle);
                x += widths[i];
            }
            top += rowHeight;
        }
    }

    private void drawCell(Canvas canvas, String text, float left, float top, float right, float height, a_2 style) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(left, top, right, top + height, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(style.getColor());
        paint.setTextAlign(style.getAlign());
        float textX = style.getAlign() == Paint.Align.LEFT ? left + padding()
                : style.getAlign() == Paint.Align.RIGHT ? right - padding() : (left + right) / 2;
        canvas.drawText(text, textX, top + height - padding() - paint.descent() / 2, paint);
    }
}
