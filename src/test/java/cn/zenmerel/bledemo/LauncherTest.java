/*
 * Starts the app through the launcher intent a home screen sends, so the test follows whatever
 * activity the manifest marks as launcher instead of naming a class. Other tests reuse these
 * helpers. launchAgreed writes the preferences first, so the launcher starts past consent and
 * introduction.
 */
package cn.zenmerel.bledemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.appcompat.app.AppCompatActivity;


import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zenmerel.bledemo.host.ScanActivity;
import cn.zenmerel.privacy.util.PolicyPreferences;

/** Starts the app as a launcher does and prints what its first screen shows (the README's start). */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /** The manifest's launcher activity, built from the launcher intent and brought up. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch() throws Exception {
        // Limiting the intent to this package keeps resolution to the app's own launcher entry.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // Sets the resolved component, so the activity receives an explicit intent naming itself.
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // setup runs create, start, post-create, resume and visible, so the returned activity has
        // its views in place. The cast to T is unchecked and only fails at the caller if the
        // launcher has another type.
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(info.activityInfo.name), intent).setup().get();
    }

    /** The launcher as a user sees it after the first start: consent given, introduction seen. */
    public static <T extends Activity> T launchAgreed() throws Exception {
        // Stored before launch so it is already in place when the launcher starts.
        PolicyPreferences.setAgreed(RuntimeEnvironment.getApplication(), true);
        // The returned value is discarded; the call is kept for its effect on stored state, which
        // the method comment above gives as the introduction being seen.
        PolicyPreferences.isFirstLaunch(RuntimeEnvironment.getApplication());
        return launch();
    }

    @Test
    public void launcherOpensTheScanScreen() throws Exception {
        AppCompatActivity activity = launchAgreed();
        assertTrue(activity instanceof ScanActivity);
        assertTrue(activity.getApplication() instanceof WCHApplication);
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // Collects the title and every tab's text into one line printed to standard output for
        // whoever reads the test log; only the title is asserted.
        StringBuilder shown = new StringBuilder("title: " + activity.getSupportActionBar().getTitle() + "\ntabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            shown.append(" [").append(tabs.getTabAt(i).getText()).append(']');
        }
        System.out.println(shown);
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
    }
}
