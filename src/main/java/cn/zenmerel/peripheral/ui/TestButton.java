/*
 * A two-state test button whose label reads start test or stop test. A click only reports the
 * current state to the listener, through onStartTest or onStopTest. The button does not switch
 * itself, so the owner calls setStopState or setStartState once the test has actually started or
 * stopped. setEnabled also swaps the text colour, as CustomTextView does.
 */
package cn.zenmerel.peripheral.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import cn.zenmerel.peripheral.R;

public class TestButton extends AppCompatButton {
    private TestState testState;
    private TestListener listener;

    public TestButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        testState = TestState.START_TEST;
        setupClickListener();
        // updateState applies the START_TEST label, so the first click asks the listener to start.
        updateState(testState);
    }

    private enum TestState {
        START_TEST, STOP_TEST
    }

    public interface TestListener {
        void onStartTest();

        void onStopTest();
    }

    private void setupClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener a click does nothing, and the state stays as it is in every
                // case.
                if (testState == TestState.START_TEST) {
                    if (listener != null) {
                        listener.onStartTest();
                    }
                } else if (testState == TestState.STOP_TEST) {
                    if (listener != null) {
                        listener.onStopTest();
                    }
                }
            }
        });
    }

    private void updateState(TestState testState) {
        if (testState == TestState.START_TEST) {
            setText("开始测试");
            this.testState = TestState.START_TEST;
        } else if (testState == TestState.STOP_TEST) {
            setText("停止测试");
            this.testState = TestState.STOP_TEST;
        }
        invalidate();
    }

    public void setStopState() {
        updateState(TestState.STOP_TEST);
    }

    public void setStartState() {
        updateState(TestState.START_TEST);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            setTextColor(ContextCompat.getColor(getContext(), R.color.connectable));
        } else {
            setTextColor(ContextCompat.getColor(getContext(), R.color.unconnectable));
        }
        super.setEnabled(enabled);
    }

    public void setStateListener(TestListener listener) {
        this.listener = listener;
    }
}
