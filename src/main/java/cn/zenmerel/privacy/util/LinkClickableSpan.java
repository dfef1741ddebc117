package cn.zenmerel.privacy.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

import androidx.annotation.NonNull;

/**
 * Clickable span drawn in the link color without underline.
 */
public abstract class LinkClickableSpan extends ClickableSpan {
    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Uses the paint's link color and turns off the default underline.
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
