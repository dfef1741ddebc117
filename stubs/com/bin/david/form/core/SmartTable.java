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

import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;

import java.lang.reflect.Field;

/**
 * Unlike the library's SmartTable, which can zoom and scroll its table, this stub draws the whole
 * grid unscaled from its top-left corner and measures itself to fit it.
 */
public class SmartTable extends View {
    private final Config config = new Config();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TableData<?> tableData;

    public SmartTable(Context context) {
        super(context);
    }

    public SmartTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTableData(TableData<?> tableData) {
        this.tableData = tableData;
        requestLayout();
        invalidate();
    }

    public TableData<?> getTableData() {
        return tableData;
    }

    public Config getConfig() {
        return config;
    }

    /** What the table shows besides its rows, and the text styles of each part. */
    public class Config {
        private boolean showXSequence = true;
        private boolean showYSequence = true;
        private FontStyle titleStyle = new FontStyle();
        private FontStyle columnTitleStyle = new FontStyle();
        private FontStyle contentStyle = new FontStyle();

        /** A row of column letters A, B, C... above the headers. */
        public void setShowXSequence(boolean show) {
            showXSequence = show;
            requestLayout();
            invalidate();
        }

        /** A column of row numbers 1, 2, 3... left of the rows. */
        public void setShowYSequence(boolean show) {
            showYSequence = show;
            requestLayout();
            invalidate();
        }

        public void setTableTitleStyle(FontStyle style) {
            titleStyle = style;
            invalidate();
        }

        public void setColumnTitleStyle(FontStyle style) {
            columnTitleStyle = style;
            invalidate();
        }

        public void setContentStyle(FontStyle style) {
            contentStyle = style;
            invalidate();
        }

        public boolean isShowXSequence() {
            return showXSequence;
        }

        public boolean isShowYSequence() {
            return showYSequence;
        }

        public FontStyle getTitleStyle() {
            return titleStyle;
        }

        public FontStyle getColumnTitleStyle() {
            return columnTitleStyle;
        }

        public FontStyle getContentStyle() {
            return contentStyle;
        }
    }

    /** The text of one cell: the row's field named by the column, or "" when it is null or missing. */
    private static String getCellText(Object row, Column<?> column) {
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
        // Text is always drawn at 13sp in this stub; in the library a FontStyle carries its own
        // text size, but here only each style's colour and alignment are used.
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
            Column<?> column = tableData.getColumns().get(i);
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
                drawCell(canvas, String.valueOf((char) ('A' + i)), x, top, x + widths[i], rowHeight, new FontStyle());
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
                drawCell(canvas, String.valueOf(r + 1), 0, top, left, rowHeight, new FontStyle());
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

    private void drawCell(Canvas canvas, String text, float left, float top, float right, float height, FontStyle style) {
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
