/*
 * A text view whose text colour follows its enabled flag: the connectable colour when enabled, the
 * unconnectable one when disabled.
 */
package cn.zenmerel.peripheral.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import cn.zenmerel.peripheral.R;

/**
 * 自定义TextView，重写setEnabled方法，
 * 在启用和禁用的时候，分别更换不同的颜色
 */
public class CustomTextView extends AppCompatTextView {
    public CustomTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            setTextColor(ContextCompat.getColor(getContext(), R.color.connectable));
        } else {
            setTextColor(ContextCompat.getColor(getContext(), R.color.unconnectable));
        }
        // The colour is set before the flag is passed on, and only calls through setEnabled change
        // it.
        super.setEnabled(enabled);
    }
}
