/*
 * Dialog that reads an MTU value and asks BleManager to apply it. A Confirm click reaches
 * onViewClicked through the ButterKnife binding, which calls applyMtu and dismisses only when the
 * request was sent. applyMtu checks, in order, for an empty field, a value that is not an integer,
 * and a value outside 23 to 512; each case shows a toast and returns false. The outcome arrives
 * later through MtuCallback and is shown as a toast. showToast posts to the main looper with the
 * application context, so the message still appears after the dialog has closed.
 */
package cn.zenmerel.bledemo.host.ui;

import android.bluetooth.BluetoothGatt;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.ble.core.host.BleManager;
import app.ble.core.host.callback.gatt.MtuCallback;

import cn.zenmerel.bledemo.R;
import cn.zenmerel.bledemo.WCHApplication;
import cn.zenmerel.bledemo.util.Logger;
import cn.zenmerel.blelib.exception.BLELibException;

public class SetMTUDialogFragment extends DialogFragment {
    /**
     * Both bounds are inclusive: 23 and 512 pass, while 22 and 513 are refused.
     */
    private final int minMtu = 23;
    private final int maxMtu = 512;


    @BindView(R.id.mtu)
    EditText mtu;
    @BindView(R.id.cancel)
    Button cancel;
    @BindView(R.id.confirm)
    Button confirm;
    Unbinder unbinder;

    /**
     * Bound to the main looper, so toasts can be posted from any thread, including the MTU
     * callback.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    //校验输入的MTU并请求修改，请求已发出时返回true
    private boolean applyMtu() {
        if (TextUtils.isEmpty(mtu.getText().toString())) {
            showToast("MTU不能为空");
            return false;
        }

        int mMtu;
        try {
            mMtu = Integer.parseInt(mtu.getText().toString());
        } catch (NumberFormatException e) {
            // Too many digits for an int, or a sign alone.
            showToast("MTU不符合规范");
            return false;
        }
        // For "600" the parse succeeds but 600 > 512, so a toast is shown, false is returned and
        // the dialog stays open. "-5" fails the lower bound the same way.
        if (mMtu < minMtu || mMtu > maxMtu ) {
            showToast("MTU不符合规范");
            return false;
        }

        // On older platforms nothing is requested, and returning false keeps the dialog open.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try { 
                BleManager.getInstance().setMtu(mMtu, new MtuCallback() {
                    @Override
                    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            Logger.d("MTU大小设置为" + mtu);
                            showToast("MTU大小设置为" + mtu);
                        } else {
                            Logger.d("设置MTU大小失败");
                            showToast("设置MTU大小失败");
                        }
                    }
                });
                // True only means setMtu returned without throwing; whether the MTU changed is
                // known only in onMtuChanged.
                return true;
            } catch (BLELibException e) {
                Logger.d(e.getMessage() + "");
                showToast(e.getMessage() + "");
            }
        } else {
            showToast("当前设备不支持修改MTU");
        }

        return false;
    }


    public static SetMTUDialogFragment newInstance() {
        Bundle bundle = new Bundle();
        SetMTUDialogFragment fragment = new SetMTUDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    private void showToast(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(WCHApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//被告知不显示标题
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//为视图设置背景
         View view = inflater.inflate(R.layout.fragment_dialog_mtu, null);
        unbinder = ButterKnife.bind(this,view);
        setupViews();
        return view;
    }






    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Empty: the buttons are handled in onViewClicked through the ButterKnife binding, not by
     * listeners set here.
     */
    void setupViews() {
    }




    @OnClick({R.id.cancel, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                if (applyMtu()){
                    dismiss();
                }

                break;
        }
    }
}
