// Stands in for the chart library's ValueFormatter: turns an axis value into its label.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    /** The label for value. */
    public abstract String getFormattedValue(float value);
}
