/*
 * A three-state broadcast button. A click first asks the listener whether it may toggle, then
 * moves the button to its next state, then tells the listener to start or stop. Starting only
 * reaches the opening state, in which the button is disabled. The owner must then report the
 * outcome through setOpenBroadcastState, which moves the button to broadcasting or back to idle.
 * setState keeps the stored state, the label and the enabled flag in step.
 */
package cn.zenmerel.peripheral.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

public class BroadcastButton extends AppCompatButton {
    private BroadcastButton.STATE state;
    private StateChangeListener stateListener;

    public BroadcastButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The field is set and then passed through setState so the initial label and enabled flag
        // are applied, not only the field.
        state = STATE.STATE_NOT_BROADCAST;
        setState(state);
        setupClickListener();
    }

    public interface StateChangeListener {
        void onStartBroadcast();

        void onStopBroadcast();

        boolean canToggle();
    }

    public enum STATE {
        STATE_NOT_BROADCAST,
        STATE_OPENING_BROADCASTING,
        STATE_IN_BROADCASTING
    }

    /**
     * If canToggle returns false, the click is dropped with no state change. The state is switched
     * before the listener is called, so a listener that calls setOpenBroadcastState at once is not
     * overwritten afterwards. In the opening state neither branch matches, so a click does
     * nothing.
     */
    private void toggleBroadcast() {
        if (stateListener != null) {
            if (!stateListener.canToggle()) {
                return;
            }
        }
        if (state == STATE.STATE_IN_BROADCASTING) {
            setState(STATE.STATE_NOT_BROADCAST);
            if (stateListener != null) {
                stateListener.onStopBroadcast();
            }
        } else if (state == STATE.STATE_NOT_BROADCAST) {
            setState(STATE.STATE_OPENING_BROADCASTING);
            if (stateListener != null) {
                stateListener.onStartBroadcast();
            }
        }
    }

    //设置点击监听，根据当前状态关闭广播或进入正在开启广播状态
    void setupClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBroadcast();
            }
        });
    }

    public void setOpenBroadcastState(boolean isOpen) {
        if (isOpen) {
            setState(STATE.STATE_IN_BROADCASTING);
        } else {
            setState(STATE.STATE_NOT_BROADCAST);
        }
    }

    //根据状态切换按钮文字和可用状态
    public void setState(BroadcastButton.STATE state) {
        if (state == STATE.STATE_IN_BROADCASTING) {
            setText("关闭广播");
            setEnabled(true);
        } else if (state == STATE.STATE_NOT_BROADCAST) {
            setText("开启广播");
            setEnabled(true);
        } else if (state == STATE.STATE_OPENING_BROADCASTING) {
            setText("正在开启广播");
            setEnabled(false);
        }
        this.state = state;
        invalidate();//使该view重新进行onDraw()
    }


    public void setStateChangeListener(StateChangeListener listener) {
        this.stateListener = listener;
    }
}
