/*
 * Shows the GATT services of one BLE device as an expandable list and runs the connection to that
 * device. newInstance stores the MAC in the arguments. onCreateView reads it back, binds the views
 * and calls connect, whose callback reports each stage to the status listener, to LogForwarder and
 * to a loading dialog, and fills the list once services are found. Picking a characteristic in the
 * list records it as the read or write target, which the getters expose, and opens a read dialog
 * or a write dialog that can launch a file picker. onDestroy closes connections through
 * BleManager.
 */
package cn.zenmerel.bledemo.host.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.ble.core.host.BleManager;
import app.ble.core.host.connect.ConnectOption;
import app.ble.core.host.connect.Connection;
import app.ble.core.host.connect.callback.ConnectCallback;

import cn.zenmerel.bledemo.R;
import cn.zenmerel.bledemo.WCHApplication;
import cn.zenmerel.bledemo.host.MainActivity;
import cn.zenmerel.bledemo.host.bean.adapter.ExpandListAdapter;
import cn.zenmerel.bledemo.host.log.LogForwarder;
import cn.zenmerel.bledemo.host.other.BleConstants;
import cn.zenmerel.bledemo.host.ui.ReadDialogFragment;
import cn.zenmerel.bledemo.host.ui.WriteDialogFragment;
import cn.zenmerel.bledemo.util.Logger;
import cn.zenmerel.blelib.exception.BLELibException;

import com.touchmcu.ui.DialogHelper;

import filepicker.core.lib.FilePicker;

import java.util.List;
import java.util.Locale;

/**
 * 服务主界面
 */
public class MainFragment extends Fragment {
    /**
     * The binding sets this in onCreateView, and unbind nulls it again in onDestroyView, so it is
     * null whenever the view is gone.
     */
    @BindView(R.id.expand_list)
    ExpandableListView expandList;
    Unbinder unbinder;

    /**
     * A new adapter is built each time services are discovered, and connect clears the previous
     * one before it reconnects.
     */
    private ExpandListAdapter adapter;

    /**
     * Both characteristics stay null until the user picks one in the list for reading or writing.
     * Each pick replaces the earlier one, and the getters read them back.
     */
    private BluetoothGattCharacteristic readCharacteristic = null;
    private BluetoothGattCharacteristic writeCharacteristic = null;

    private String mac;
    private Context context;
    /**
     * Holds the latest write dialog so sendWriteData can pass it a file path. It stays null until
     * the first write action.
     */
    private WriteDialogFragment writeDialog = null;
    private MainActivity activity;

    /**
     * The handler is bound to the main looper, so the dialog and toast helpers below can be called
     * from any thread and still run their UI work on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 显示进度条对话框
     */
    private void showProgress(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // getActivity is looked up when the posted task runs, not at the moment
                // showProgress is called.
                DialogHelper.getInstance().showLoadingDialog(MainFragment.this.getActivity(), message);
            }
        });
    }

    /**
     * 关闭进度条对话框
     */
    private void dismissProgress() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Dismisses whatever loading dialog the shared helper is showing. The connect
                // callbacks use this to close the dialog opened in onConnecting.
                DialogHelper.getInstance().dismiss();
            }
        });
    }

    /**
     * 弹出提示框
     */
    private void showToast(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The toast uses the application instance as its context, so it does not depend on
                // the fragment still being attached.
                Toast.makeText(WCHApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 用来更新状态的listener
     */
    public interface StatusListener {
        /**
         * 更新状态
         */
        void onStatus(int status, String message);

        /**
         * 更新进度
         */
        void onProgress(int type, int progress);
    }

    /**
     * 通知状态
     */
    private void notifyStatus(int status, String message) {
        // With no listener set, status and progress updates are silently dropped.
        if (listener != null) {
            listener.onStatus(status, message);
        }
    }

    private void notifyProgress(int type, int progress) {
        if (listener != null) {
            listener.onProgress(type, progress);
        }
    }

    /**
     * In this file, logType 0 marks normal connection events and 1 marks failures. For example, a
     * disconnect with status 8 logs the disconnected text, a space and 8 under type 0.
     */
    private void logMessage(int logType, @NonNull String message) {
        LogForwarder.getInstance().log(logType, message);
    }

    /**
     * Set through setListener. Each notify call reads the field at the moment it runs, so a
     * listener set after connect has started still gets the later events.
     */
    private StatusListener listener;

    /**
     * 创建fragment实例
     */
    public static MainFragment newInstance(@NonNull String mac) {
        // The MAC goes into the arguments under the key MAC, and onCreateView reads it back before
        // connecting.
        Bundle bundle = new Bundle();
        MainFragment fragment = new MainFragment();
        bundle.putString("MAC", mac);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // Because of this cast, the fragment can only attach to a MainActivity; any other host
        // throws ClassCastException. The application context kept here is used for inflation and
        // for the list adapter.
        this.activity = (MainActivity) activity;
        context = this.activity.getApplicationContext();
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 加载布局文件
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_main, container, false);
        Bundle extras = getArguments();
        // Binding must happen before expandList is used below. The returned Unbinder is released
        // in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        System.out.println("MainFragment onCreateView");

        // mac must be read before the connect call below, which builds its options from it. It is
        // null if the arguments lack the key.
        mac = extras.getString("MAC", null);

        // 设置展开list的group indicator为空白
        expandList.setGroupIndicator(null);
        // Returning false reports the child click as not handled, so the list keeps its default
        // behaviour. The actual read and write actions come from the adapter's listener.
        expandList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return false;
            }
        });

        // call the connect method
        connect();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Asks BleManager to close its connections when the fragment is destroyed. A
            // BLELibException thrown here is only printed.
            BleManager.getInstance().closeAll(true);
        } catch (BLELibException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call expandList is null, which is why the service-discovery task checks it
        // before filling the list. A second unbind would throw.
        unbinder.unbind();
    }

    /**
     * 把内容传给写入对话框
     */
    public void sendWriteData(String dataTobeWritten) {
        // Does nothing until a write dialog has been opened. After that, the string goes to the
        // latest dialog as its file path.
        if (writeDialog != null)
            writeDialog.setFilePath(dataTobeWritten);
    }

    /**
     * Starts a connection to mac and returns at once; the outcome arrives through the callback
     * below. Calling it again first empties the current service list.
     */
    public void connect() {
        if (adapter != null)
            adapter.clear();

        // Only the MAC is set, so every other option keeps its builder default.
        ConnectOption settings = new ConnectOption.Builder(mac)
                .build();
        try {
            BleManager.getInstance().connect(settings, new ConnectCallback() {
                @Override
                public void onConnectError(String s, Throwable throwable) {
                    // Closes the "connecting" dialog opened in onConnecting.
                    dismissProgress();
                    // 连接发生异常
                    logMessage(1, BleConstants.connectFailed + "," + throwable.getMessage());
                    // 通知连接状态变化
                    notifyStatus(0, throwable.getMessage());
                }

                /**
                 *
                 * @param s MAC地址
                 * @param bluetoothDevice 设备实例
                 */
                @Override
                public void onDisconnected(String s, BluetoothDevice bluetoothDevice, int status) {
                    // 连接断开
                    logMessage(0, String.format(Locale.getDefault(), "%s %d", BleConstants.disconnected, status));
                    // 通知连接状态变化
                    notifyProgress(0, 0);
                }

                // Progress is reported as type 0 with value 1 here, value 2 once services are
                // found and value 0 on disconnect, so a listener can follow the stage by that
                // value.
                @Override
                public void onConnecting(String s) {
                    // 正在连接中
                    showProgress("正在连接");
                    // 记录连接事件
                    logMessage(0, BleConstants.connecting);
                    // 通知连接状态变化
                    notifyProgress(0, 1);
                }

                @Override
                public void onConnectTimeout(String s) {
                    // A timeout closes the loading dialog and, unlike onConnectError, also shows a
                    // toast. It reports status 1, while a connect error reports status 0.
                    dismissProgress();
                    showToast("连接超时");
                    logMessage(1, BleConstants.connectTimeout);
                    // 通知连接状态变化
                    notifyStatus(1, "连接超时");
                }

                @Override
                public void onConnected(String s, Connection connection) {
                    // This only logs the event. The loading dialog stays up until services are
                    // discovered or the connection fails.
                    logMessage(0, BleConstants.connected);
                }

                @Override
                public void onServicesDiscovered(String s, final List<BluetoothGattService> list) {
                    // Finding the services ends the connecting stage: the dialog closes and
                    // progress moves to 2 before the list is built.
                    dismissProgress();
                    notifyProgress(0, 2);
                    logMessage(0, BleConstants.serviceFound);
                    // The adapter and the list are changed on the UI thread through the activity,
                    // because this callback does not go through handler.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The view may be gone by now; there is no list to fill then.
                            if (expandList == null) return;
                            // The new adapter replaces any earlier one. Its listener uses operType
                            // to decide what a tap on a characteristic does.
                            adapter = new ExpandListAdapter(context, list, new ExpandListAdapter.Listener() {
                                @Override
                                public void OnCharacteristic(BluetoothGattCharacteristic characteristic, int operType) {
                                    if (operType == ExpandListAdapter.Oper_Type_Read) {
                                        readCharacteristic = characteristic;
                                        // The read dialog receives only the MAC. It cannot be
                                        // cancelled and is tagged read.
                                        DialogFragment dialogFragment = ReadDialogFragment.newInstance(mac);
                                        dialogFragment.setCancelable(false);
                                        dialogFragment.show(activity.getSupportFragmentManager(), "read");
                                    } else if (operType == ExpandListAdapter.Oper_Type_Write) {
                                        writeCharacteristic = characteristic;
                                        // Every write tap creates a new write dialog and replaces
                                        // the stored reference. The permission callback is
                                        // attached right after show.
                                        writeDialog = WriteDialogFragment.newInstance();
                                        writeDialog.setCancelable(false);
                                        writeDialog.show(activity.getSupportFragmentManager(), "write");
                                        writeDialog.setCallback(new WriteDialogFragment.PermissionCallback() {
                                            @Override
                                            public void onGranted() {

                                                // Runs once the write dialog reports permission. The
                                                // picker allows several files but no directories and
                                                // is tagged with requestCode.
                                                new FilePicker()
                                                        .withActivity(activity)
                                                        .withRequestCode(MainActivity.requestCode)
                                                        .withMultiSelect(true)
                                                        .withDirectoryMode(false)
                                                        .start();
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void OnDescriptor(BluetoothGattDescriptor descriptor, boolean checked) {
                                    // Toggling a descriptor only logs its UUID; the checked flag
                                    // is not used.
                                    Logger.d(descriptor.getUuid().toString());
                                }
                            });

                            expandList.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        } catch (BLELibException e) {
            // A BLELibException thrown by the connect call itself is reported the same way as
            // onConnectError: it is logged as type 1 and sent as status 0.
            e.printStackTrace();
            logMessage(1, BleConstants.connectFailed + "," + e.getMessage());
            notifyStatus(0, e.getMessage());
        }
    }

    public BluetoothGattCharacteristic getReadCharacteristic() {
        return readCharacteristic;
    }

    public BluetoothGattCharacteristic getWriteCharacteristic() {
        return writeCharacteristic;
    }

    public void setListener(StatusListener listener) {
        this.listener = listener;
    }

    @Override
    public String toString() {
        // Returns the fixed label Services instead of the default class-and-hash string.
        return "Services";
    }
}
