/*
 * Drop-down filter editor: each edit to the name, address or broadcast text, the RSSI slider or
 * one of the checkboxes is written into one shared FilterJson. That object is then serialized with
 * fastjson and passed to FilterJsonListener while a fair lock is held. The constructor inflates
 * the given layout, configures the window and wires the views, then loads any filter saved in
 * DevicePrefs into the views, replacing the shared object. On dismiss, a listener registered
 * through setOnFilterDismissListener restores window opacity and receives that same FilterJson.
 * toggle shows or hides the window under an anchor view.
 */
package cn.zenmerel.bledemo.host.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import cn.zenmerel.bledemo.R;
import cn.zenmerel.bledemo.host.bean.adapter.DeviceListAdapter;
import cn.zenmerel.bledemo.host.other.FilterJson;
import cn.zenmerel.bledemo.host.store.DevicePrefs;

import com.alibaba.fastjson.JSON;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class FilterPopupWindow extends PopupWindow {
    private View contentView;
    private EditText macNameEdit;
    private CheckBox noNameCheck;
    private EditText macEdit;
    private EditText broadcastEdit;
    private SeekBar seekBar;
    private TextView rssiValue;
    private CheckBox onlyLikeCheck;
    private CheckBox onlyBleCheck;
    private Activity activity;
    /**
     * The single object every view listener mutates; initViews may replace it with the saved
     * filter, and the dismiss callback hands out whichever object is current.
     */
    private FilterJson filter = new FilterJson();
    /**
     * Held around every serialize-and-notify step; because it is reentrant, a listener that
     * triggers another view change on the same thread can notify again without blocking.
     */
    private Lock lock = new ReentrantLock(true);
    private FilterJsonListener listener;
    private DeviceListAdapter deviceAdapter;

    public FilterPopupWindow(@NonNull Activity activity, @LayoutRes int filter_window, @NonNull FilterJsonListener listener) {
        super();
        this.activity = activity;
        this.listener = listener;

        // Inflated with no parent; the popup itself supplies the MATCH_PARENT width and
        // WRAP_CONTENT height set below.
        contentView = LayoutInflater.from(activity).inflate(filter_window, null, false);
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Focusable lets the EditTexts receive keyboard input; together with outside touch and a
        // non-null background, a tap outside the window dismisses it.
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.update();
        // Runs after the content view is set and both listener fields are assigned, since
        // initViews fires notifications while restoring saved values.
        initViews(contentView);

    }

    /**
     * Changes the alpha of the activity's window; here it is only used to reset it to 1.0 when the
     * popup closes.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = alpha;
        activity.getWindow().setAttributes(attributes);
    }

    private void initViews(View contentView) {
        macNameEdit = contentView.findViewById(R.id.mac_name);
        macEdit = contentView.findViewById(R.id.mac_mac);
        noNameCheck = contentView.findViewById(R.id.no_name);
        broadcastEdit = contentView.findViewById(R.id.broadcast_packet);
        seekBar = contentView.findViewById(R.id.seek_bar);
        rssiValue = contentView.findViewById(R.id.seek_bar_value);
        onlyLikeCheck = contentView.findViewById(R.id.checkbox_only_like);
        onlyBleCheck = contentView.findViewById(R.id.cbOnlyBLE);

        // Every watcher acts only in afterTextChanged, copying the whole text into the filter and
        // sending the full serialized filter, not just the changed field.
        macNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filter.setMacName(s.toString());
                if (listener != null) {
                    lock.lock();
                    try {
                        listener.onFilterJsonChanged(JSON.toJSONString(filter));
                    } finally {
                        lock.unlock();
                    }
                }
            }
        });

        noNameCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // While no-name is on, the name field is disabled, but its existing text is kept
                // in the filter.
                if (isChecked) {
                    //选中
                    macNameEdit.setEnabled(false);
                } else {
                    //非选中
                    macNameEdit.setEnabled(true);
                }
                filter.setNoName(isChecked);
                if (listener != null) {
                    lock.lock();
                    try {
                        listener.onFilterJsonChanged(JSON.toJSONString(filter));
                    } finally {
                        lock.unlock();
                    }
                }
            }
        });
        macEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filter.setMacMac(s.toString());
                if (listener != null) {
                    lock.lock();
                    try {
                        listener.onFilterJsonChanged(JSON.toJSONString(filter));
                    } finally {
                        lock.unlock();
                    }
                }
            }
        });
        broadcastEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filter.setBroadcast(s.toString());
                if (listener != null) {
                    lock.lock();
                    try {
                        listener.onFilterJsonChanged(JSON.toJSONString(filter));
                    } finally {
                        lock.unlock();
                    }
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the filter; the programmatic setProgress in the restore
                // step is skipped here, so the label is set separately there.
                if (fromUser) {
                    // The bar's progress is the negated RSSI: dragging to 85 shows "-85 dBm" and
                    // stores -85.
                    rssiValue.setText(-progress + " dBm");
                    filter.setRSSI(-progress);
                    if (listener != null) {
                        lock.lock();
                        try {
                            listener.onFilterJsonChanged(JSON.toJSONString(filter));
                        } finally {
                            lock.unlock();
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        onlyLikeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                filter.setOnlyLike(isChecked);

                if (listener != null) {
                    lock.lock();
                    try {
                        listener.onFilterJsonChanged(JSON.toJSONString(filter));
                    } finally {
                        lock.unlock();
                    }
                }
            }
        });
        onlyBleCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                filter.setOnlyBLE(isChecked);

                if (listener != null) {
                    lock.lock();
                    try {
                        listener.onFilterJsonChanged(JSON.toJSONString(filter));
                    } finally {
                        lock.unlock();
                    }
                }
            }
        });

        //初始化参数
        FilterJson filterJson = DevicePrefs.getFilter(activity);
        // A saved filter is restored after all listeners are attached, so each setText or
        // setChecked below can fire its listener and notify with the loaded values.
        if (filterJson != null) {
            // Assigned before the views are filled, so the listeners fired by the restore write
            // into the loaded object instead of the fresh default one.
            filter = filterJson;
            macNameEdit.setText(filterJson.getMacName());
            macEdit.setText(filterJson.getMacMac());
            noNameCheck.setChecked(filterJson.isNoName());
            broadcastEdit.setText(filterJson.getBroadcast());
            onlyLikeCheck.setChecked(filterJson.isOnlyLike());
            onlyBleCheck.setChecked(filterJson.isOnlyBLE());
            // Inverse of the slider mapping: a stored RSSI of -70 becomes progress 70.
            seekBar.setProgress(0 - filterJson.getRSSI());
            rssiValue.setText(filterJson.getRSSI() + " dBm");
            // Runs after noNameCheck was checked; clearing the text here also stores an empty name
            // in the filter through its watcher.
            if (filterJson.isNoName()) {
                macNameEdit.setText("");
                macNameEdit.setEnabled(false);
            }
        }

    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    public interface FilterJsonListener {
        /**
         * 过滤器值改变.
         *
         * @param filterJson 当前最新过滤器JSON
         */
        void onFilterJsonChanged(String filterJson);
    }

    /**
     * Replaces any dismiss listener previously set on this window, since PopupWindow keeps only
     * one.
     */
    public void setOnFilterDismissListener(@NonNull FilterDismissListener listener) {
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
                // Passes the live FilterJson object, so later edits in this window change what the
                // receiver holds.
                listener.onFilterDismissed(filter);
            }
        });

    }


    /**
     * Shows the window below the anchor when hidden; otherwise it dismisses, which runs the
     * dismiss listener if one was set.
     */
    public void toggle(View anchor) {
        if (!isShowing()) {
            showAsDropDown(anchor);
        } else {
            dismiss();
        }

    }

    public interface FilterDismissListener {
        void onFilterDismissed(FilterJson filterJson);
    }
}
