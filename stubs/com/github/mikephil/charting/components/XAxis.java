// Stands in for the chart library's XAxis: the horizontal axis settings.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position = XAxisPosition.BOTTOM;
    private boolean avoidFirstLastClipping;
    private float labelRotationAngle;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    /** setAvoidFirstLastClipping: the first and last labels are kept inside the view. */
    public void y0(boolean enabled) {
        this.avoidFirstLastClipping = enabled;
    }

    /** setLabelRotationAngle, in degrees. */
    public void z0(float angle) {
        this.labelRotationAngle = angle;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return avoidFirstLastClipping;
    }

    public float getLabelRotationAngle() {
        return labelRotationAngle;
    }
}
