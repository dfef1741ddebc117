/*
 * Streams a file to a connected central on a background thread, reading 1024-byte chunks and
 * pushing each chunk through GattServer.sendData on the requested characteristic. The activity is
 * held weakly and looked up at each stage, and it receives the start, progress, error and result
 * callbacks. doInBackground returns 0 or a negative code, and onPostExecute or onCancelled reports
 * onResult(true) only for 0.
 */
package cn.zenmerel.peripheral.filetransfer;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.AsyncTask;

import app.ble.gatt.GattServer;

import cn.zenmerel.peripheral.PeripheralActivity;
import cn.zenmerel.peripheral.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * 文件传输的异步任务<br>
 * 使用弱引用避免发生内存泄露
 */
public class FileSendTask extends AsyncTask<FileSendRequest, Integer, Integer> {
    private WeakReference<PeripheralActivity> activityRef;
    /**
     * Size of the file being sent, passed as the fileSize argument of every progress callback.
     */
    private long totalLength = 0;
    private boolean sending = false;// 该模块没有考虑到断点的情况
    
    public FileSendTask(PeripheralActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }
    
    @Override
    protected Integer doInBackground(FileSendRequest... params) {
        Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
        // Looked up once here, so the activity is held strongly for the rest of the transfer.
        PeripheralActivity activity = activityRef.get();

        // -3 is also returned for an I/O failure while reading, which falls through the catch to
        // the final return.
        if (activity == null || activity.isDestroyed() || isCancelled()) {
            return -3;
        }
        
        FileSendRequest request = params[0];
        
        BluetoothDevice device = request.getDevice();
        BluetoothGattCharacteristic characteristic = request.getCharacteristic();
        File file = request.getFile();
        
        // Codes: -5 for a missing device or characteristic, -6 for a missing file, -4 for a short
        // send, -5 for cancellation mid-transfer, and 0 when all bytes were sent.
        if (device == null || characteristic == null) {
            activity.onError2("");
            return -5;
        }
        if (file == null || !file.exists()) {
            activity.onError2("发送文件不存在");
            return -6;
        }
        
        if (file != null) {
            if (file.exists()) {
                totalLength = file.length();

                FileInputStream inputStream = null;
                FileChannel channel = null;
                try {
                    inputStream = new FileInputStream(file);
                    channel = inputStream.getChannel();
                    ByteBuffer buffer = ByteBuffer.allocate(1024);
                    byte[] readByte = new byte[1024];
                    int currentReadLength;
                    long current = 0;// 当前长度
                    // read returns -1 only at end of file, which ends the loop. Cancellation is
                    // checked before each read.
                    while (!isCancelled() && (currentReadLength = channel.read(buffer)) != -1) {

                        
                        buffer.flip();
                        /*
                        没出现问题时，先读取和发送都是1024个字节
                        读到文件结束后，再一次读取就是-1了
                        读到文件结束后，currentReadLength也是最后一次真实的读取长度
                         */
                        buffer.get(readByte, 0, currentReadLength);
                        // Any result other than the full chunk length aborts with -4 after the
                        // earlier chunks have already gone out.
                        int currentSendLength = GattServer.getInstance().sendData(device, characteristic, false,
                                readByte, currentReadLength);

                        if (currentSendLength != currentReadLength) {
                            return -4;
                        }

                        current += currentSendLength;

                        // Called directly on this worker thread, not through publishProgress. For
                        // a 2500-byte file the calls are (1024, 1024, 2500), (1024, 2048, 2500)
                        // and (452, 2500, 2500).
                        activity.onProgress(currentSendLength, current, totalLength);
                        // Every byte that was read has been taken, so compact leaves the buffer
                        // empty and clear readies it for the next full read.
                        buffer.compact();// 缓存按照去除已读的数据后的未读取数据
                        buffer.clear();// 把缓存还原成丢数据前的状态，丢数据前的状态position是最后，limit为丢数据后总共的空间数
                    }
                    // A cancel during the loop returns -5, and because the task is cancelled the
                    // result goes to onCancelled instead of onPostExecute.
                    if (isCancelled()) {
                        return -5;
                    }
                    return 0;
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The channel and stream are closed on every exit from the try block,
                    // including the early -4 and -5 returns.
                    if (channel != null) {
                        try {
                            channel.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return -3;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }
    
    @Override
    protected void onPreExecute() {
        PeripheralActivity activity = activityRef.get();
        
        // onSendStart is skipped when the activity is already gone or the task was cancelled
        // before it started.
        if (activity == null || activity.isDestroyed() || isCancelled()) {
            return;
        }

        sending = true;
        activity.onSendStart();
        LogUtils.logDebug("");
    }
    
    @Override
    protected void onPostExecute(Integer result) {// 如果当前对象被 cancel 了, 就不会执行该回调
        PeripheralActivity activity = activityRef.get();
       
        // A destroyed or collected activity receives no result.
        if (activity == null || activity.isDestroyed() || isCancelled()) {
            return;
        }
        LogUtils.logDebug("" + result);

        if (result == 0) {
            LogUtils.logDebug("");
            activity.onResult(true);
        } else {
            LogUtils.logDebug("");
            activity.onResult(false);
        }
    }

    @Override
    protected void onCancelled(Integer result) {
        // Runs instead of onPostExecute after a cancel, with whatever doInBackground returned;
        // only 0 counts as success.
        sending = false;

        PeripheralActivity activity = activityRef.get();

        if (activity == null || activity.isDestroyed()) {
            return;
        }
        LogUtils.logDebug("" + result);
        if (result == 0) {
            LogUtils.logDebug("");
            activity.onResult(true);
        } else {
            LogUtils.logDebug("");
            activity.onResult(false);
        }
    }
}
