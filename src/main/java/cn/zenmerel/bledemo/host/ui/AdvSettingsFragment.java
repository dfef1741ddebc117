/*
 * Turns two rows of three checkboxes into bit masks and a radio choice into a policy number, then
 * hands all three to the registered AdvSettingsListener when OK is pressed. The second and third
 * boxes of each row are enabled only when FeatureSupport reports that mode. The radio row is
 * visible only while the third transmit box is checked. The getters read the view binding, so they
 * work only while the view exists.
 */
package cn.zenmerel.bledemo.host.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.ble.util.FeatureSupport;

import cn.zenmerel.bledemo.binding.DialogSetPhyBinding;

@RequiresApi(api = Build.VERSION_CODES.O)
public class AdvSettingsFragment extends BaseDialogFragment {
    /**
     * Set in createContentView and cleared in onDestroyView; every listener and getter
     * dereferences it, so none of them may run after the view is destroyed.
     */
    private DialogSetPhyBinding binding;

    private AdvSettingsListener callback;

    public static AdvSettingsFragment newInstance() {
        Bundle args = new Bundle();
        AdvSettingsFragment fragment = new AdvSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    protected View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogSetPhyBinding.inflate(inflater, container, false);
        setupListeners();
        return binding.getRoot();
    }

    private void setupListeners() {

        // The second box of each row follows isSecondModeSupported and the third follows
        // isThirdModeSupported; the first box of each row is left as the layout sets it.
        binding.cbTX2M.setEnabled(FeatureSupport.isSecondModeSupported());
        binding.cbTXCoded.setEnabled(FeatureSupport.isThirdModeSupported());
        binding.cbRX2M.setEnabled(FeatureSupport.isSecondModeSupported());
        binding.cbRXCoded.setEnabled(FeatureSupport.isThirdModeSupported());

        // the policy options are only shown while the third type is checked
        binding.cbTXCoded.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    binding.llRadioGroup.setVisibility(View.VISIBLE);
                } else {
                    binding.llRadioGroup.setVisibility(View.GONE);
                }
            }
        });

        binding.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Reports the current selection without dismissing the dialog; nothing is sent if no
        // callback was registered.
        binding.ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSettingsChanged(getAdvTypeMask(),getChannelMask(),getFilterPolicy());
                }
            }
        });

    }

    /**
     * Returns 0 whenever the third transmit box is unchecked, whatever radio is selected;
     * otherwise it returns 1 for rbS2, 2 for rbS8, and 0 for rbNo or no selection.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public int getFilterPolicy() {
        if (!binding.cbTXCoded.isChecked()) {
            return 0;
        } else {
            if (binding.rbS2.isChecked()) {
                return 1;
            } else if (binding.rbS8.isChecked()) {
                return 2;
            } else if (binding.rbNo.isChecked()) {

            }
        }
        return 0;
    }

    /**
     * Packs the receive row into bits 0 to 2; for example, first and third checked gives 1 | 4 =
     * 5.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public int getChannelMask() {
        return (binding.cbRX1M.isChecked() ? 1 : 0) |
                (binding.cbRX2M.isChecked() ? 2 : 0) |
                (binding.cbRXCoded.isChecked() ? 4 : 0);
    }

    /**
     * Uses the same bit layout as getChannelMask but for the transmit row; for example, only the
     * second box checked gives 2.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public int getAdvTypeMask() {
        int advPropMask = 0;
        advPropMask |= binding.cbTX1M.isChecked() ? 1 : 0;
        advPropMask |= binding.cbTX2M.isChecked() ? 2 : 0;
        advPropMask |= binding.cbTXCoded.isChecked() ? 4 : 0;
        return advPropMask;
    }

    public void setCallback(AdvSettingsListener callback) {
        this.callback = callback;
    }

    public interface AdvSettingsListener {
        void onSettingsChanged(int advTypeMask, int channelMask, int filterPolicy);
    }
}
