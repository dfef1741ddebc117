// Stands in for the table library's font style (d.a.a.a.d.i.a_2): text colour and alignment of a cell.
package d.a.a.a.d.i;

import android.graphics.Color;
import android.graphics.Paint;

public class a_2 {
    private int color = Color.BLACK;
    private Paint.Align align = Paint.Align.CENTER;

    /** setAlign */
    public a_2 e(Paint.Align align) {
        this.align = align;
        return this;
    }

    /** setTextColor */
    public a_2 j(int color) {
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
