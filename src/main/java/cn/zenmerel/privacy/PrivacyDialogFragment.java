/*
 * Shows an untitled, transparent-backed consent dialog whose message contains a tappable policy
 * link, plus agree and refuse buttons. onCreateView inflates the layout and passes it to
 * bindViews, which styles the link and wires the three actions to the AgreeListener held in the
 * listener field. Each action reads that field at click time, so a listener set after the dialog
 * is shown still receives the events, and nothing is reported while it is null.
 */
package cn.zenmerel.privacy;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.zenmerel.privacy.util.LinkClickableSpan;

/**
 * Show the private privacy_policy dialog.
 */
public class PrivacyDialogFragment extends DialogFragment {

    private TextView contentText;
    private Button agreeButton;
    private Button refuseButton;
    private AgreeListener listener;

    private void bindViews(View view) {
        agreeButton = view.findViewById(R.id.btn_agree);
        refuseButton = view.findViewById(R.id.btn_disagree);
        contentText = view.findViewById(R.id.privacy_content);
        String contentStr = "根据相关法律法规要求，" +
                "为保护个人信息，" +
                "你可阅读《隐私政策》了解详细信息。" +
                "如你同意，请点击\"同意\"。";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(contentStr);
        ClickableSpan clickableSpan = new LinkClickableSpan() {
            public void onClick(@NonNull View v) {
                if (listener != null)
                    listener.onPolicyClick();
            }
        };
        // The span starts at the opening bracket and covers six characters, the bracketed policy
        // title. With this message the bracket is at index 23, so both spans cover 23 to 29. If
        // the message is edited, the title must stay six characters long or the spans will be
        // misplaced.
        int index = contentStr.indexOf("《");
        spannableStringBuilder.setSpan(clickableSpan, index, index + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#3a89d1")), index, index + 6,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what delivers taps to the ClickableSpan, and the transparent
        // highlight hides the color normally drawn while a link is pressed.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setHighlightColor(Color.TRANSPARENT);
        contentText.setText(spannableStringBuilder);

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so a listener that leaves the
                // app or opens another screen does so with the dialog already closed.
                dismiss();
                if (listener != null)
                    listener.onAgree();
            }
        });
        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null)
                    listener.onDisagree();
            }
        });
    }

    public static PrivacyDialogFragment newInstance() {
        Bundle args = new Bundle();
        PrivacyDialogFragment fragment = new PrivacyDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                   @Nullable Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content is attached, which is why it
        // happens here before inflation. The transparent window background leaves only the
        // inflated layout visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_privacy_policy, null);
        bindViews(view);
        return view;
    }

    public interface AgreeListener {
        /** User disagree the privacy privacy_policy. */
        void onDisagree();

        /** User clicks on the policy link. */
        void onPolicyClick();

        /** User agree the privacy privacy_policy. */
        void onAgree();
    }

    /** Set click callbacks. */
    public void setListener(AgreeListener listener) {
        this.listener = listener;
    }
}
