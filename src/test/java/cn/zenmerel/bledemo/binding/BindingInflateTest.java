/*
 * Finds binding classes by listing their source files rather than a fixed list. It loads each
 * compiled class by name and calls its static inflate with a themed inflater. Inflate failures are
 * gathered so one run reports every broken binding, and a minimum count keeps an emptied or
 * misplaced directory from passing. The plain Application in the config keeps the app's own
 * start-up out of the run.
 */
package cn.zenmerel.bledemo.binding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.viewbinding.ViewBinding;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.zenmerel.bledemo.R;

/** Every binding class inflates its layout and finds each view it names, with the right type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingInflateTest {

    @Test
    public void everyBindingInflates() throws Exception {
        // The path is relative to the working directory, which must be the module directory; list
        // returns null when the directory is absent, and the next assertion reports that.
        String[] files = new File("src/main/java/cn/zenmerel/bledemo/binding").list();
        assertNotNull("binding sources not found", files);
        // Wrapping in the app theme lets layouts resolve theme attributes that widgets read during
        // inflation.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        List<String> failures = new ArrayList<>();
        int count = 0;
        for (String file : files) {
            if (!file.endsWith("Binding.java")) continue;
            // Cuts the 5-character ".java" suffix: "FooBinding.java" becomes the binding package's
            // FooBinding.
            String name = "cn.zenmerel.bledemo.binding." + file.substring(0, file.length() - 5);
            count++;
            try {
                Object binding = Class.forName(name)
                        .getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
                assertNotNull(name, ((ViewBinding) binding).getRoot());
            } catch (InvocationTargetException e) {
                failures.add(name + ": " + e.getCause());
            }
        }
        // Keeps a near-empty listing from letting the loop pass with nothing checked.
        assertTrue("only " + count + " binding classes", count >= 48);
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }
}
