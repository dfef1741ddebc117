// Stands in for the chart library's axis settings shared by XAxis and YAxis.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import d.b.a.a.e.l;

public abstract class AxisBase {
    private boolean enabled = true;
    private int textColor = Color.BLACK;
    private float textSize = 10f;
    private boolean drawAxisLine = true;
    private boolean drawGridLines = true;
    private boolean drawLabels = true;
    private float granularity = 1f;
    private DashPathEffect gridDash;
    private float axisMinimum;
    private float axisMaximum = 100f;
    private int labelCount = 6;
    private l valueFormatter;

    /** setEnabled */
    public void g(boolean enabled) {
        this.enabled = enabled;
    }

    /** setTextColor */
    public void h(int color) {
        this.textColor = color;
    }

    /** setTextSize, in dp. */
    public void i(float size) {
        this.textSize = size;
    }

    /** enableGridDashedLine */
    public void r(float lineLength, float spaceLength, float phase) {
        this.gridDash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    /** setDrawAxisLine */
    public void g0(boolean enabled) {
        this.drawAxisLine = enabled;
    }

    /** setDrawGridLines */
    public void h0(boolean enabled) {
        this.drawGridLines = enabled;
    }

    /** setDrawLabels */
    public void j0(boolean enabled) {
        this.drawLabels = enabled;
    }

    /** setGranularity: the smallest step between two labels. */
    public void l0(float granularity) {
        this.granularity = granularity;
    }

    /** setAxisMinimum */
    public void e0(float min) {
        this.axisMinimum = min;
    }

    /** setAxisMaximum */
    public void c0(float max) {
        this.axisMaximum = max;
    }

    /** setLabelCount; force is kept by nothing here, labels are always spread evenly. */
    public void r0(int count, boolean force) {
        this.labelCount = count;
    }

    /** setValueFormatter */
    public void u0(l formatter) {
        this.valueFormatter = formatter;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public float getGranularity() {
        return granularity;
    }

    public DashPathEffect getGridDashPathEffect() {
        return gridDash;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public int getLabelCount() {
        return labelCount;
    }

    /** The label for value: the formatter's, or the value itself when none is set. */
    public String getFormattedLabel(float value) {
        return valueFormatter == null ? String.valueOf(value) : valueFormatter.h(value);
    }
}
