/*
 * Builds a dialog for sending bytes to one GATT characteristic in four modes: once, repeatedly
 * with a pause, back to back, or from a file in 500-byte blocks. A button press reads the form and
 * starts a background task for the chosen mode. Each task calls the BLE manager's write, adds the
 * accepted byte count to sentBytes on the fragment, and posts label updates to the main thread. A
 * one-second timer turns that shared counter into a bytes-per-second figure. Start, cancel and end
 * events are logged with the characteristic's UUID, and the form is saved on exit and restored
 * when the view is next built.
 */
package cn.zenmerel.bledemo.host.ui;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.zenmerel.bledemo.R;
import cn.zenmerel.bledemo.host.MainActivity;
import cn.zenmerel.bledemo.host.bean.CyclicWriteBean;
import cn.zenmerel.bledemo.host.bean.FileWriteBean;
import cn.zenmerel.bledemo.host.bean.SingleWriteBean;
import cn.zenmerel.bledemo.host.bean.TimedWriteBean;
import cn.zenmerel.bledemo.host.other.WriteJson;
import cn.zenmerel.bledemo.host.store.DevicePrefs;
import cn.zenmerel.bledemo.host.log.LogForwarder;
import cn.zenmerel.bledemo.util.Logger;
import cn.zenmerel.blelib.exception.BLELibException;

import app.ble.core.host.BleManager;
import app.ble.util.HexUtils;

import com.suke.widget.SwitchButton;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import es.dmoral.toasty.Toasty;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;
import static android.bluetooth.BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT;
import static android.bluetooth.BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE;

/**
 * Tasks hold the fragment only through a WeakReference and check it before touching views, so a
 * task that outlives the dialog does not keep it alive.
 */
public class WriteDialogFragment extends DialogFragment {
    @BindView(R.id.radio_singlesend)
    RadioButton radioSinglesend;
    @BindView(R.id.radio_timingsend)
    RadioButton radioTimingsend;
    @BindView(R.id.radio_continingsend)
    RadioButton radioContiningsend;
    @BindView(R.id.radio_filesend)
    RadioButton radioFilesend;
    @BindView(R.id.radiogroup_write)
    RadioGroup radiogroupWrite;
    @BindView(R.id.choose_file)
    Button chooseFile;
    @BindView(R.id.filePath)
    TextView filePath;
    @BindView(R.id.linerLayout_file)
    LinearLayout linerLayoutFile;
    @BindView(R.id.send_data)
    EditText sendData;
    @BindView(R.id.send_hex)
    SwitchButton sendHex;
    @BindView(R.id.send_count)
    TextView sendCount;
    @BindView(R.id.send_speed)
    TextView sendSpeed;
    @BindView(R.id.linerLayout_editText)
    LinearLayout linerLayoutEditText;
    @BindView(R.id.toggle_label)
    TextView toggleLabel;
    @BindView(R.id.send_interval)
    EditText sendInterval;
    @BindView(R.id.write)
    Button write;
    @BindView(R.id.exit)
    Button exit;
    @BindView(R.id.clear)
    Button clear;
    @BindView(R.id.linerLayout_interval)
    LinearLayout linerLayoutInterval;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.progress_value)
    TextView progressValue;
    @BindView(R.id.rbWriteDefault)
    RadioButton rbWriteDefault;
    @BindView(R.id.rbWriteNoResponse)
    RadioButton rbWriteNoResponse;
    @BindView(R.id.write_value)
    LinearLayout writeValue;
    @BindView(R.id.checkbox_random)
    CheckBox checkboxRandom;
    @BindView(R.id.random_min)
    EditText randomMin;
    @BindView(R.id.random_max)
    EditText randomMax;

    //发送总字节数
    long sentBytes = 0;
    /**
     * Value of sentBytes at the previous speed tick; with sentBytes at 1500 and this at 1000, one
     * tick shows 500 B/s.
     */
    long lastSentBytes = 0;
    /**
     * Bytes counted in the last one-second tick, read by the runnable that the timer posts to the
     * main thread.
     */
    long speedBytes = 0;

    /**
     * Taken from the main fragment in setupViews; it stays null if none is offered, and then
     * isCharacteristicReady makes startWrite return at once.
     */
    private BluetoothGattCharacteristic characteristic;

    //写模式
    enum WriteType {
        /**
         * The ordinals 0 to 3 are passed as the type code to logWriteEvent, whose switch cases use
         * the same numbers.
         */
        Single_write,
        Timed_write,
        Cyclic_write,
        File_write
    }

    // 日志中的状态与结果
    static final class LogState {
        /**
         * START, CANCEL and END are values for the state argument of logWriteEvent, while OK and
         * ERROR are values for its result argument, so equal numbers in the two groups do not
         * clash.
         */
        static final int LOG_START = 0;
        static final int LOG_CANCEL = 1;
        static final int LOG_END = 2;
        static final int LOG_OK = 0;
        static final int LOG_ERROR = 1;
    }

    /**
     * Set only by the radio listeners in setupViews; restoreSettings checks a radio button and so
     * sets this through the listener.
     */
    WriteType writeMode = WriteType.Single_write;
    /**
     * Bound to the main looper in setupViews; every toast and label update from a worker or timer
     * thread is posted through it, so it must exist before any write starts.
     */
    private Handler uiHandler;
    /**
     * Timer and task drive the speed label; both are created in setupViews and cancelled in
     * stopSpeedTimer.
     */
    Timer timer;
    TimerTask timerTask;
    TimedWriteTask timedWriteTask = null;
    CyclicWriteTask cyclicWriteTask = null;
    FileWriteTask fileWriteTask = null;
    /**
     * Filled from the interval field by startTimedWrite, which resets it to 10 on each call when
     * the field is empty.
     */
    int writeInterval = 10;
    /**
     * Set from outside through setCallback and run once storage access is held, either at once or
     * after the settings screen or permission prompt.
     */
    PermissionCallback callback = null;

    /**
     * Every start path goes through startWrite, which relies on this check before a task is handed
     * the characteristic.
     */
    private boolean isCharacteristicReady() {
        return characteristic != null;
    }

    Unbinder unbinder;

    @Override
    public void onDestroyView() {
        // The timer is stopped before the views are unbound so no later tick posts work for a
        // dialog that is going away.
        stopSpeedTimer();
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Both references are nulled so a second call, or a call before setupViews, does nothing.
     */
    void stopSpeedTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * From Android 11 (API 30) on, all-files access is needed and is granted on a system settings
     * screen whose outcome is checked in onManageStorageResult; earlier versions ask for
     * READ_EXTERNAL_STORAGE at runtime.
     */
    private void requestStoragePermission() {
        // When all-files access is already held, the callback runs at once and no screen is
        // opened.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                if (callback != null) {
                    callback.onGranted();
                }
                return;
            }
            // 跳转到系统设置申请所有文件访问权限
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            // The package URI opens the settings page for this app rather than the list of all
            // apps.
            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
            permissionLauncher.launch(intent);
        }else {
            // requestEach emits one Permission per requested name, here exactly one, and the
            // subscriber decides by its flags.
            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
            RxPermissions rxPermissions = new RxPermissions(getActivity());
            rxPermissions.requestEach(permissions).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) throws Exception {
                    // Only a grant runs the callback; both kinds of refusal just show a toast
                    // through the main-thread handler.
                    if (permission.granted) {
                        // 用户已经同意该权限
                        if (callback != null) {
                            callback.onGranted();
                        }
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // 用户拒绝了该权限，没有选中『不再询问』
                        showToast("未获取到权限");
                    } else {
                        // 用户拒绝了该权限，并且选中『不再询问』
                        showToast("未获取到权限,请前往设置授权");
                    }
                }
            });
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The launcher is registered before the chooser button gets its listener, so
        // permissionLauncher is set when requestStoragePermission may use it.
        registerPermissionLauncher();
        //把标题栏去掉
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //使窗口的背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//实现透明.注意是0，不是其它值
        // setupViews must run before restoreSettings: it creates uiHandler and attaches the radio
        // listeners, so that checking a restored radio button also sets writeMode and the visible
        // layouts.
        View view = inflater.inflate(R.layout.fragment_dialog_write, null);
        unbinder = ButterKnife.bind(this, view);
        setupViews();
        restoreSettings();
        return view;
    }

    /**
     * Set in registerPermissionLauncher and launched only on Android 11 and up.
     */
    ActivityResultLauncher<Intent> permissionLauncher;

    /**
     * The result goes to onManageStorageResult, which checks the access state itself instead of
     * the result code.
     */
    private void registerPermissionLauncher() {
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onManageStorageResult(result)
        );
    }

    /**
     * The callback runs only when all-files access is held once the settings screen is left, which
     * the user does by back, so its result code tells nothing. Otherwise nothing is done, with no
     * message shown.
     */
    private void onManageStorageResult(ActivityResult result) {
        if (Environment.isExternalStorageManager()) {
            PermissionCallback callback = WriteDialogFragment.this.callback;
            if (callback != null) {
                callback.onGranted();
            }
        }
    }

    /**
     * The arguments bundle is empty; the fragment reads its characteristic from the main fragment
     * in setupViews, not from arguments.
     */
    public static WriteDialogFragment newInstance() {
        Bundle args = new Bundle();
        WriteDialogFragment fragment = new WriteDialogFragment();
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * The property bits decide which write type the characteristic gets and whether the user may
     * pick between them.
     */
    private void setupWriteTypeOptions(BluetoothGattCharacteristic gattCharacteristic) {
        boolean hasDefault = (gattCharacteristic.getProperties() & PROPERTY_WRITE) != 0;
        boolean hasNoResponse = (gattCharacteristic.getProperties() & PROPERTY_WRITE_NO_RESPONSE) != 0;
        boolean showBoth = hasDefault && hasNoResponse;

        rbWriteDefault.setVisibility(showBoth ? View.VISIBLE : View.GONE);   // 只有在同时支持时才显示写类型选项
        rbWriteNoResponse.setVisibility(showBoth ? View.VISIBLE : View.GONE);

        // When both bits are set, this block runs first and the next block runs last, so the
        // characteristic ends up with WRITE_TYPE_NO_RESPONSE until the user checks the other
        // button.
        if ((gattCharacteristic.getProperties() & PROPERTY_WRITE) != 0) {
            rbWriteDefault.setChecked(true);
            setDefaultWriteType();
        }
        if ((gattCharacteristic.getProperties() & PROPERTY_WRITE_NO_RESPONSE) != 0) {
            rbWriteNoResponse.setChecked(true);
            setNoResponseWriteType();
        }
        // Listeners are attached after the initial checks, so those checks do not fire them; the
        // write type was already set directly above.
        rbWriteDefault.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) setDefaultWriteType();
        });
        rbWriteNoResponse.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) setNoResponseWriteType();
        });
    }
    /**
     * The write type lives on the characteristic object, so each later write that uses this
     * characteristic goes out with it.
     */
    private void setDefaultWriteType() {
        characteristic.setWriteType(WRITE_TYPE_DEFAULT);
        Logger.d("characteristic set write type: DEFAULT");
    }

    private void setNoResponseWriteType() {
        characteristic.setWriteType(WRITE_TYPE_NO_RESPONSE);
        Logger.d("characteristic set write type: NO_RESPONSE");
    }

    /**
     * Safe to call from a worker thread because the toast is built on the main thread through
     * uiHandler.
     */
    private void showToast(final String message) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns quietly when no characteristic was found; each mode then reads and checks its own
     * inputs.
     */
    void startWrite() {
        if (!isCharacteristicReady()) {
            return;
        }
        switch (writeMode) {
            case Single_write:
                startSingleWrite();
                break;
            case Timed_write:
                startTimedWrite();
                break;
            case Cyclic_write:
                startCyclicWrite();
                break;
            case File_write:
                startFileWrite();
                break;
        }
    }

    /**
     * Only tasks in the RUNNING state are cancelled; cancel(true) also interrupts the worker
     * thread. A cancelled AsyncTask gets onCancelled instead of onPostExecute, which resets the
     * button and logs the cancel.
     */
    void cancelWrite() {
        if (cyclicWriteTask != null) {
            if (cyclicWriteTask.getStatus() == AsyncTask.Status.RUNNING)
                cyclicWriteTask.cancel(true);
        }
        if (fileWriteTask != null) {
            if (fileWriteTask.getStatus() == AsyncTask.Status.RUNNING)
                fileWriteTask.cancel(true);
        }
        if (timedWriteTask != null) {
            if (timedWriteTask.getStatus() == AsyncTask.Status.RUNNING)
                timedWriteTask.cancel(true);
        }
    }


    /**
     * Empty input returns with no message. With the hex switch on, the text is turned into bytes
     * by HexUtils; otherwise it is encoded with the platform charset.
     */
    void startTimedWrite() {
        String value = sendData.getText().toString();
        if (TextUtils.isEmpty(value)) {
            return;
        }
        byte[] data;
        if (sendHex.isChecked()) {
            data = HexUtils.toBytes(value);
        } else
            data = value.getBytes();
        // An empty interval field means 10 ms; any text in it must parse as an int.
        writeInterval = 10;
        if (!TextUtils.isEmpty(sendInterval.getText().toString())) {
            writeInterval = Integer.parseInt(sendInterval.getText().toString());
        }
        // The floor is 10 ms, so an entry of 5 shows a warning and no task is started.
        if (writeInterval < 10) {
            showMessage(1, "间隔不能小于10ms");
            return;
        }
        // The reference is kept so cancelWrite can stop the loop later.
        timedWriteTask = new TimedWriteTask(this);
        timedWriteTask.execute(new TimedWriteBean(characteristic, data, writeInterval));
    }

    /**
     * Writes the same bytes again and again with a pause between writes until cancelled or a write
     * fails.
     */
    static class TimedWriteTask extends AsyncTask<TimedWriteBean, Integer, Boolean> {
        /**
         * Set to true in onPreExecute before the loop starts and to false in onCancelled.
         */
        private boolean running = false;
        private WeakReference<WriteDialogFragment> fragmentRef;

        public TimedWriteTask(WriteDialogFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        private BluetoothGattCharacteristic characteristic;

        @Override
        protected Boolean doInBackground(TimedWriteBean... tl) {
            //设置线程优先级
            Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
            // Fetched once; if the dialog is gone or detached, the loop ends with false after the
            // next write.
            WriteDialogFragment fragment = fragmentRef.get();

            TimedWriteBean task = tl[0];
            characteristic = task.getCharacteristic();
            byte[] data = task.getData();
            int inter = task.getInterval();
            // Rechecked before each write, so a cancel takes effect after the current write and
            // sleep.
            while (running && !isCancelled()) {
                int size;
                try {
                    size = BleManager.getInstance().write(characteristic, data, data.length);
                } catch (BLELibException e) {
                    return false;
                }
                // A negative size from the manager counts as failure and no bytes are added.
                if (size < 0)
                    return false;

                // Stopping here keeps counts from being added to a dialog that is no longer
                // attached.
                if (fragment == null || fragment.isDetached()) {
                    return false;
                }
                fragment.incrementSentCount(size);
                // Bytes of a short write are still counted before the task fails; with 8 bytes and
                // a size of 5, the count grows by 5 and the task returns false.
                if (size != data.length)
                    return false;
                // An interval of 10 waits 10 ms after each write, so at most about 100 writes run
                // per second. A cancel(true) interrupts the sleep, which returns false, but a
                // cancelled task still ends in onCancelled.
                if (inter != 0) {
                    try {
                        Thread.sleep(inter);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            }
            return true;
        }

        @Override
        protected void onPreExecute() {
            // running is set before doInBackground starts, since the loop tests it first.
            running = true;
            WriteDialogFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached())
                return;
            // The button text changes to stop, which makes the next press of it go to cancelWrite,
            // and the exit button is hidden while the loop runs.
            if (!isCancelled()) {
                fragment.write.setText("停止");
                fragment.exit.setVisibility(View.INVISIBLE);
                fragment.logWriteEvent(WriteType.Timed_write.ordinal(),LogState.LOG_START,LogState.LOG_OK);
                Logger.d("开始发送");
            }
        }

        /**
         * 在doInBackground 执行完成后，onPostExecute 方法将被UI 线程调用，
         * 后台的计算结果将通过该方法传递到UI 线程，并且在界面上展示给用户,
         * result为doInBackground的返回值
         */
        @Override
        protected void onPostExecute(Boolean result) {
            // The loop only ends here on failure or after running was cleared, so a false result
            // shows an error toast.
            WriteDialogFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached())
                return;
            // A task cancelled while running gets onCancelled instead, so this block is the normal
            // end path only.
            if (!isCancelled()) {
                fragment.write.setText("发送");
                fragment.exit.setVisibility(View.VISIBLE);
                if (!result) {
                    fragment.logWriteEvent(WriteType.Timed_write.ordinal(),LogState.LOG_END,LogState.LOG_ERROR);
                    Toasty.error(fragment.getActivity().getApplicationContext(), "发送失败").show();
                } else {
                    fragment.logWriteEvent(WriteType.Timed_write.ordinal(),LogState.LOG_END,LogState.LOG_OK);
                    Logger.d("发送结束");
                }
            }
        }

        @Override
        protected void onCancelled(Boolean result) {
            // Clearing running also makes the loop stop if the worker is still between checks.
            running = false;
            WriteDialogFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached())
                return;
            fragment.write.setText("发送");
            fragment.exit.setVisibility(View.VISIBLE);
            fragment.logWriteEvent(WriteType.Timed_write.ordinal(),LogState.LOG_CANCEL,LogState.LOG_OK);
            Logger.d("取消了发送");
        }

    }


    /**
     * Builds a log line from the characteristic's lowercased UUID, a word for the type code and a
     * word for the state, then sends it with the result code. For type 2 and LOG_START, the text
     * names the UUID followed by the cyclic-send and start words.
     */
    public void logWriteEvent(int type,int state, int result) {
        StringBuilder str=new StringBuilder();
        // Needs a non-null characteristic; the tasks that call this are only started once
        // startWrite found one.
        str.append("向("+characteristic.getUuid().toString().toLowerCase()+")");
        switch (type) {
            case 0:
                str.append("单次发送");
                break;
            case 1:
                str.append("定时发送");
                break;
            case 2:
                str.append("循环发送");
                break;
            case 3:
                str.append("发送文件");
                break;
            default:
                str.append("发送");
                break;
        }
        switch (state) {
            case LogState.LOG_START:
                str.append("开始");
                break;
            case LogState.LOG_CANCEL:
                str.append("取消");
                break;
            case LogState.LOG_END:
                str.append("结束");
                break;
            default:
                break;
        }
        // The result argument (LOG_OK or LOG_ERROR) is passed on unchanged as the first argument.
        LogForwarder.getInstance().log(result, str.toString());
    }

    /**
     * Type 0 shows success, 2 shows error, and 1 or any other value shows a warning.
     */
    void showMessage(int type, String msg) {
        switch (type) {
            case 0:
                Toasty.success(getActivity().getApplicationContext(), msg).show();
                break;
            case 1:
                Toasty.warning(getActivity().getApplicationContext(), msg).show();
                break;
            case 2:
                Toasty.error(getActivity().getApplicationContext(), msg).show();
                break;
            default:
                Toasty.warning(getActivity().getApplicationContext(), msg).show();
                break;
        }
    }


    /**
     * total must be above zero; the file task only calls this after a block was read, so the file
     * had at least one byte.
     */
    void updateProgress(final long value, final long total) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // For a sent count of 500 out of 1200, the bar gets (int) 41.67 = 41. The text is
                // formatted with no fraction digits and shows "42%". Nothing is shown once the
                // dialog was left and its views are gone.
                if (progress == null) return;
                progress.setProgress((int) ((float) value / total * 100f));
                progressValue.setText(numberFormat.format((float) value / total * 100f) + "%");
            }
        });
    }

    /**
     * Called from the file task's worker thread; the sum is kept in the shared field and the label
     * is updated on the main thread.
     */
    void updateSentCount(final int size) {
        this.sentBytes += size;
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sendCount != null)
                sendCount.setText(sentBytes + " Byte");
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Null or empty data adds nothing and posts nothing.
     */
    void addSentData(byte[] data) {
        if (data == null) {
            return;
        }
        if (data.length == 0) {
            return;
        }
        this.sentBytes += data.length;
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sendCount != null)
                sendCount.setText(sentBytes + " Byte");
            }
        });
    }

    /**
     * Sends the bytes once and reports success only when the manager accepts every byte.
     */
    static class SingleWriteTask extends AsyncTask<SingleWriteBean, Integer, Boolean> {
        private byte[] data;
        private BluetoothGattCharacteristic characteristic;
        private WeakReference<WriteDialogFragment> fragmentRef;

        public SingleWriteTask(WriteDialogFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Bytes are counted even on a short write, so the shown total matches what the manager
         * reported.
         */
        @Override
        protected Boolean doInBackground(SingleWriteBean... params) {
            //设置线程优先级
            Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
            SingleWriteBean bean = params[0];
            data = bean.getData();
            characteristic = bean.getCharacteristic();
            int size = 0;
            try {
                // Both an exception and a negative size give false without touching the count.
                size = BleManager.getInstance().write(characteristic, data, data.length);
                if (size < 0) {
                    return false;
                }
            } catch (BLELibException e) {
                return false;
            }
            // The dialog may have been left meanwhile; then there is no count to add to.
            WriteDialogFragment fragment = fragmentRef.get();
            // Example: data of 4 bytes and a size of 4 adds 4 and returns true; a size of 3 adds 3
            // and returns false.
            if (size == data.length) {
                if (fragment != null) fragment.incrementSentCount(size);
                return true;
            }
            if (fragment != null) fragment.incrementSentCount(size);

            return false;
        }

        /**
         * 在doInBackground 执行前，这个方法将被UI线程调用，可在此方法中做一些初始化的操作。
         */
        @Override
        protected void onPreExecute() {
            // Only logs the start; unlike the looping tasks it leaves the write button text as it
            // is, so each press sends once.
            WriteDialogFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached())
                return;

            Logger.d("开始发送");
            fragment.logWriteEvent(WriteType.Single_write.ordinal(),LogState.LOG_START,LogState.LOG_OK);
        }

        /**
         * 在doInBackground 执行完成后，onPostExecute 方法将被UI 线程调用，
         * 后台的计算结果将通过该方法传递到UI 线程，并且在界面上展示给用户,
         * result为doInBackground的返回值
         */
        @Override
        protected void onPostExecute(Boolean result) {
            WriteDialogFragment fragment = fragmentRef.get();
            // isAdded is used here, so a fragment that has been removed from its activity shows no
            // toast and logs nothing.
            if (fragment == null || !fragment.isAdded())
                return;
            if (result) {
                fragment.logWriteEvent(WriteType.Single_write.ordinal(),LogState.LOG_END,LogState.LOG_OK);
            } else {
                Toasty.error(fragment.getActivity().getApplicationContext(), "发送失败").show();
                fragment.logWriteEvent(WriteType.Single_write.ordinal(),LogState.LOG_END,LogState.LOG_ERROR);
            }
            Logger.d("发送结束" + result);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onCancelled(Boolean result) {
            super.onCancelled(result);
        }
    }


    /**
     * Called from worker threads; Locale.US keeps the digits in ASCII whatever the device language
     * is.
     */
    private void incrementSentCount(int size) {
        this.sentBytes += size;
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // The dialog's views are gone once it was left.
                if (sendCount != null)
                sendCount.setText(String.format(Locale.US, "%d Byte", sentBytes));
            }
        });
    }

    /**
     * 文件发送;
     */
    static class FileWriteTask extends AsyncTask<FileWriteBean, Long, Integer> {
        /**
         * Each read fills at most this many bytes, and each full pass of the loop writes one such
         * block, or its random pieces.
         */
        private static final int FILE_BLOCK_SIZE = 500;
        /**
         * Set from the file once it exists; updateProgress uses it as the total.
         */
        private long fileLength = 0;
        private boolean running = false;
        private BluetoothGattCharacteristic characteristic;
        private WeakReference<WriteDialogFragment> fragmentRef;

        public FileWriteTask(WriteDialogFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * A new Random is made on each call. For min 3 and max 5, nextInt(5) gives 0 to 4, the
         * remainder by 3 gives 0, 1, 2, 0 or 1, and adding 3 gives a length from 3 to 5.
         */
        private int randomInRange(int min, int max) {
            Random random = new Random();
            return random.nextInt(max) % (max - min + 1) + min;  //int范围[min,max]
        }

        /**
         * Splits one block into pieces of random length and writes them one by one. Returns the
         * bytes written before the first short write or exception, so a result below count tells
         * the caller that part of the block was lost.
         */
        private int writeRandomChunks(BluetoothGattCharacteristic characteristic, byte[] data, int count, int min, int max) {
            int length;
            int sentCount = 0;
            int buffLen = count;
            while (buffLen > 0) {
                length = randomInRange(min, max);  //随机分包长度

                // The last piece is cut to what is left: with count 50, sentCount 45 and a random
                // length of 12, the piece becomes 5 bytes.
                if ((length + sentCount) > count) {
                    //最后一次分包发送
                    length = count - sentCount;
                }
                byte[] chunk = new byte[length];
                System.arraycopy(data, sentCount, chunk, 0, length);//数组copy
                try {
                    int size = BleManager.getInstance().write(characteristic, chunk, length);
                    // On a short piece the bytes of that piece are not added to the returned
                    // count.
                    if (size != length) {
                        return sentCount;
                    }
                    // buffLen and sentCount move together, so the loop ends when sentCount reaches
                    // count.
                    buffLen -= length;
                    sentCount += size;
                } catch (BLELibException e) {
                    return sentCount;
                }
            }
            return sentCount;
        }

        /**
         * Result codes: 0 when the loop ends normally, -1 when the file is missing, -2 when it
         * cannot be opened, -3 for a negative size, -4 for a read or close error, and -5 for a
         * write exception or a short write. onPostExecute treats any non-zero code as failure.
         */
        @Override
        protected Integer doInBackground(FileWriteBean... params) {
            //设置线程优先级
            Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
            // Held for the whole send; a missing or detached fragment ends the loop after the
            // current block.
            WriteDialogFragment fragment = fragmentRef.get();
            FileWriteBean task = params[0];
            characteristic = task.getCharacteristic();
            String filePath = task.getFilePath();
            boolean isRandom = task.getRandom();
            int random_min = task.getRandomMin();
            int random_max = task.getRandomMax();
            long sentCount = 0;
            File file = new File(filePath);
            // Nothing has been opened yet, so these early returns have nothing to close.
            if (!file.exists()) {
                return -1;
            }
            // An empty file gets -1 on its first read, so the loop ends at once with 0 and no
            // progress is posted.
            fileLength = file.length();
            FileInputStream fis;
            try {
                fis = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return -2;
            }
            FileChannel fc = fis.getChannel();
            // The buffer and the byte array are allocated once and reused for every block.
            ByteBuffer buffer = ByteBuffer.allocate(FILE_BLOCK_SIZE);
            byte[] data = new byte[FILE_BLOCK_SIZE];
            int length = 0;
            while (running) {
                try {
                    // read fills the buffer from its position up to its limit and returns the
                    // count, or -1 at end of file.
                    length = fc.read(buffer);
                } catch (IOException e) {
                    e.printStackTrace();
                    return closeAndFail(fis, -4);
                }
                if (length == -1)
                    break;
                // flip sets the limit to the bytes just read so get copies exactly length bytes
                // into data.
                buffer.flip();
                buffer.get(data, 0, length);
                int size;
                // In random mode the block is split by writeRandomChunks, which returns a count
                // and never a negative value; otherwise one write covers the whole block.
                if (isRandom) {
                    size = writeRandomChunks(characteristic, data, length, random_min, random_max);
                } else {
                    try {
                        size = BleManager.getInstance().write(characteristic, data, length);
                    } catch (BLELibException e) {
                        return closeAndFail(fis, -5);
                    }
                }
                if (size < 0) {
                    return closeAndFail(fis, -3);
                }
                sentCount += size;
                Logger.d(sentCount + "");
                // Leaving by break reaches the close below and returns 0, the same as reaching end
                // of file.
                if (fragment == null || fragment.isDetached())
                    break;
                // Checked after the block is sent and before its count is added, so a cancelled
                // send does not update the labels for that block.
                if (isCancelled())
                    break;
                fragment.updateSentCount(size);
                fragment.updateProgress(sentCount, fileLength);
                // The count and progress are posted before the check, so a partly written block
                // still shows in the totals.
                if (size != length) {
                    return closeAndFail(fis, -5);
                }
                // After get the buffer has no bytes left, and clear resets position to 0 and limit
                // to capacity so the next read starts at the front.
                buffer.compact();
                buffer.clear();
            }
            // Closing the channel closes its stream as well; the stream is closed too, and either
            // IOException gives -4.
            try {
                fc.close();
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
                return -4;
            }
            return 0;
        }

        /**
         * Closes the file (and so its channel) when the send ends early, and gives back the code.
         */
        private int closeAndFail(FileInputStream fis, int code) {
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return code;
        }

        /**
         * 在doInBackground 执行前，这个方法将被UI线程调用，可在此方法中做一些初始化的操作。
         */
        @Override
        protected void onPreExecute() {
            // running must be true before doInBackground runs, or the read loop is skipped; it is
            // never set to false, so only cancel, end of file or an error ends the loop.
            running = true;
            WriteDialogFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached())
                return;
            if (!isCancelled()) {
                fragment.write.setText("停止");
                fragment.exit.setVisibility(View.INVISIBLE);
                // The bar and percentage are reset for a new file before any block is sent.
                fragment.progress.setProgress(0);
                fragment.progressValue.setText("0%");
                fragment.logWriteEvent(WriteType.File_write.ordinal(),LogState.LOG_START,LogState.LOG_OK);
                Logger.d("开始发送");
            }
        }

        @Override
        protected void onProgressUpdate(Long... data) {

        }

        /**
         * 在doInBackground 执行完成后，onPostExecute 方法将被UI 线程调用，
         * 后台的计算结果将通过该方法传递到UI 线程，并且在界面上展示给用户,
         * result为doInBackground的返回值
         */
        @Override
        protected void onPostExecute(Integer result) {
            WriteDialogFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached())
                return;
            fragment.write.setText("发送");
            fragment.exit.setVisibility(View.VISIBLE);
            // Only 0 counts as success, so every negative code shows the error toast.
            if (result == 0) {
                fragment.logWriteEvent(WriteType.File_write.ordinal(),LogState.LOG_END,LogState.LOG_OK);
                Toasty.success(fragment.getActivity().getApplicationContext(), "发送成功").show();
            } else {
                fragment.logWriteEvent(WriteType.File_write.ordinal(),LogState.LOG_END,LogState.LOG_ERROR);
                Toasty.error(fragment.getActivity().getApplicationContext(), "发送失败").show();
            }
            Logger.d("发送结束" + result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * 当取消正在执行的任务时，onCancelled 方法将被调用, 这里做一些UI复位的处理。
         */
        @Override
        protected void onCancelled(Integer result) {
            // A cancelled task gets this in place of onPostExecute, so the button and exit are
            // reset here too.
            WriteDialogFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached())
                return;
            fragment.write.setText("发送");
            fragment.exit.setVisibility(View.VISIBLE);
            fragment.logWriteEvent(WriteType.File_write.ordinal(),LogState.LOG_CANCEL,LogState.LOG_OK);
            Toasty.warning(fragment.getActivity().getApplicationContext(), "取消发送").show();
        }
    }


    /**
     * Writes the same bytes back to back with no pause until cancelled or a write fails.
     */
    static class CyclicWriteTask extends AsyncTask<CyclicWriteBean, Integer, Boolean> {
        private boolean running = false;
        private WeakReference<WriteDialogFragment> fragmentRef;

        public CyclicWriteTask(WriteDialogFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        BluetoothGattCharacteristic characteristic;

        @Override
        protected Boolean doInBackground(CyclicWriteBean... tl) {
            //设置线程优先级
            Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
            // Fetched once; a gone or detached fragment ends the loop with false after the next
            // write.
            WriteDialogFragment fragment = fragmentRef.get();

            CyclicWriteBean task = tl[0];
            characteristic = task.getCharacteristic();
            byte[] data = task.getData();
            // With no sleep, a cancel is seen right after the current write returns.
            while (running && !isCancelled()) {
                int size;
                try {
                    size = BleManager.getInstance().write(characteristic, data, data.length);
                } catch (BLELibException e) {
                    return false;
                }
                if (size < 0)
                    return false;
                if (fragment == null || fragment.isDetached()) {
                    return false;
                }
                // A short write is counted before the task fails, as in the timed task.
                fragment.incrementSentCount(size);
                if (size != data.length)
                    return false;
            }
            return true;
        }

        /**
         * 在doInBackground 执行前，这个方法将被UI线程调用，可在此方法中做一些初始化的操作。
         */
        @Override
        protected void onPreExecute() {
            running = true;
            WriteDialogFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached())
                return;
            if (!isCancelled()) {
                fragment.write.setText("停止");
                fragment.exit.setVisibility(View.INVISIBLE);
                fragment.logWriteEvent(WriteType.Cyclic_write.ordinal(),LogState.LOG_START,LogState.LOG_OK);
                Logger.d("开始发送");
            }
        }

        /**
         * 在doInBackground 执行完成后，onPostExecute 方法将被UI 线程调用，
         * 后台的计算结果将通过该方法传递到UI 线程，并且在界面上展示给用户,
         * result为doInBackground的返回值
         */
        @Override
        protected void onPostExecute(Boolean result) {
            WriteDialogFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached())
                return;
            if (!isCancelled()) {
                fragment.write.setText("发送");
                fragment.exit.setVisibility(View.VISIBLE);
                if (!result) {
                    fragment.logWriteEvent(WriteType.Cyclic_write.ordinal(),LogState.LOG_END,LogState.LOG_ERROR);
                    Toasty.error(fragment.getActivity().getApplicationContext(), "发送失败").show();
                } else {
                    fragment.logWriteEvent(WriteType.Cyclic_write.ordinal(),LogState.LOG_END,LogState.LOG_OK);
                    Logger.d("发送结束");
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... data) {

        }

        @Override
        protected void onCancelled() {

        }

        /**
         * 当取消正在执行的任务时，onCancelled 方法将被调用, 这里做一些UI复位的处理。
         */
        @Override
        protected void onCancelled(Boolean result) {
            // Clearing running stops the loop at its next check even if the worker is still going.
            running = false;
            WriteDialogFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached())
                return;
            fragment.write.setText("发送");
            fragment.exit.setVisibility(View.VISIBLE);
            fragment.logWriteEvent(WriteType.Cyclic_write.ordinal(),LogState.LOG_CANCEL,LogState.LOG_OK);
            Logger.d("取消了发送");
        }
    }

    /**
     * Empty text starts nothing and shows no message. The bean carries only the characteristic and
     * data, so the loop writes without a pause.
     */
    void startCyclicWrite() {
        String value = sendData.getText().toString();
        if (TextUtils.isEmpty(value)) {
            return;
        }
        byte[] data;
        if (sendHex.isChecked()) {
            data = HexUtils.toBytes(value);
        } else
            data = value.getBytes();
        // The interval field is parsed here but not passed into the bean, so it has no effect on
        // the cyclic loop.
        writeInterval = 0;
        if (!TextUtils.isEmpty(sendInterval.getText().toString())) {
            writeInterval = Integer.parseInt(sendInterval.getText().toString());
        }
        // The reference is kept so cancelWrite can stop this loop.
        cyclicWriteTask = new CyclicWriteTask(this);
        cyclicWriteTask.execute(new CyclicWriteBean(characteristic, data));
    }

    /**
     * The path comes from the path label, which setFilePath or restoreSettings fills; an empty
     * label shows an error and starts nothing.
     */
    void startFileWrite() {
        if (TextUtils.isEmpty(filePath.getText().toString())) {
            this.showMessage(2, "请先选择文件");
            return;
        }
        String filePath = this.filePath.getText().toString();
        // The task is created before the random checks, so a rejected range leaves a new task in
        // fileWriteTask that was never executed.
        fileWriteTask = new FileWriteTask(this);
        if (!checkboxRandom.isChecked())
            fileWriteTask.execute(new FileWriteBean(characteristic, filePath));
        else {
            // Random piece lengths default to 1..20. min must be at least 1, max at most 20, and
            // max must not be below min.
            int min = 1;
            int max = 20;
            if (!TextUtils.isEmpty(randomMin.getText().toString())) {
                min = Integer.parseInt(randomMin.getText().toString());
            }
            if (!TextUtils.isEmpty(randomMax.getText().toString())) {
                max = Integer.parseInt(randomMax.getText().toString());
            }
            if (min > max) {
                this.showMessage(2, "随机长度不符合要求");
                return;
            }
            if (max > 20) {
                this.showMessage(2, "随机长度最大为20");
                return;
            }
            if (min < 1) {
                this.showMessage(2, "随机长度最小为1");
                return;
            }
            fileWriteTask.execute(new FileWriteBean(characteristic, filePath, true, min, max));
        }
    }

    /**
     * Shared by the progress runnables; setupViews sets it to show no fraction digits.
     */
    NumberFormat numberFormat = NumberFormat.getInstance();

    //启动定时器，获取发送速度;
    void setupViews() {
        // The handler, timer and number format are set up before the early returns below, so the
        // speed label runs even when no characteristic is found.
        uiHandler = new Handler(Looper.getMainLooper());
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Reads the shared count once so the speed and the new baseline come from the same
                // value.
                long current = sentBytes;
                speedBytes = current - lastSentBytes;
                lastSentBytes = current;
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (sendSpeed != null)
                            sendSpeed.setText(speedBytes + " B/s");
                    }
                });
            }
        };
        // First tick at once, then every 1000 ms, which makes the byte difference per tick a rate
        // in bytes per second.
        timer.schedule(timerTask, 0, 1000);
        // With no fraction digits, 41.67 is shown as 42.
        numberFormat.setMaximumFractionDigits(0);

        // Without a main fragment or a write characteristic, the radio and chooser listeners are
        // never attached, and characteristic stays null.
        if (MainActivity.getInstance().getMainFragment() == null) return;

        if (MainActivity.getInstance().getMainFragment().getWriteCharacteristic() == null) return;
        characteristic = MainActivity.getInstance().getMainFragment().getWriteCharacteristic();
        // The write-type buttons are set up only once a characteristic is held, since their
        // setters call methods on it.
        setupWriteTypeOptions(characteristic);
        // Each listener acts only on the button being checked, so the button in the group that
        // becomes unchecked does not reset writeMode.
        radioSinglesend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //选中"单次发送"后,显示输入框
                if (isChecked) {
                    writeMode = WriteType.Single_write;
                    linerLayoutFile.setVisibility(View.GONE);
                    linerLayoutInterval.setVisibility(View.GONE);
                    linerLayoutEditText.setVisibility(View.VISIBLE);
                }
            }
        });
        radioTimingsend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //选中"定时发送"后,显示输入框和一个间隔输入框
                if (isChecked) {
                    writeMode = WriteType.Timed_write;
                    linerLayoutFile.setVisibility(View.GONE);
                    linerLayoutInterval.setVisibility(View.VISIBLE);
                    linerLayoutEditText.setVisibility(View.VISIBLE);
                    sendInterval.setHint("默认为10");
                }
            }
        });
        radioContiningsend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //选中"循环发送"后,显示输入框
                if (isChecked) {
                    writeMode = WriteType.Cyclic_write;
                    linerLayoutFile.setVisibility(View.GONE);
                    linerLayoutInterval.setVisibility(View.GONE);
                    linerLayoutEditText.setVisibility(View.VISIBLE);
                    sendInterval.setHint("默认为0");
                }
            }
        });
        radioFilesend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //选中"发送文件"后,隐藏输入框，使能文件浏览器选项
                if (isChecked) {
                    writeMode = WriteType.File_write;
                    linerLayoutFile.setVisibility(View.VISIBLE);
                    linerLayoutInterval.setVisibility(View.GONE);
                    linerLayoutEditText.setVisibility(View.GONE);
                }
            }
        });

        // Pressing the chooser only asks for storage access; what happens next is left to the
        // callback.
        chooseFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestStoragePermission();
            }
        });
    }

    /**
     * Write and exit act on running tasks through cancelWrite; clear resets the counters and the
     * data field.
     */
    @OnClick({R.id.write, R.id.exit, R.id.clear})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.write:
                // The text is the state here: tasks set it to the stop label while they run and
                // back to the send label when they end.
                if (write.getText().equals("发送")) {
                    startWrite();
                } else {
                    //停止发送
                    cancelWrite();
                }
                break;
            case R.id.exit:
                // Any running task is cancelled and the form saved before dismiss() is called.
                cancelWrite();
                saveSettings();
                dismiss();
                break;
            case R.id.clear:
                // Resetting lastSentBytes as well keeps the next speed tick from showing a
                // negative value.
                sentBytes = 0;
                lastSentBytes = 0;
                speedBytes = 0;
                //清除文本框
                sendData.setText("");
                sendCount.setText(sentBytes + " Byte");
                break;
        }
    }

    /**
     * Write types 0 to 3 follow the order of the radio buttons, the same order restoreSettings
     * reads them back in.
     */
    private void saveSettings() {
        WriteJson writeJson = new WriteJson();
        // Only the first checked button is stored; if none is checked, the write type is left as
        // it is.
        if (radioSinglesend.isChecked())
            writeJson.setWriteType(0);
        else if (radioTimingsend.isChecked())
            writeJson.setWriteType(1);
        else if (radioContiningsend.isChecked())
            writeJson.setWriteType(2);
        else if (radioFilesend.isChecked())
            writeJson.setWriteType(3);
        writeJson.setHex(sendHex.isChecked());
        writeJson.setValue(sendData.getText().toString());
        writeJson.setInterval(sendInterval.getText().toString());
        writeJson.setFilePath(filePath.getText().toString());
        writeJson.setRandom(checkboxRandom.isChecked());
        writeJson.setRandomMin(randomMin.getText().toString());
        writeJson.setRandomMax(randomMax.getText().toString());
        // Fields are stored as raw text, so interval and random bounds are parsed only when a send
        // starts.
        DevicePrefs.saveWriteConfig(getActivity().getApplicationContext(),writeJson);
    }


    //显示历史记录
    private void restoreSettings() {
        // With no saved config the form keeps its layout defaults and writeMode stays single.
        WriteJson writeJson = DevicePrefs.getWriteConfig(getActivity().getApplicationContext());
        if (writeJson == null) return;
        int type = writeJson.getWriteType();
        // Checking a radio button fires its listener from setupViews, which sets writeMode and the
        // visible layouts; an unknown code falls back to single.
        switch (type) {
            case 0:
                radioSinglesend.setChecked(true);
                break;
            case 1:
                radioTimingsend.setChecked(true);
                break;
            case 2:
                radioContiningsend.setChecked(true);
                break;
            case 3:
                radioFilesend.setChecked(true);
                break;
            default:
                radioSinglesend.setChecked(true);
                break;
        }
        // Text fields are restored as they were typed, even when a value would fail the checks in
        // the start methods.
        sendHex.setChecked(writeJson.isHex());
        sendData.setText(writeJson.getValue());
        sendInterval.setText(writeJson.getInterval());
        filePath.setText(writeJson.getFilePath());
        checkboxRandom.setChecked(writeJson.isRandom());
        randomMin.setText(writeJson.getRandomMin());
        randomMax.setText(writeJson.getRandomMax());
    }

    /**
     * Set before the chooser is pressed, or a grant does nothing.
     */
    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    /**
     * Needs the view bound, since it writes into the path label that startFileWrite reads.
     */
    public void setFilePath(String path) {
        this.filePath.setText(path);
    }

    /**
     * Rejects empty text and, in hex mode, text that is not whole pairs of hex digits; both show a
     * toast and start nothing.
     */
    void startSingleWrite() {
        String value = sendData.getText().toString();
        if (TextUtils.isEmpty(value)) {
            this.showToast("发送内容为空");
            return;
        }
        byte[] data;
        if (sendHex.isChecked()) {
            // The pattern needs an even number of hex digits: "0aFF" passes and gives two bytes,
            // while "0A1" or "0G" fails.
            if (!value.matches("([0-9a-fA-F]{2})*")) {
                this.showToast("待发送内容不符合hex格式");
                return;
            }
            data = HexUtils.toBytes(value);
        } else
            data = value.getBytes();
        // A new task is made for each press and not stored, so cancelWrite cannot reach it; the
        // single write simply runs to its end.
        SingleWriteTask singleWriteTask = new SingleWriteTask(this);
        singleWriteTask.execute(new SingleWriteBean(characteristic, data));
    }


    /**
     * Run when storage access is held, whether it was granted now or earlier.
     */
    public interface PermissionCallback {
        void onGranted();
    }
}
