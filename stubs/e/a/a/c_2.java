// Stands in for the toast library the app calls as e.a.a.c_2: each call makes a plain Toast.
package e.a.a;

import android.content.Context;
import android.widget.Toast;

public class c_2 {

    /** Success message. */
    public static Toast O(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    /** Error message. */
    public static Toast s(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    /** Warning message. */
    public static Toast y(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    /** Plain message shown for the given Toast duration. */
    public static Toast z(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }
}
