package cn.zenmerel.privacy.callback;

/**
 * Callback for privacy.
 */
public interface PrivacyCallback {
    /** Use agree the privacy policy. */
    void onAccepted();
}
