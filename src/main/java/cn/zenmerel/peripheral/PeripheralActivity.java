/*
 * Runs the phone as a Bluetooth LE peripheral for a host. It opens a GATT server with the service
 * from ChipGattFacade and advertises it. It hides the controls while a host is connected. It sends
 * typed text or hex to the first characteristic, and it shows and counts data the host writes to
 * the second characteristic. A test mode can send a file, save incoming bytes and compare them
 * against a reference file, all at once. GATT callbacks and FileSendTask progress raise shared
 * byte counters, a scheduled task turns them into per-second speeds, and every view change is
 * posted to the main thread. The setup order is initViews, then bindViews (which starts the
 * scheduler), then beginTask and startTask, which opens the server; onDestroy takes it all down.
 */
package cn.zenmerel.peripheral;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseSettings;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.ble.lib.peripheral.GattServerManager;
import app.ble.lib.peripheral.callback.GattServerCallback;
import app.ble.util.HexUtils;
import cn.zenmerel.blelib.exception.BLEPeripheralException;
import cn.zenmerel.peripheral.advertise.AdvertiseConfig;
import cn.zenmerel.peripheral.chip.ChipGattFacade;
import cn.zenmerel.peripheral.filetransfer.FileComparer;
import cn.zenmerel.peripheral.filetransfer.FileSendCallback;
import cn.zenmerel.peripheral.filetransfer.FileSendRequest;
import cn.zenmerel.peripheral.filetransfer.FileSendTask;
import cn.zenmerel.peripheral.ui.BroadcastButton;
import cn.zenmerel.peripheral.ui.ConfirmDialogFragment;
import cn.zenmerel.peripheral.ui.CreateFileFragment;
import cn.zenmerel.peripheral.ui.CustomTextView;
import cn.zenmerel.peripheral.ui.TestButton;
import cn.zenmerel.peripheral.util.DateUtils;
import cn.zenmerel.peripheral.util.FileSaver;
import cn.zenmerel.peripheral.util.LogUtils;

import com.suke.widget.SwitchButton;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.touchmcu.ui.DialogHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Implements FileSendCallback so that the FileSendTask started by startSendFile reports its
 * progress and result back here, where they feed the sent-byte counter and the log.
 */
public class PeripheralActivity extends BaseActivity implements FileSendCallback {
    BroadcastButton broadcastButton;

    LinearLayout controlLayout;

    AppCompatButton selectSendFileButton;

    TextView clearSendFileButton;

    TextView sendPathView;

    TextView sendSizeView;

    TestButton testButton;

    TextView receivedCountView;

    TextView receivedSpeedView;

    TextView sentCountView;

    TextView sentSpeedView;

    TextView receiveFilePathView;

    AppCompatButton selectReceiveFileButton;

    TextView receiveView;

    CustomTextView sendButton;

    /**
     * Set in onConnected and cleared in onDisconnected. It is the target of sendData, of file
     * sends and of disconnect. onBackPressed uses it to decide whether to ask before leaving.
     */
    BluetoothDevice connectedDevice;

    EditText sendInput;

    SwitchButton hexSendSwitch;

    SwitchButton hexReceiveSwitch;

    TextView hostInfoView;

    TextView broadcastNameView;

    /**
     * GATT callbacks, the speed scheduler and RxJava background threads all reach the views
     * through this handler, so view updates always run on the main looper.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    TextView clearLogButton;

    TextView resetCountersButton;

    TextView logView;

    TextView clearReceiveFileButton;

    TextView comparePathView;

    AppCompatButton selectCompareFileButton;

    TextView clearCompareFileButton;

    CustomTextView clearReceiveButton;

    /**
     * Kept so stopSend can cancel the transfer. It is replaced each time a test starts with a send
     * file.
     */
    private FileSendTask sendTask;

    LinearLayout hostInfoLayout;

    /**
     * 向主机发送的文件
     */
    File sendFile;

    /**
     * 收到数据后保存的文件
     */
    File receiveFile;

    /**
     * 对比文件
     */
    File compareFile;

    /**
     * Receives the outcome of startAdvertising. Failures put the broadcast button back to its off
     * state. ADVERTISE_FAILED_DATA_TOO_LARGE is the one error code that gets its own dialog; every
     * other code only shows a generic message.
     */
    private final AdvertiseCallback advertiseCallback = new AdvertiseCallback() {
        @Override
        public void onStartFailure(int errorCode) {
            super.onStartFailure(errorCode);
            LogUtils.logDebug("Broadcast: onStartFailure " + errorCode);
            broadcastButton.setOpenBroadcastState(false);
            // The dialog chosen for this code points the user to system Bluetooth settings to
            // shorten the adapter name.
            if (errorCode == AdvertiseCallback.ADVERTISE_FAILED_DATA_TOO_LARGE) {
                showNameTooLongDialog();
            } else {
                showMessage("开启广播失败");
            }
        }

        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            super.onStartSuccess(settingsInEffect);
            LogUtils.logDebug("Broadcast: onStartSuccess");
            // The button shows the on state, and the adapter name row appears only once
            // advertising has really started, not when it is requested.
            broadcastButton.setOpenBroadcastState(true);
            setBroadcastNameVisible(true);
        }
    };

    /**
     * Handles GATT server events. Every read and write request seen here is answered with
     * GATT_SUCCESS. Connect and disconnect switch the screen between advertising controls and host
     * info.
     */
    private final GattServerCallback gattCallback = new GattServerCallback() {
        @Override
        public void onDescriptorReadRequest(BluetoothDevice device, int requestId, int offset,
                                            BluetoothGattDescriptor descriptor) {
            // Any descriptor read gets the same fixed two-byte value, whichever descriptor is
            // asked for.
            GattServerManager.getInstance().sendResponse(device, requestId,
                    BluetoothGatt.GATT_SUCCESS, offset,
                    new byte[]{0x00, 0x00});
        }

        @Override
        public void onDisconnected(BluetoothDevice device) {
            // Cleared first so the later host info update and onBackPressed see that no host is
            // connected.
            PeripheralActivity.this.connectedDevice = null;
            LogUtils.logDebug("onDisconnected: " + device.getAddress());
            setControlsVisible(true);
            setHostInfoVisible(false);
            showMessage("与主机连接断开");
            // The menu is rebuilt on the UI thread so onCreateOptionsMenu runs again and
            // recomputes the disconnect item from GattServerManager.isConnected().
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    invalidateOptionsMenu();
                }
            });
        }

        @Override
        public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId,
                                                 BluetoothGattCharacteristic characteristic,
                                                 boolean preparedWrite, boolean responseNeeded,
                                                 int offset, byte[] value) {
            // Only writes to the second characteristic are shown, counted and handed to the test's
            // save and compare as received data. Writes to any other characteristic are still
            // acknowledged below.
            if (characteristic.getUuid().toString().equalsIgnoreCase(
                    ChipGattFacade.getSecondCharacteristic().getUuid().toString())) {
                // The text is appended asynchronously on the main thread. The counter below is
                // raised right away on the callback thread.
                appendReceived(value);
                // speedTask reads this total each second to compute the receive speed.
                receivedBytes += value.length;
                updateReceivedCount();
                // Passes each chunk to the FileComparer singleton, which holds both the save
                // stream opened by startSave and the comparison started by startCompare.
                FileComparer.getInstance().write(value);
            }
            // The written value is echoed in the response only when the host asked for one. Writes
            // without response get no reply.
            if (responseNeeded) {
                GattServerManager.getInstance().sendResponse(device, requestId,
                        BluetoothGatt.GATT_SUCCESS, offset, value);
            }
        }

        @Override
        public void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset,
                                                BluetoothGattCharacteristic characteristic) {
            // Any characteristic read returns the same fixed two bytes; only the requested offset
            // is echoed back.
            GattServerManager.getInstance().sendResponse(device, requestId,
                    BluetoothGatt.GATT_SUCCESS, offset,
                    new byte[]{0x03, 0x01});
        }

        @Override
        public void onMtuChanged(BluetoothDevice device, int mtu) {
            // The new MTU is only reported to the user; nothing here changes send sizes from it.
            showMessage(String.format(Locale.getDefault(), "MTU大小设置为%d", mtu));
        }

        @Override
        public void onDescriptorWriteRequest(BluetoothDevice device, int requestId,
                                             BluetoothGattDescriptor descriptor,
                                             boolean preparedWrite, boolean responseNeeded,
                                             int offset, byte[] value) {
            // Descriptor writes are acknowledged with the same bytes the host wrote.
            GattServerManager.getInstance().sendResponse(device, requestId,
                    BluetoothGatt.GATT_SUCCESS, offset, value);
        }

        @Override
        public void onConnected(BluetoothDevice bluetoothDevice) {
            // Stored before setHostInfoVisible, whose posted runnable reads this field to show the
            // host name and address.
            PeripheralActivity.this.connectedDevice = bluetoothDevice;
            LogUtils.logDebug("onConnected: " + bluetoothDevice.getAddress());
            // Advertising stops as soon as a host connects, and the advertising and file controls
            // are hidden while the connection lasts.
            stopBroadcast();
            setControlsVisible(false);
            setHostInfoVisible(true);
            showMessage("当前已经被主机连接");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    invalidateOptionsMenu();
                }
            });
        }
    };


    /**
     * Each "last" field holds its counter's value at the previous speed tick. The difference
     * between the two is the bytes per second.
     */
    private int lastSentBytes = 0;

    private int sentBytes = 0;

    private int lastReceivedBytes = 0;

    private int receivedBytes = 0;

    // 每秒计算一次发送与接收速率
    private final Runnable speedTask = new Runnable() {
        @Override
        public void run() {
            // Example: if sentBytes is 5120 now and was 3072 one tick ago, 2048 bytes/second is
            // shown, and 5120 becomes the new baseline.
            final int sentPerSecond = sentBytes - lastSentBytes;
            final int receivedPerSecond = receivedBytes - lastReceivedBytes;
            lastSentBytes = sentBytes;
            lastReceivedBytes = receivedBytes;
            // The scheduler runs this on a pool thread, so the text update has to be posted to the
            // main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A negative difference leaves the previous speed text unchanged instead of
                    // showing a negative rate.
                    if (sentPerSecond >= 0) {
                        sentSpeedView.setText(
                                String.format(Locale.getDefault(), "%d字节/秒", sentPerSecond));
                    }
                    if (receivedPerSecond >= 0) {
                        receivedSpeedView.setText(
                                String.format(Locale.getDefault(), "%d字节/秒", receivedPerSecond));
                    }
                }
            });
        }
    };

    /**
     * Created by startScheduler, then shut down and nulled by stopScheduler, which onDestroy
     * calls.
     */
    private ScheduledExecutorService scheduler;

    @Override
    protected void initContentView() {
        setContentView(R.layout.D);
    }

    @Override
    protected void startTask() {
        super.startTask();
        LogUtils.logDebug(">>>>>startTask");
        try {
            openGattServer();
            // If opening the GATT server throws, the catch skips this directory step. The message
            // appears only when createSaveDir returns false and the directory still does not
            // exist.
            if (!FileSaver.createSaveDir(this) && !FileSaver.getSaveDir(this).exists()) {
                showMessage("创建文件夹失败");
            }
        } catch (BLEPeripheralException e) {
            showMessage(e.getMessage());
            LogUtils.logDebug(e.getMessage());
        }
    }

    /**
     * Returns whether advertising may start as far as location permission goes. From Android 12
     * (S) the location check is skipped. Below that, both coarse and fine location must already be
     * granted.
     */
    boolean checkLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return true;
        }
        int coarsePermissionCheck = ContextCompat.checkSelfPermission(PeripheralActivity.this,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        int finePermissionCheck = ContextCompat.checkSelfPermission(PeripheralActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        if (coarsePermissionCheck == PackageManager.PERMISSION_GRANTED && finePermissionCheck == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The request is asynchronous, so this call returns false right away. The user has to tap
        // the broadcast button again after granting.
        new RxPermissions(this)
                .requestEach(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (!permission.granted) {
                            // The rationale flag tells a plain denial apart from "don't ask
                            // again". In the second case the user is sent to system settings.
                            if (permission.shouldShowRequestPermissionRationale) {
                                showMessage("未获取到权限,无法使用此功能");
                            } else {
                                showMessage("未获取到权限,请前往设置开启");
                            }
                        }
                    }
                });
        return false;
    }


    /**
     * Returns true only when an adapter exists and is enabled. A disabled adapter triggers a
     * confirm dialog that starts the system enable request with request code 1211.
     */
    boolean checkBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            showMessage("未找到蓝牙适配器");
            return false;
        }
        if (!adapter.isEnabled()) {
            DialogHelper.getInstance()
                    .showConfirmDialog(PeripheralActivity.this, "当前蓝牙未打开,是否同意打开蓝牙?",
                            new DialogHelper.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    Intent enableBtIntent =
                                            new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                    startActivityForResult(enableBtIntent, 1211);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });

            // Still returns false after showing the dialog, because enabling happens later; the
            // user toggles broadcast again once Bluetooth is on.
            return false;
        }
        return true;
    }


    /**
     * Posted so it can be called from any thread. The scroll is reset because appendReceived moves
     * the scroll position by hand.
     */
    void clearReceiveView() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                receiveView.setText("");
                receiveView.scrollTo(0, 0);
            }
        });
    }


    @Override
    protected void initViews() {
        Toolbar toolbar = findViewById(R.id.D5);
        toolbar.setTitle("从机模式");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Views must be bound before beginTask opens the GATT server, because the server callbacks
        // write to these views.
        bindViews();

        beginTask();
    }


    void bindViews() {
        controlLayout = findViewById(R.id.G2);
        broadcastButton = findViewById(R.id.I0);
        broadcastNameView = findViewById(R.id.N5);
        hostInfoLayout = findViewById(R.id.H2);
        hostInfoView = findViewById(R.id.V5);
        sendPathView = findViewById(R.id.d6);
        sendSizeView = findViewById(R.id.e6);
        clearSendFileButton = findViewById(R.id.Q5);
        selectSendFileButton = findViewById(R.id.F0);
        selectReceiveFileButton = findViewById(R.id.E0);
        receiveFilePathView = findViewById(R.id.a6);
        clearReceiveFileButton = findViewById(R.id.P5);
        comparePathView = findViewById(R.id.U5);
        selectCompareFileButton = findViewById(R.id.C0);
        clearCompareFileButton = findViewById(R.id.O5);
        testButton = findViewById(R.id.G0);
        receivedCountView = findViewById(R.id.Y5);
        receivedSpeedView = findViewById(R.id.Z5);
        sentCountView = findViewById(R.id.b6);
        sentSpeedView = findViewById(R.id.f6);
        clearLogButton = findViewById(R.id.S5);
        resetCountersButton = findViewById(R.id.R5);
        logView = findViewById(R.id.W5);
        // A scrolling movement method lets the log and receive views scroll inside themselves,
        // which the manual scrollTo calls rely on.
        logView.setMovementMethod(ScrollingMovementMethod.getInstance());
        sendInput = findViewById(R.id.J1);
        receiveView = findViewById(R.id.I1);
        sendButton = findViewById(R.id.c6);
        clearReceiveButton = findViewById(R.id.T5);
        hexSendSwitch = findViewById(R.id.e4);
        hexReceiveSwitch = findViewById(R.id.d4);

        receiveView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Because of the &&, checkBluetoothEnabled and its dialog run only after the location
        // check passes. If canToggle returns false the button does not change.
        broadcastButton.setStateChangeListener(new BroadcastButton.StateChangeListener() {
            @Override
            public boolean canToggle() {
                return checkLocationPermission() && checkBluetoothEnabled();
            }

            @Override
            public void onStopBroadcast() {
                stopBroadcast();
            }

            @Override
            public void onStartBroadcast() {
                startBroadcast();
            }
        });
        selectSendFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 2012 is the request code that handleActivityResult matches for the send file.
                // 2014 below is the one for the compare file.
                openFilePicker(2012);
            }
        });
        clearSendFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendFile = null;
                sendPathView.setVisibility(View.GONE);
                sendSizeView.setVisibility(View.GONE);
                showMessage("取消成功");
            }
        });
        selectReceiveFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseReceiveFile();
            }
        });
        clearReceiveFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                receiveFile = null;
                receiveFilePathView.setVisibility(View.GONE);
                showMessage("取消成功");
            }
        });
        selectCompareFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFilePicker(2014);
            }
        });
        clearCompareFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                compareFile = null;
                comparePathView.setVisibility(View.GONE);
                showMessage("取消成功");
            }
        });
        // Starting a test first shows a confirmation dialog listing the chosen files. Stopping
        // ends the test right away.
        testButton.setStateListener(new TestButton.TestListener() {
            @Override
            public void onStartTest() {
                showSendDialog();
            }

            @Override
            public void onStopTest() {
                endTest();
            }
        });
        clearLogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearLog();
                showMessage("清除成功");
            }
        });
        resetCountersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetCounters();
                showMessage("清除成功");
            }
        });

        // Speed ticks start as soon as the views exist, whether or not a test or host is active.
        startScheduler();
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendData();
            }
        });
        clearReceiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearReceiveView();
            }
        });
    }

    /**
     * Shows received bytes as hex or as text, according to the receive switch at the moment the
     * runnable runs, not when the data arrived.
     */
    void appendReceived(final byte[] data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (hexReceiveSwitch.isChecked()) {
                    receiveView.append(HexUtils.toHex(data));
                } else {
                    // This String constructor decodes with the platform default charset, which is
                    // UTF-8 on Android. A multi-byte character split across two writes is decoded
                    // in two pieces.
                    receiveView.append(new String(data, 0, data.length));
                }
                // Estimates the content height as lines times line height and scrolls so the last
                // line is in view. Example: 30 lines of 40 px in an 800 px view scrolls to 1200 -
                // 800 + 40 = 440.
                int i = receiveView.getLineCount() * receiveView.getLineHeight();
                if (i > receiveView.getHeight()) {
                    receiveView.scrollTo(0,
                            i - receiveView.getHeight() + receiveView.getLineHeight());
                }
            }
        });
    }


    @Override
    public void onSendStart() {
        // do nothing
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            appendLog("发送结束");
        } else {
            appendErrorLog("发送未完成");
        }
    }


    /**
     * sizeChanged is the increment since the last report and finishedSize is the running total, so
     * only the increment is added to sentBytes.
     */
    @Override
    public void onProgress(long sizeChanged, long finishedSize, long totalSize) {
        sentBytes += sizeChanged;
        updateSentCount();
        LogUtils.logDebug(String.format(Locale.getDefault(), "%d:%d", finishedSize, totalSize));
    }

    @Override
    public void onFinish() {
        // do nothing
    }

    /**
     * Sends the input box to the connected host as one write on the first characteristic. Input is
     * checked on the main thread first. The write itself runs on a new thread, and the outcome
     * comes back to the main thread as a message.
     */
    void sendData() {
        final String text = sendInput.getText().toString();
        if (TextUtils.isEmpty(text)) {
            showMessage("发送内容为空");
            return;
        }
        // The pattern accepts only whole pairs of hex digits. "0a1B" passes, while "0A1" (odd
        // length) and "0g" are rejected. Empty input is caught above.
        if (hexSendSwitch.isChecked() && !text.matches("([0-9a-fA-F]{2})*")) {
            showMessage("发送内容不符合HEX规范");
            return;
        }
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> emitter)
                    throws Exception {
                byte[] data;
                // The switch is read again on the background thread, so the hex check is repeated
                // in case it was flipped after the first check.
                if (hexSendSwitch.isChecked()) {
                    if (!text.matches("([0-9a-fA-F]{2})*")) {
                        emitter.onError(new Throwable("发送内容不符合HEX规范"));
                        return;
                    }
                    data = HexUtils.toBytes(text);
                } else {
                    data = text.getBytes(StandardCharsets.UTF_8);
                }
                try {
                    // Writes only when the host has enabled notifications on the first
                    // characteristic; otherwise the write fails with a "notify not open" error.
                    if (GattServerManager.getInstance()
                            .isNotifyEnabled(ChipGattFacade.getService().getUuid(),
                                    ChipGattFacade.getFirstCharacteristic().getUuid())) {
                        int result =
                                GattServerManager.getInstance()
                                        .write(connectedDevice,
                                                ChipGattFacade.getFirstCharacteristic(), false, data,
                                                data.length);
                        // A return value that differs from the byte count is treated as a failed
                        // send.
                        if (result != data.length) {
                            emitter.onError(new Throwable("发送失败"));
                            return;
                        }
                    } else {
                        emitter.onError(new Throwable("通知未打开"));
                        return;
                    }
                } catch (BLEPeripheralException e) {
                    e.printStackTrace();
                    emitter.onError(new Throwable(e.getMessage()));
                    return;
                }
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            // The loading dialog opens on subscribe. onError and onComplete both dismiss it, and
            // the emitter never calls onNext.
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                DialogHelper.getInstance().showLoadingDialog(PeripheralActivity.this, "正在发送");
            }

            @Override
            public void onNext(@NonNull String s) {

            }

            @Override
            public void onError(@NonNull Throwable e) {
                DialogHelper.getInstance().dismiss();
                showMessage(e.getMessage());
            }

            @Override
            public void onComplete() {
                DialogHelper.getInstance().dismiss();
                showMessage("发送成功");
            }
        });

    }

    /**
     * The callback is registered before the server opens, so gattCallback is in place before any
     * requests arrive.
     */
    private void openGattServer() throws BLEPeripheralException {
        GattServerManager.getInstance().setCallback(gattCallback);
        GattServerManager.getInstance()
                .open(PeripheralActivity.this, ChipGattFacade.buildService());
        LogUtils.logDebug("openGattServer");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the superclass, a running test's send, save and compare are stopped, then the GATT
        // server is closed and the speed scheduler stopped.
        stopSend();
        stopSave();
        stopCompare();
        closeGattServer();
        stopScheduler();
    }


    /**
     * The inflated menu's item is visible only while GattServerManager reports a connection. It is
     * re-evaluated whenever connect or disconnect calls invalidateOptionsMenu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.a, menu);
        MenuItem item = menu.findItem(R.id.u1);
        boolean connected = GattServerManager.getInstance().isConnected();
        item.setVisible(connected);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == R.id.u1) {
            disconnect(connectedDevice);
            return true;
        }

        // The toolbar's home arrow goes through onBackPressed, so it gets the same disconnect
        // confirmation as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // 如果还连着主机，提醒是否断开
        if (connectedDevice != null) {
            // Confirming only disconnects; the activity stays open. A second back press, with
            // connectedDevice cleared by onDisconnected, leaves.
            DialogHelper.getInstance()
                    .showTwoButtonDialog(PeripheralActivity.this, "当前设备正在被连接，确定主动断开？", "断开连接", "取消",
                            new DialogHelper.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    disconnect(connectedDevice);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
            return;
        }
        // The GATT server is released only when no host is connected, just before the activity
        // finishes.
        GattServerManager.getInstance().release();
        super.onBackPressed();
    }

    /**
     * The parameter shadows the field of the same name. The caller passes the field in.
     */
    private void disconnect(BluetoothDevice connectedDevice) {
        GattServerManager.getInstance().disconnect(connectedDevice);
        LogUtils.logDebug("disconnect: " + connectedDevice.getAddress());
    }

    private void closeGattServer() {
        GattServerManager.getInstance().close();
        LogUtils.logDebug("closeGattServer");
    }

    /**
     * Any earlier scheduler is stopped first so repeated calls never leave two speed tasks
     * running. The first tick comes after 100 ms, then one every 1000 ms.
     */
    private void startScheduler() {
        stopScheduler();
        scheduler = Executors.newScheduledThreadPool(3);
        scheduler.scheduleAtFixedRate(speedTask, 100, 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * shutdown lets a tick that is running finish but starts no new ones. The field is nulled so
     * startScheduler always makes a fresh executor.
     */
    private void stopScheduler() {
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdown();
        }
        scheduler = null;
    }

    private void clearLog() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                logView.setText("");
                logView.scrollTo(0, 0);
            }
        });
    }

    private void updateSentCount() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                sentCountView.setText(
                        String.format(Locale.getDefault(), "%d字节", sentBytes));
            }
        });
    }

    private void updateReceivedCount() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                receivedCountView.setText(
                        String.format(Locale.getDefault(), "%d字节", receivedBytes));
            }
        });
    }

    /**
     * Builds one log line as current time, a full-width colon, the message and CRLF. It appends
     * the line on the main thread and scrolls to the end the same way appendReceived does.
     */
    private void appendLog(String logMessage) {
        LeadingMarginSpan.Standard leadingMarginSpan = new LeadingMarginSpan.Standard(0, 100);
        final SpannableString log = new SpannableString(
                DateUtils.currentTime() + "：" + logMessage + "\r\n");
        log.setSpan(leadingMarginSpan, 0, log.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                logView.append(log.toString());
                int i = logView.getLineCount() * logView.getLineHeight();
                if (i > logView.getHeight()) {
                    logView.scrollTo(0, i - logView.getHeight() + logView.getLineHeight());
                }
            }
        });
    }

    /**
     * Same line format as appendLog, but the builder carries a red foreground span over the whole
     * line, and appending the builder keeps that color in the view.
     */
    private void appendErrorLog(String logMessage) {
        LeadingMarginSpan.Standard leadingMarginSpan = new LeadingMarginSpan.Standard(0, 100);
        final SpannableString log = new SpannableString(
                DateUtils.currentTime() + "：" + logMessage + "\r\n");
        log.setSpan(leadingMarginSpan, 0, log.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        final CharSequence sequence = log.toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(sequence);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        builder.setSpan(redSpan, 0, sequence.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                logView.append(builder);
                int i = logView.getLineCount() * logView.getLineHeight();
                if (i > logView.getHeight()) {
                    logView.scrollTo(0, i - logView.getHeight() + logView.getLineHeight());
                }
            }
        });
    }

    /**
     * Reverses startTest: the speed views read zero, the button shows start again, and file
     * selection is unlocked. Then sending, saving and comparing are each stopped.
     */
    private void endTest() {
        resetSpeedViews();
        testButton.setStartState();
        setSendControlsEnabled(true);
        stopSend();
        stopSave();
        stopCompare();
        appendLog("结束测试");
    }

    private void stopSave() {
        LogUtils.logDebug("尝试停止保存文件");
        FileComparer.getInstance().closeOutputStream();
    }

    /**
     * Cancels inside GattServerManager first. The AsyncTask is then cancelled, with interruption,
     * only while its status is RUNNING.
     */
    private void stopSend() {
        LogUtils.logDebug("尝试停止发送文件");
        GattServerManager.getInstance().cancelSend();
        if (sendTask != null && sendTask.getStatus() == AsyncTask.Status.RUNNING) {
            sendTask.cancel(true);
        }
    }

    private void stopCompare() {
        LogUtils.logDebug("尝试停止对比文件");
        FileComparer.getInstance().stopCompare();
    }

    private void beginTask() {
        startTask();
    }


    /**
     * The baselines are zeroed along with the totals, so the next speed tick measures only bytes
     * counted after the reset.
     */
    private void resetCounters() {
        this.sentBytes = 0;
        this.lastReceivedBytes = 0;
        this.receivedBytes = 0;
        this.lastSentBytes = 0;
        updateReceivedCount();
        updateSentCount();
    }

    private void resetSpeedViews() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                sentSpeedView.setText(String.format(Locale.getDefault(), "%d字节/秒", 0));
                receivedSpeedView.setText(String.format(Locale.getDefault(), "%d字节/秒", 0));
            }
        });
    }

    /**
     * Locks all six file select and clear controls during a test so the chosen files cannot change
     * while they are in use.
     */
    private void setSendControlsEnabled(final boolean enabled) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                selectSendFileButton.setEnabled(enabled);
                clearSendFileButton.setEnabled(enabled);
                selectReceiveFileButton.setEnabled(enabled);
                clearReceiveFileButton.setEnabled(enabled);
                selectCompareFileButton.setEnabled(enabled);
                clearCompareFileButton.setEnabled(enabled);
            }
        });
    }

    private void setBroadcastNameVisible(final boolean visible) {
        runOnUiThread(new Runnable() {
            @SuppressLint("MissingPermission")
            @Override
            public void run() {
                if (visible) {
                    broadcastNameView.setVisibility(View.VISIBLE);

                    // Shows the name of the local Bluetooth adapter at the moment the row becomes
                    // visible.
                    broadcastNameView.setText(String.format(Locale.getDefault(), "广播蓝牙名称：%s",
                            BluetoothAdapter.getDefaultAdapter().getName()));
                } else {
                    broadcastNameView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The control layout is hidden while a host is connected and shown again after a disconnect.
     */
    private void setControlsVisible(final boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controlLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Lists the send, receive and compare files, and says which ones are not selected, in a dialog
     * that cannot be dismissed by tapping outside. A test may start with any of them missing.
     */
    private void showSendDialog() {
        StringBuilder stringBuilder = new StringBuilder();
        if (sendFile != null) {
            stringBuilder.append(String.format(Locale.getDefault(), "发送文件：\r\n%s\r\n", sendFile.getAbsolutePath()));
        } else {
            stringBuilder.append("未选择发送文件\r\n");
        }
        if (receiveFile != null) {
            stringBuilder.append(String.format(Locale.getDefault(), "接收文件：\r\n%s\r\n", receiveFile.getAbsolutePath()));
        } else {
            stringBuilder.append("未选择接收文件\r\n");
        }
        if (compareFile != null) {
            stringBuilder.append(String.format(Locale.getDefault(), "对比文件：\r\n%s\r\n", compareFile.getAbsolutePath()));
        } else {
            stringBuilder.append("未选择对比文件\r\n");
        }
        ConfirmDialogFragment fragment = ConfirmDialogFragment.newInstance(stringBuilder.toString());
        fragment.setCancelable(false);
        fragment.show(getSupportFragmentManager(), ConfirmDialogFragment.class.getName());
        fragment.setCallback(new ConfirmDialogFragment.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // The connection is checked at confirm time, because the host may have dropped
                // while the dialog was open.
                if (!GattServerManager.getInstance().isConnected()) {
                    showMessage("未连接主机");
                    return;
                }
                startTest();
            }
        });
    }

    /**
     * Ignores cancelled results and results without data. Only the first entry of the "paths" list
     * is used. The receive file never comes through here; chooseReceiveFile sets it.
     */
    @Override
    protected void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 2012) {
            // An empty or missing list returns without changing the current selection.
            List<String> paths = data.getStringArrayListExtra("paths");
            if (paths == null || paths.size() <= 0) {
                return;
            }
            this.sendFile = new File(paths.get(0));
            sendPathView.setVisibility(View.VISIBLE);
            sendPathView.setText(
                    String.format(Locale.getDefault(), "位置：%s", sendFile.getAbsolutePath()));
            sendSizeView.setVisibility(View.VISIBLE);
            sendSizeView.setText(
                    String.format(Locale.getDefault(), "大小：%d字节", sendFile.length()));
        } else if (requestCode == 2014) {
            List<String> paths = data.getStringArrayListExtra("paths");
            if (paths == null || paths.size() <= 0) {
                return;
            }
            this.compareFile = new File(paths.get(0));
            comparePathView.setVisibility(View.VISIBLE);
            comparePathView.setText(
                    String.format(Locale.getDefault(), "位置：%s", compareFile.getAbsolutePath()));
        } else {
            LogUtils.logDebug("UnKnownResult");
        }

    }

    /**
     * Error text reported through the file send callback is shown as a message.
     */
    @Override
    public void onError2(String error) {
        showMessage(error);
    }

    /**
     * Shows or hides the host info block. It reads connectedDevice when the runnable runs, so a
     * host that has already disconnected shows the "no device" text. A null device name is
     * formatted as "null".
     */
    private void setHostInfoVisible(final boolean visible) {
        runOnUiThread(new Runnable() {
            @SuppressLint("MissingPermission")
            @Override
            public void run() {
                if (visible) {
                    hostInfoLayout.setVisibility(View.VISIBLE);
                    if (connectedDevice != null) {
                        hostInfoView.setText(
                                String.format(Locale.getDefault(), "主机名称：%s\r\n主机地址：%s",
                                        connectedDevice.getName(),
                                        connectedDevice.getAddress()));
                    } else {
                        hostInfoView.setText("未连接设备！");
                    }
                } else {
                    hostInfoLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Posted to the UI thread because the dialog is started from advertiseCallback. Its action
     * button opens system Bluetooth settings.
     */
    private void showNameTooLongDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogHelper.getInstance()
                        .showActionDialog(PeripheralActivity.this, "蓝牙名称太长，无法开启广播，请到系统蓝牙界面修改名称", "去设置",
                                new DialogHelper.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        Intent intent = new Intent(
                                                android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
            }
        });
    }

    /**
     * The receive file is not picked but created through CreateFileFragment, and only its path is
     * kept. startSave later requires the file to exist.
     */
    private void chooseReceiveFile() {
        CreateFileFragment fragment = CreateFileFragment.newInstance();
        fragment.setCancelable(false);
        fragment.show(getSupportFragmentManager(), CreateFileFragment.class.getName());
        fragment.setCallback(new CreateFileFragment.FileCreatedCallback() {
            @Override
            public void onFileCreated(String path) {
                receiveFile = new File(path);
                receiveFilePathView.setVisibility(View.VISIBLE);

                receiveFilePathView.setText(String.format(Locale.getDefault(), "位置：%s", receiveFile.getAbsolutePath()));
            }
        });
    }

    /**
     * Counters and speed views are reset before anything runs, and the controls are locked. Send,
     * save and compare each skip themselves when their file is missing, and their results are not
     * checked, so a test runs with whatever subset is available.
     */
    private void startTest() {
        resetCounters();
        resetSpeedViews();
        testButton.setStopState();
        setSendControlsEnabled(false);
        startSendFile();
        startSave();
        startCompare();
        appendLog("开始测试");
    }

    private boolean startCompare() {
        LogUtils.logDebug("尝试对比文件");
        // A missing or deleted compare file skips comparison without showing the user a message.
        if (compareFile == null || !compareFile.exists()) {
            LogUtils.logDebug("对比文件不存在,取消保存");
            return false;
        }
        try {
            // The listener reports a full match or a mismatch to the log. A mismatch is also
            // written to the debug log.
            FileComparer.getInstance().startCompare(compareFile, new FileComparer.CompareListener() {
                @Override
                public void onComplete() {
                    appendLog("接收数据与对比文件的内容相符");
                }

                @Override
                public void onMismatch() {
                    LogUtils.logDebug("对比文件错误");
                    appendErrorLog("接收数据与对比文件的内容不符");
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            showMessage(e.getMessage());
            return false;

        }
        return true;
    }

    /**
     * Opens the FileComparer output stream on the receive file, so data written to the second
     * characteristic can be stored. An IOException is shown to the user and the method returns
     * false.
     */
    private boolean startSave() {
        LogUtils.logDebug("尝试保存文件");
        if (receiveFile == null || !receiveFile.exists()) {
            LogUtils.logDebug("保存文件不存在,取消保存");
            return false;
        }
        try {
            FileComparer.getInstance().openOutputStream(receiveFile);
        } catch (IOException e) {
            e.printStackTrace();
            showMessage(e.getMessage());
            return false;
        }
        return true;
    }

    private void startSendFile() {
        LogUtils.logDebug("尝试发送文件");
        if (sendFile == null || !sendFile.exists()) {
            LogUtils.logDebug("发送文件不存在,取消发送");
            return;
        }
        // A new task is made for each test, because an AsyncTask can be executed only once. It
        // sends the file through the first characteristic to the connected host and reports back
        // through this activity.
        sendTask = new FileSendTask(this);
        sendTask.execute(
                new FileSendRequest(connectedDevice, ChipGattFacade.getFirstCharacteristic(),
                        sendFile));
    }

    /**
     * The button shows an opening state until advertiseCallback reports the real outcome. The
     * settings, data and scan response all come from ChipGattFacade.
     */
    protected void startBroadcast() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                broadcastButton.setState(BroadcastButton.STATE.STATE_OPENING_BROADCASTING);
                AdvertiseConfig config = ChipGattFacade.buildAdvertise();
                try {
                    GattServerManager.getInstance()
                            .startAdvertising(config.getSettings(), config.getData(),
                                    config.getScanResponse(), advertiseCallback);
                    LogUtils.logDebug("startBroadcast");
                } catch (BLEPeripheralException e) {
                    e.printStackTrace();
                    showMessage("开启广播失败");
                    // Only an exception thrown during the start call lands here. Failures reported
                    // later arrive through advertiseCallback.onStartFailure.
                    broadcastButton.setState(BroadcastButton.STATE.STATE_NOT_BROADCAST);
                }
            }
        });
    }

    /**
     * Called both from the broadcast button and from onConnected. It puts the button back to off,
     * stops advertising and hides the adapter name row.
     */
    protected void stopBroadcast() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                broadcastButton.setState(BroadcastButton.STATE.STATE_NOT_BROADCAST);
                GattServerManager.getInstance().stopAdvertising();
                LogUtils.logDebug("stopBroadcast");
                setBroadcastNameVisible(false);
            }
        });
    }
}
