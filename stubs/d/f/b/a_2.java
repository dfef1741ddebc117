// Stands in for the runtime-permission helper's result (d.f.b.a_2): one permission's outcome.
package d.f.b;

public class a_2 {
    /** Whether the permission is granted. */
    public final boolean b;
    /** Whether Android asks to show a rationale, i.e. denied without "don't ask again". */
    public final boolean c;

    public a_2(boolean b, boolean c) {
        this.b = b;
        this.c = c;
    }
}
