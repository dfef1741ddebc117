// Stands in for the chart library's value formatter (d.b.a.a.e.l): turns an axis value into its label.
package d.b.a.a.e;

public abstract class l {
    /** The label for value. */
    public abstract String h(float value);
}
