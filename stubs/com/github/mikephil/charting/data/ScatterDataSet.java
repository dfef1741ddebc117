// Stands in for the chart library's ScatterDataSet: the points of one series and how they are drawn.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.charts.ScatterChart;

import java.util.ArrayList;
import java.util.List;

public class ScatterDataSet {
    private List<Entry> values;
    private final String label;
    private int color = Color.BLUE;
    private boolean drawValues = true;
    private float shapeSize = 10f;
    private ScatterChart.ScatterShape shape = ScatterChart.ScatterShape.CIRCLE;

    /** A null list starts the set empty. */
    public ScatterDataSet(List<Entry> values, String label) {
        this.values = values == null ? new ArrayList<Entry>() : values;
        this.label = label;
    }

    public void setValues(List<Entry> values) {
        this.values = values == null ? new ArrayList<Entry>() : values;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** Whether each point's y value is written beside it. */
    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    /** The size is in pixels. */
    public void setScatterShapeSize(float size) {
        this.shapeSize = size;
    }

    public void setScatterShape(ScatterChart.ScatterShape shape) {
        this.shape = shape;
    }

    public List<Entry> getValues() {
        return values;
    }

    public String getLabel() {
        return label;
    }

    public int getColor() {
        return color;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public float getScatterShapeSize() {
        return shapeSize;
    }

    public ScatterChart.ScatterShape getScatterShape() {
        return shape;
    }
}
