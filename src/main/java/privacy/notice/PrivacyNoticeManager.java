package privacy.notice;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * A notice telling the user why a permission is asked, shown while the request runs.
 */
public class PrivacyNoticeManager {
    private final Activity activity;
    private AlertDialog dialog;

    private PrivacyNoticeManager(Activity activity) {
        this.activity = activity;
    }

    public static PrivacyNoticeManager getInstance(Activity activity) {
        return new PrivacyNoticeManager(activity);
    }

    public void show(String title, String msg) {
        dismiss();
        dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setCancelable(false).show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
        dialog = null;
    }
}
