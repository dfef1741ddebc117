// Stands in for the table library's FontStyle: text colour and alignment of a cell.
package com.bin.david.form.data.style;

import android.graphics.Color;
import android.graphics.Paint;

public class FontStyle {
    private int color = Color.BLACK;
    private Paint.Align align = Paint.Align.CENTER;

    public FontStyle setAlign(Paint.Align align) {
        this.align = align;
        return this;
    }

    public FontStyle setTextColor(int color) {
        this.color = color;
        return this;
    }

    public int getColor() {
        return color;
    }

    public Paint.Align getAlign() {
        return align;
    }
}
