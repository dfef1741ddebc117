// Stands in for the chart library's ScatterChart: a plain View that keeps its data and axes and draws
// the points, axes, grid and labels on a Canvas.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;

public class ScatterChart extends View {
    public enum ScatterShape {
        CIRCLE
    }

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Description description = new Description();
    private ScatterData data;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean doubleTapToZoomEnabled = true;
    private boolean highlightPerDragEnabled = true;
    private boolean dragDecelerationEnabled = true;
    private float dragDecelerationFrictionCoef = 0.9f;

    public ScatterChart(Context context) {
        super(context);
    }

    public ScatterChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Description getDescription() {
        return description;
    }

    public void setData(ScatterData data) {
        this.data = data;
    }

    public ScatterData getData() {
        return data;
    }

    /** Drops the data and redraws an empty chart. */
    public void clear() {
        data = null;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        this.doubleTapToZoomEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        this.highlightPerDragEnabled = enabled;
    }

    public void setDragDecelerationEnabled(boolean enabled) {
        this.dragDecelerationEnabled = enabled;
    }

    /**
     * MPAndroidChart clamps this coefficient to the range 0 to 0.999. This stub keeps any value as
     * given.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
        this.dragDecelerationFrictionCoef = coef;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    /** The chart has no gestures of its own: it only takes the touches while touch is enabled. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Unlike MPAndroidChart, whose chart pans, zooms and highlights through its own touch
        // listener, this stub runs no gesture at all. The drag, scale, pinch, double-tap,
        // highlight and deceleration settings are only stored, and nothing reads them.
        return touchEnabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float margin = dp(8);
        float left = margin + (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled() ? labelWidth(axisLeft) + margin : 0);
        float right = getWidth() - margin - (axisRight.isEnabled() && axisRight.isDrawLabelsEnabled() ? labelWidth(axisRight) + margin : 0);
        float top = margin;
        float bottom = getHeight() - margin - (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() ? dp(xAxis.getTextSize()) + margin : 0);
        if (right <= left || bottom <= top) {
            return;
        }
        if (axisLeft.isEnabled()) {
            drawYAxis(canvas, axisLeft, left, top, right, bottom, true);
        }
        if (axisRight.isEnabled()) {
            drawYAxis(canvas, axisRight, left, top, right, bottom, false);
        }
        if (xAxis.isEnabled()) {
            drawXAxis(canvas, left, top, right, bottom);
        }
        if (data != null) {
            canvas.save();
            canvas.clipRect(left, top, right, bottom);
            for (ScatterDataSet set : data.getDataSets()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setPathEffect(null);
                paint.setColor(set.getColor());
                paint.setTextSize(dp(10));
                paint.setTextAlign(Paint.Align.CENTER);
                for (Entry entry : set.getValues()) {
                    float x = map(entry.getX(), xAxis, left, right);
                    // MPAndroidChart places each set on its own axis dependency, which is left by
                    // default, and works out the axis ranges from the data unless a minimum or
                    // maximum is set. Here every point is mapped on the left axis's stored range,
                    // which is 0 to 100 until it is set, and points outside that range are clipped
                    // away.
                    float y = map(entry.getY(), axisLeft, bottom, top);
                    // A circle is drawn for every set, and the set's shape setting is never read.
                    canvas.drawCircle(x, y, set.getScatterShapeSize() / 2, paint);
                    if (set.isDrawValuesEnabled()) {
                        canvas.drawText(String.valueOf(entry.getY()), x, y - set.getScatterShapeSize(), paint);
                    }
                }
            }
            canvas.restore();
        }
        if (description != null && description.getText() != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            paint.setTextSize(dp(8));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), right - margin, bottom - margin, paint);
        }
    }

    private void drawXAxis(Canvas canvas, float left, float top, float right, float bottom) {
        int count = Math.max(1, xAxis.getLabelCount());
        float step = Math.max((xAxis.getAxisMaximum() - xAxis.getAxisMinimum()) / count, xAxis.getGranularity());
        paint.setTextSize(dp(xAxis.getTextSize()));
        for (int i = 0; i <= count && xAxis.getAxisMinimum() + i * step <= xAxis.getAxisMaximum(); i++) {
            float value = xAxis.getAxisMinimum() + i * step;
            float x = map(value, xAxis, left, right);
            if (xAxis.isDrawGridLinesEnabled()) {
                gridPaint(xAxis);
                canvas.drawLine(x, top, x, bottom, paint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                String label = xAxis.getFormattedLabel(value);
                textPaint(xAxis, Paint.Align.CENTER);
                float half = paint.measureText(label) / 2;
                float labelX = xAxis.isAvoidFirstLastClippingEnabled()
                        ? Math.min(Math.max(x, half), getWidth() - half) : x;
                float labelY = bottom + dp(4) + paint.getTextSize();
                canvas.save();
                canvas.rotate(xAxis.getLabelRotationAngle(), labelX, labelY);
                canvas.drawText(label, labelX, labelY, paint);
                canvas.restore();
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            linePaint(xAxis);
            canvas.drawLine(left, bottom, right, bottom, paint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float left, float top, float right, float bottom, boolean isLeft) {
        int count = Math.max(1, axis.getLabelCount());
        float step = Math.max((axis.getAxisMaximum() - axis.getAxisMinimum()) / count, axis.getGranularity());
        float axisX = isLeft ? left : right;
        paint.setTextSize(dp(axis.getTextSize()));
        for (int i = 0; i <= count && axis.getAxisMinimum() + i * step <= axis.getAxisMaximum(); i++) {
            float value = axis.getAxisMinimum() + i * step;
            float y = map(value, axis, bottom, top);
            if (axis.isDrawGridLinesEnabled()) {
                gridPaint(axis);
                canvas.drawLine(left, y, right, y, paint);
            }
            if (axis.isDrawLabelsEnabled()) {
                textPaint(axis, isLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
                canvas.drawText(axis.getFormattedLabel(value), isLeft ? axisX - dp(4) : axisX + dp(4),
                        y + paint.getTextSize() / 3, paint);
            }
        }
        if (axis.isDrawZeroLineEnabled() && axis.getAxisMinimum() < 0 && axis.getAxisMaximum() > 0) {
            linePaint(axis);
            float y = map(0, axis, bottom, top);
            canvas.drawLine(left, y, right, y, paint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            linePaint(axis);
            canvas.drawLine(axisX, top, axisX, bottom, paint);
        }
    }

    private void gridPaint(AxisBase axis) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(dp(0.5f));
        paint.setPathEffect(axis.getGridDashPathEffect());
    }

    private void linePaint(AxisBase axis) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(axis.getTextColor());
        paint.setStrokeWidth(dp(1));
        paint.setPathEffect(null);
    }

    private void textPaint(AxisBase axis, Paint.Align align) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(axis.getTextColor());
        paint.setPathEffect(null);
        paint.setTextAlign(align);
    }

    private float labelWidth(AxisBase axis) {
        paint.setTextSize(dp(axis.getTextSize()));
        return Math.max(paint.measureText(axis.getFormattedLabel(axis.getAxisMinimum())),
                paint.measureText(axis.getFormattedLabel(axis.getAxisMaximum())));
    }

    /** Maps value from the axis range onto the pixels from start to end. */
    private static float map(float value, AxisBase axis, float start, float end) {
        float range = axis.getAxisMaximum() - axis.getAxisMinimum();
        if (range == 0) {
            return start;
        }
        return start + (value - axis.getAxisMinimum()) / range * (end - start);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
