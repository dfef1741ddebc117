/*
 * Robolectric tests of the privacy consent flow and the policy pages. A first launch of
 * ScanActivity shows PrivacyDialogFragment. Agreeing dismisses it, shows FunctionsDialogFragment
 * with the functions.txt asset, and leaves PolicyPreferences reporting that no agreement is
 * needed, so a second launch shows neither dialog. Other tests ask again through PrivacyGate,
 * follow the policy link into WebPolicyActivity, and open the policy pages and the functions
 * dialog from the drawer. Dialogs are found by a fragment tag equal to their class name, with the
 * main looper idled before each lookup and after each click.
 */
package cn.zenmerel.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import cn.zenmerel.bledemo.LauncherTest;
import cn.zenmerel.bledemo.host.ScanActivity;
import cn.zenmerel.privacy.dialog.FunctionsDialogFragment;
import cn.zenmerel.privacy.util.PolicyPreferences;
import cn.zenmerel.privacy.util.PrivacyGate;

@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest {

    /**
     * Idles first so pending fragment transactions are committed, then looks the fragment up by
     * its class-name tag. It counts only while its dialog exists and is showing, so null covers
     * both never shown and dismissed.
     */
    private static DialogFragment dialog(AppCompatActivity activity, Class<?> type) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(type.getName());
        return f != null && f.getDialog() != null && f.getDialog().isShowing() ? f : null;
    }

    /**
     * Clicks a view inside the dialog, then idles so the dismissal and any dialog shown in
     * response are applied before the next lookup.
     */
    private static void click(DialogFragment f, int id) {
        f.getDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads a whole asset as UTF-8 text, closing the stream through try-with-resources, so shown
     * text can be compared with the file it came from.
     */
    private static String asset(AppCompatActivity activity, String name) throws Exception {
        try (InputStream in = activity.getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void firstStartAsksConsentThenShowsFunctionsOnce() throws Exception {
        AppCompatActivity activity = LauncherTest.launch();
        assertTrue(activity instanceof ScanActivity);
        DialogFragment consent = dialog(activity, PrivacyDialogFragment.class);
        // The button labels are 同意 (agree) and 不同意 (disagree).
        assertEquals("同意", ((TextView) consent.getDialog().findViewById(R.id.btn_agree)).getText().toString());
        assertEquals("不同意", ((TextView) consent.getDialog().findViewById(R.id.btn_disagree)).getText().toString());
        click(consent, R.id.btn_agree);
        assertNull(dialog(activity, PrivacyDialogFragment.class));
        // Agreeing replaces the consent dialog with the functions dialog, whose text equals
        // functions.txt exactly.
        DialogFragment functions = dialog(activity, FunctionsDialogFragment.class);
        TextView text = functions.getDialog().findViewById(R.id.functions_content);
        assertEquals(asset(activity, "functions.txt"), text.getText().toString());
        click(functions, R.id.btn_close);
        assertNull(dialog(activity, FunctionsDialogFragment.class));
        assertFalse(activity.isFinishing());
        assertFalse(PolicyPreferences.needsAgreement(activity));

        // A second launch in the same test shares the stored preferences, so it shows neither
        // dialog.
        AppCompatActivity second = LauncherTest.launch();
        assertNull(dialog(second, PrivacyDialogFragment.class));
        assertNull(dialog(second, FunctionsDialogFragment.class));
    }

    @Test
    public void agreeingAfterTheFirstLaunchGoesOnAtOnce() throws Exception {
        AppCompatActivity activity = LauncherTest.launch();
        DialogFragment appDialog = dialog(activity, PrivacyDialogFragment.class);
        // Its result is dropped; the call is made before the gate check so that the check runs
        // after the first-launch check has taken place.
        PolicyPreferences.isFirstLaunch(activity);
        AtomicInteger accepted = new AtomicInteger();
        // Asking again with true shows a new consent dialog, a different fragment from the one the
        // launch showed. Agreeing runs the callback exactly once and, unlike on the first launch,
        // no functions dialog follows.
        PrivacyGate.checkPrivacyPolicy(activity, true, accepted::incrementAndGet);
        DialogFragment asked = dialog(activity, PrivacyDialogFragment.class);
        assertNotSame(appDialog, asked);
        click(asked, R.id.btn_agree);
        assertEquals(1, accepted.get());
        assertNull(dialog(activity, FunctionsDialogFragment.class));
    }

    @Test
    public void policyLinkOpensTheHtmlPage() throws Exception {
        AppCompatActivity activity = LauncherTest.launch();
        TextView text = dialog(activity, PrivacyDialogFragment.class).getDialog().findViewById(R.id.privacy_content);
        Spanned content = (Spanned) text.getText();
        // The first clickable span in the consent text covers 《隐私政策》, the policy's title in
        // book-title brackets; clicking it starts WebPolicyActivity, whose intent is captured
        // instead of launched.
        ClickableSpan link = content.getSpans(0, content.length(), ClickableSpan.class)[0];
        assertEquals("《隐私政策》", content.subSequence(content.getSpanStart(link), content.getSpanEnd(link)).toString());
        link.onClick(text);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebPolicyActivity.class.getName(), intent.getComponent().getClassName());

        WebPolicyActivity page = Robolectric.buildActivity(WebPolicyActivity.class, intent).setup().get();
        WebView web = (WebView) ((LinearLayout) page.findViewById(R.id.web_container)).getChildAt(0);
        assertEquals("file:///android_asset/BLE调试助手隐私政策.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(asset(page, "BLE调试助手隐私政策.html").contains("<html>"));
        // The action bar title reads 隐私政策, privacy policy.
        assertEquals("隐私政策", page.getSupportActionBar().getTitle());
    }

    @Test
    public void drawerOpensThePolicyPagesAndFunctions() throws Exception {
        AppCompatActivity activity = LauncherTest.launchAgreed();
        NavigationView nav = activity.findViewById(cn.zenmerel.bledemo.R.id.nav_view);

        // Three drawer items are checked. The text policy page shows privacy_policy_njqh.txt
        // verbatim, and the web policy item starts WebPolicyActivity. The functions item shows its
        // dialog on the same activity without starting another.
        nav.getMenu().performIdentifierAction(cn.zenmerel.bledemo.R.id.nav_private_policy, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivatePolicyActivity.class.getName(), intent.getComponent().getClassName());
        PrivatePolicyActivity page = Robolectric.buildActivity(PrivatePolicyActivity.class, intent).setup().get();
        TextView text = page.findViewById(R.id.policy_text);
        assertEquals(asset(page, "privacy_policy_njqh.txt"), text.getText().toString());

        nav.getMenu().performIdentifierAction(cn.zenmerel.bledemo.R.id.nav_web_policy, 0);
        assertEquals(WebPolicyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        nav.getMenu().performIdentifierAction(cn.zenmerel.bledemo.R.id.nav_functions, 0);
        assertTrue(dialog(activity, FunctionsDialogFragment.class) != null);
    }
}
