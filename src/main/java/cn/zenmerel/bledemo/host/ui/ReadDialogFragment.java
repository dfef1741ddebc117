/*
 * Shows a dialog that receives values from one BLE characteristic, either by explicit reads or by
 * notifications, and either prints them as raw text or hex or appends them to a file, while a
 * one-second timer reports the receive rate. initView takes the characteristic from the main
 * fragment, wires the switches and radio buttons, and starts the timer. Each BLE call runs on an
 * Rx worker thread, with a loading dialog shown and dismissed on the main thread. Bytes from both
 * the notify callback and reads are posted to a main-looper handler and pass through
 * onDataReceived, which routes them by the selected radio button and adds them to totalBytes.
 * stopAndExit detaches the callback and closes notification before dismissing, and onDestroyView
 * stops the timer and closes the file.
 */
package cn.zenmerel.bledemo.host.ui;

import android.bluetooth.BluetoothGattCharacteristic;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.zenmerel.bledemo.R;
import cn.zenmerel.bledemo.host.MainActivity;
import cn.zenmerel.bledemo.host.other.BleConstants;
import cn.zenmerel.bledemo.util.Logger;
import app.ble.core.host.BleManager;
import app.ble.util.FileUtils;
import app.ble.util.HexUtils;
import cn.zenmerel.blelib.exception.BLELibException;

import com.suke.widget.SwitchButton;
import com.touchmcu.ui.DialogHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class ReadDialogFragment extends androidx.fragment.app.DialogFragment {
    @BindView(R.id.radio_showScreen)
    RadioButton radioShowScreen;
    @BindView(R.id.radio_saveFile)
    RadioButton radioSaveFile;
    @BindView(R.id.recv_count)
    TextView recvCount;
    @BindView(R.id.recv_hex)
    SwitchButton recvHex;
    @BindView(R.id.recv_speed)
    TextView recvSpeed;
    @BindView(R.id.recv_desc)
    TextView recvDesc;
    @BindView(R.id.char_details_notification_switcher)
    SwitchButton charDetailsNotificationSwitcher;
    @BindView(R.id.linerLayout_notify)
    LinearLayout linerLayoutNotify;
    @BindView(R.id.recv_data)
    TextView recvData;
    @BindView(R.id.exit)
    Button exit;
    @BindView(R.id.clear)
    Button clear;
    @BindView(R.id.read)
    Button read;
    @BindView(R.id.linerLayout_textView)
    LinearLayout linerLayoutTextView;
    @BindView(R.id.saveFilePath)
    TextView saveFilePath;
    @BindView(R.id.linerLayout_saveFile)
    LinearLayout linerLayoutSaveFile;
    @BindView(R.id.read_value)
    LinearLayout readValue;

    /**
     * Chosen once in initView from the main fragment. If that fragment has none, it stays null:
     * the read button does nothing and no switch or radio listeners are installed.
     */
    private BluetoothGattCharacteristic characteristic;
    /**
     * Running byte count shown in recvCount. It grows in both screen and file mode and is reset
     * only by the clear button. The timer thread reads it each second.
     */
    long totalBytes = 0;
    /**
     * Value of totalBytes at the previous timer tick, so the difference between the two is the
     * number of bytes received during the last second.
     */
    long lastTotalBytes = 0;
    long bytesPerSecond = 0;

    /**
     * Main-looper handler created in initView. Every UI update from worker, timer or BLE threads
     * is posted through it, so nothing that posts may run before onCreateView.
     */
    private Handler handler;
    /**
     * Timer and task are created in initView, then cancelled and nulled by stopTimers from both
     * dismiss and onDestroyView.
     */
    Timer timer;
    TimerTask timerTask;
    /**
     * Opened for appending by openSaveFile. It is closed on exit, when the view goes, or when
     * openSaveFile replaces it with another file.
     */
    FileOutputStream saveStream = null;

    /**
     * Set in onDestroyView before views are unbound, so values still queued on the handler are dropped by
     * onDataReceived.
     */
    boolean destroyed = false;
    Unbinder unbinder;

    /**
     * Used by stopAndExit to check the connection. It is overwritten from the arguments in
     * onCreateView, so a fragment built with the empty constructor gets it too.
     */
    String deviceAddress;

    public ReadDialogFragment(String address) {
        deviceAddress = address;
    }

    /**
     * The system recreates the dialog through this one, and the address comes from the arguments.
     */
    public ReadDialogFragment() {
    }

    /**
     * Stores the address both through the constructor and under the "address" argument key.
     * onCreateView reads the argument copy, which is the one kept when the fragment is rebuilt
     * with the empty constructor.
     */
    public static ReadDialogFragment newInstance(String address) {
        Bundle args = new Bundle();
        args.putString("address", address);
        ReadDialogFragment fragment = new ReadDialogFragment(address);
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick({R.id.exit, R.id.clear, R.id.read})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.exit:
                stopAndExit();
                break;
            case R.id.clear:
                // Clearing also resets lastTotalBytes, so the next timer tick reports only bytes
                // received after the clear instead of a negative rate.
                totalBytes = 0;
                lastTotalBytes = 0;
                bytesPerSecond = 0;
                recvData.setText("");
                recvCount.setText(totalBytes + " Byte");
                recvData.scrollTo(0,0);
                break;
            case R.id.read:
                // Without a characteristic the read button is a no-op.
                if(hasCharacteristic())
                    readCharacteristic(characteristic);
                break;
        }
    }

    private boolean hasCharacteristic() {
        return characteristic != null;
    }

    /**
     * Handler for the notify switch. It opens or closes notification on Rx's single shared thread
     * and registers notifyCallback when opening, so data reaches onDataReceived. A false result or
     * a library exception becomes onError, which dismisses the loading dialog and toasts the
     * message; success only dismisses it.
     */
    private void setNotifyEnabled(final BluetoothGattCharacteristic characteristic,boolean open){
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<String> obe) throws Exception {
                try {
                    if(open) {
                        if (!BleManager.getInstance().openNotify(characteristic, notifyCallback))
                            obe.onError(new Throwable("打开通知失败"));
                        else
                            obe.onComplete();
                    }
                    else {
                        if (!BleManager.getInstance().closeNotify(characteristic))
                            obe.onError(new Throwable("关闭通知失败"));
                        else
                            obe.onComplete();
                    }
                } catch (BLELibException e) {
                    obe.onError(new Throwable(e));
                }
            }
        }).subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        // onSubscribe runs on the subscribing thread before the work is scheduled,
                        // so the loading dialog is up before the BLE call starts.
                        DialogHelper.getInstance().showLoadingDialog(getActivity(), "正在改变通知状态");
                    }
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull String s) {
                    }
                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        DialogHelper.getInstance().dismiss();
                        showToast(e.getMessage());
                    }
                    @Override
                    public void onComplete() {
                        DialogHelper.getInstance().dismiss();
                    }
                });
    }

    /**
     * Posting through the main handler lets this be called from any thread. getActivity is read
     * when the runnable runs, not when it is posted.
     */
    private void showToast(String msg){
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Stops the rate timer before the normal dismiss so no more speed updates are queued.
     * onDestroyView stops it again, which does nothing because stopTimers checks for null.
     */
    @Override
    public void dismiss() {
        stopTimers();
        super.dismiss();
    }

    /**
     * Receives notification data and errors from BleManager for the characteristic; errors are
     * only logged.
     */
    private class NotifyCallback implements app.ble.core.host.callback.listener.NotifyCallback{

        @Override
        public void onError(String uuid, Throwable msg) {
            Logger.d(msg.getMessage());
        }

        @Override
        public void onData(String uuid,byte[] data) {
            // Each packet is handed to the main looper before it touches views or the file,
            // whatever thread the library calls back on.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onDataReceived(data);
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        // The no-title feature has to be requested before the dialog's content is set, which is
        // why it happens here. The transparent window background leaves only the inflated layout
        // visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        view = inflater.inflate(R.layout.fragment_dialog_read, null);
        // Binding must come before initView, which reads and configures the bound views.
        unbinder = ButterKnife.bind(this,view);
        // Requires the arguments set by newInstance; without them getArguments returns null and
        // this line throws.
        deviceAddress = getArguments().getString("address");
        initView();
        Logger.d("fragmentDialog onCreateView");
        return view;
    }

    /**
     * A single callback instance is used both when notification is opened by the switch and when
     * it is found already open in initView.
     */
    private NotifyCallback notifyCallback = new NotifyCallback();

    @Override
    public void onDestroyView() {
        destroyed = true;
        // However the dialog goes, its rate timer and save file go with it.
        stopTimers();
        closeSaveStream();
        Logger.d("fragmentDialog destroy");
        super.onDestroyView();
        // Unbinding sets every bound view field to null, which is why the timer's posted update
        // checks recvSpeed before using it.
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    /**
     * Drops both references after cancelling, so repeated calls find null and do nothing.
     */
    void stopTimers(){
        if(timerTask != null){
            timerTask.cancel();
            timerTask = null;
        }
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Closes the save file if one is open; a failure to close is only printed.
     */
    void closeSaveStream(){
        if(saveStream != null)
            try {
                saveStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
    }

    /**
     * Exit path. It first detaches the callback so no more packets arrive. If the device is
     * disconnected or notification is already off, it closes the file and dismisses at once.
     * Otherwise it closes notification on the single Rx thread, closes the file there, and
     * dismisses only on success. On failure the dialog and the file stay open and a toast is
     * shown.
     */
    void stopAndExit(){
        try {
            BleManager.getInstance().setNotifyCallback(characteristic,null);
        } catch (BLELibException e) {
            Logger.d(e.getMessage());
        }
        if(!BleManager.getInstance().isConnected(deviceAddress)) {
            closeSaveStream();
            dismiss();
            return;
        }
        try {
            // If the state query throws, execution falls through to the close attempt below.
            if(!BleManager.getInstance().isNotifyOpened(characteristic)){
                closeSaveStream();
                dismiss();
                return;
            }
        } catch (BLELibException e) {
            e.printStackTrace();
        }
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<String> obe) throws Exception {
                try {
                    if (!BleManager.getInstance().closeNotify(characteristic))
                        obe.onError(new Throwable("关闭通知失败"));
                    else {
                        closeSaveStream();
                        obe.onComplete();
                    }
                } catch (BLELibException e) {
                    obe.onError(new Throwable(e));
                }

            }
        }).subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        DialogHelper.getInstance().showLoadingDialog(getActivity(), "正在关闭通知");
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull String s) {
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        DialogHelper.getInstance().dismiss();
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        DialogHelper.getInstance().dismiss();
                        // This is the fragment's own dismiss override, so the rate timer stops as
                        // well.
                        dismiss();
                    }
                });
    }
    /**
     * Returns the last path segment with every ".txt" removed, or an empty string unless the name
     * contains both a separator and ".txt". For example, "/sdcard/data/log.txt" gives "log", and
     * "log.txt" gives an empty string.
     */
    String getFileName(String fullName){
        String fileName = "";
        if(fullName.contains(File.separator)&&fullName.contains(".txt")){
            fileName = fullName.substring(fullName.lastIndexOf(File.separator)+1).replace(".txt","");
        }
        return fileName;
    }

    /**
     * Starts the rate timer. When the main fragment supplies a characteristic, it also configures
     * the notify switch, the read button and the output radio buttons for it.
     */
    void initView(){
        handler = new Handler(Looper.getMainLooper());
        timer = new Timer();
        // Once per second: bytes received since the previous tick
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Reading totalBytes once keeps the rate and the new baseline consistent. For
                // example, a total of 1500 against a baseline of 1000 shows 500 B/s and moves the
                // baseline to 1500.
                long total = totalBytes;
                bytesPerSecond = total - lastTotalBytes;
                lastTotalBytes = total;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view may already be unbound when a queued update runs.
                        if(recvSpeed != null)
                        recvSpeed.setText(bytesPerSecond + " B/s");
                    }
                });
            }
        };
        // The first tick runs at once and then every 1000 ms, so the first report compares against
        // a baseline of zero.
        timer.schedule(timerTask,0,1000);
        // Lets the growing received text scroll inside its own view.
        recvData.setMovementMethod(ScrollingMovementMethod.getInstance());
        if(MainActivity.getInstance().getMainFragment() != null && MainActivity.getInstance().getMainFragment().getReadCharacteristic() != null){
            characteristic = MainActivity.getInstance().getMainFragment().getReadCharacteristic();
            // The listener is removed before setChecked, so mirroring the current state does not
            // call setNotifyEnabled and send a BLE request.
            charDetailsNotificationSwitcher.setOnCheckedChangeListener(null);
            if((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                linerLayoutNotify.setVisibility(View.VISIBLE);
                boolean open = false;
                try {
                    open = BleManager.getInstance().isNotifyOpened(characteristic);
                    charDetailsNotificationSwitcher.setChecked(open);
                    // When notification is already on, registering the callback is enough to
                    // receive packets, and no open request is sent.
                    if(open)
                        BleManager.getInstance().setNotifyCallback(characteristic,notifyCallback);
                } catch (BLELibException e) {
                    e.printStackTrace();
                }
            }
            else{
                linerLayoutNotify.setVisibility(View.GONE);
            }

            // 2: read property
            read.setVisibility(((characteristic.getProperties() & 2) > 0 )?View.VISIBLE:View.GONE);
            charDetailsNotificationSwitcher.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    setNotifyEnabled(characteristic,isChecked);
                }
            });

            radioShowScreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        linerLayoutTextView.setVisibility(View.VISIBLE);
                        linerLayoutSaveFile.setVisibility(View.GONE);
                        // Clearing the path makes the next switch to file mode ask for a new file
                        // name.
                        saveFilePath.setText("");
                    }
                }
            });

            radioSaveFile.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        linerLayoutTextView.setVisibility(View.GONE);
                        linerLayoutSaveFile.setVisibility(View.VISIBLE);
                        // With no path yet, a non-cancelable name dialog is shown. Cancelling it
                        // switches back to screen mode; saving builds the full path under the data
                        // directory and opens it. With a path already set, that same file is
                        // reopened.
                        if(saveFilePath.getText().toString().equals("")){
                            SaveFileDialogFragment dialog = SaveFileDialogFragment.newInstance(getFileName(saveFilePath.getText().toString()));
                            dialog.setCancelable(false);
                            dialog.show(MainActivity.getInstance().getSupportFragmentManager(),"save");
                            dialog.setListener(new SaveFileDialogFragment.FileSaveListener() {
                                @Override
                                public void onCancel() {
                                    radioShowScreen.setChecked(true);
                                }

                                @Override
                                public void onSave(String fileName) {
                                    saveFilePath.setText(BleConstants.getDataPath(getActivity()) + File.separator + fileName);
                                    openSaveFile();
                                }
                            });
                        }
                        else
                            openSaveFile();
                    }
                }
            });
        }
    }

    /**
     * Variant of setNotifyEnabled that runs on a fresh thread and picks the loading text from the
     * enable flag. It replaces a library exception with a fixed message instead of wrapping it.
     * Rx's create emitter ignores the onComplete that follows an onError, so a false result still
     * ends as an error.
     */
    public void setNotifyEnabledAsync(final BluetoothGattCharacteristic ch, final boolean enable){
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<String> obe) throws Exception {
                try {
                    if (enable) {
                        if (!BleManager.getInstance().openNotify(ch, notifyCallback))
                            obe.onError(new Throwable("打开通知失败"));
                    } else {
                        if (!BleManager.getInstance().closeNotify(ch))
                            obe.onError(new Throwable("关闭通知失败"));
                    }
                    obe.onComplete();
                } catch (BLELibException e) {
                    obe.onError(new Throwable("操作失败"));
                }
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        DialogHelper.getInstance().showLoadingDialog(getActivity(),enable?"正在打开通知":"正在关闭通知");
                    }
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull String s) {}
                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        DialogHelper.getInstance().dismiss();
                        showToast(e.getMessage());
                    }
                    @Override
                    public void onComplete() {
                        DialogHelper.getInstance().dismiss();
                    }
                });
    }

    /**
     * Opens the path in saveFilePath for appending, so earlier content is kept. It returns without
     * change when the path is empty or FileUtils.createFile reports failure. Otherwise any
     * previous stream is closed first; if opening then fails, saveStream stays null.
     */
    void openSaveFile(){
        Logger.d("openFile " + saveFilePath.getText().toString());
        if(TextUtils.isEmpty(saveFilePath.getText().toString()))
            return;
        if(!FileUtils.createFile(saveFilePath.getText().toString(),false))
        {
            Logger.d("createFile  fail");
            return;
        }
        Logger.d("createFile  success");
        if(saveStream!= null)
            try {
                saveStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        saveStream = null;
        File saveFile = new File(saveFilePath.getText().toString());

        try {
            saveStream = new FileOutputStream(saveFile,true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Performs one blocking read on a new thread and posts the returned bytes to the main handler
     * before completing. The bytes pass through onDataReceived like notify data, so the radio
     * choice decides whether they are shown or saved. An exception is reported only as a toast of
     * its message.
     */
    public void readCharacteristic(final BluetoothGattCharacteristic characteristic){
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<String> obe) throws Exception {
                try {
                    final byte[] res = BleManager.getInstance().read(characteristic, true);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onDataReceived(res);
                        }
                    });
                    obe.onComplete();
                } catch (BLELibException e) {
                    e.printStackTrace();
                    obe.onError(new Throwable(e.getMessage()));
                }
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        DialogHelper.getInstance().showLoadingDialog(getActivity(), "正在读取");
                    }
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull String s) {}
                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        DialogHelper.getInstance().dismiss();
                        showToast(e.getMessage());
                    }
                    @Override
                    public void onComplete() {
                        DialogHelper.getInstance().dismiss();
                    }
                });
    }

    void onDataReceived(byte[] res){
        if(destroyed)
            return;
        // File mode is decided by the radio button at the moment each packet is handled, so
        // switching modes affects only later packets.
        if(radioSaveFile.isChecked()){
            writeToFile(res);
        }
        else{
            appendToView(res);
        }
    }

    /**
     * Null or empty packets are ignored and not counted. The count changes at once, but the text
     * change is posted again to the handler, so it runs after anything already queued.
     */
    void appendToView(byte[] res){
        if(res == null || res.length == 0)
            return;
        totalBytes += res.length;
        handler.post(new Runnable() {
            @Override
            public void run() {
                recvCount.setText(totalBytes + " Byte");
                // Clear the view once it holds 1000 characters
                if(recvData.getText().toString().length() >= 1000){
                    recvData.setText("");
                    recvData.scrollTo(0,0);
                }
                // The hex switch is read per packet, so toggling it affects only later data. Text
                // mode decodes the bytes with the platform default charset.
                if(recvHex.isChecked()){
                    recvData.append(HexUtils.toHex(res));
                }
                else{
                    recvData.append(new String(res));
                }
            }
        });
    }

    /**
     * Counts the packet like appendToView and writes the raw bytes, not their hex form. When no
     * stream is open the bytes are counted but dropped, and a write failure is only printed.
     */
    void writeToFile(byte[] res){
        Logger.d("updateValueToFile");
        if(res == null || res.length == 0)
            return;
        totalBytes += res.length;
        handler.post(new Runnable() {
            @Override
            public void run() {
                recvCount.setText(totalBytes + " Byte");
            }
        });
        if(saveStream != null) {
            try {
                Logger.d(" os write" + HexUtils.toHex(res));
                saveStream.write(res);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
