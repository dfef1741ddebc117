/*
 * Checks that the bytes written to an output file match a reference file, using two threads.
 * openOutputStream opens the destination, and each write appends its bytes to that file and queues
 * a copy in sendBuffer under a fair ReentrantLock. startCompare opens the reference file and
 * starts a CompareThread, which repeatedly drains sendBuffer under the same lock and matches the
 * drained bytes against the next bytes read from the reference file through compareBuffer. The
 * thread stops on the first negative compareData result, reporting onMismatch, or after
 * stopCompare, reporting onComplete, and then closes the reference file.
 */
package cn.zenmerel.peripheral.filetransfer;

import androidx.annotation.NonNull;

import app.ble.util.HexUtils;

import cn.zenmerel.peripheral.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 该类用于对比发送的内容和文件中的内容是否一致
 */
public class FileComparer {
    
    private static FileComparer instance;

    /**
     * Receives the file bytes taken out of compareBuffer. It has the same capacity as
     * compareBuffer, so a single take never exceeds it.
     */
    private final byte[] compareBytes = new byte[1024];// TODO 这个长度读取预留的空间最好是动态的
    private FileInputStream inputStream;
    private FileOutputStream outputStream;
    private FileChannel compareChannel;
    private CompareListener listener;
    
    public interface CompareListener {
        /**
         * 发送内容和文件内容不一致或者数据量都不一致
         */
        void onMismatch();

        /**
         * 主动关闭比较线程
         */
        void onComplete();
    }
    
    /**
     * Volatile because stopCompare clears it from another thread while CompareThread checks it on
     * every loop pass.
     */
    private volatile boolean running;
    // 发送的数据会被缓存在该Buffer中, 直到类中的比较函数取走
    private final ByteBuffer sendBuffer = ByteBuffer.allocate(1024);
    
    /**
     * Holds bytes read from the reference file that have not been compared yet. Between calls it
     * stays in write mode, with position equal to the number of pending bytes.
     */
    private final ByteBuffer compareBuffer = ByteBuffer.allocate(1024);
    
    public FileComparer() {
        
    }
    
    private void clearCompareBuffer() {
        compareBuffer.clear();
    }
    
    private void clearSendBuffer() {
        sendBuffer.clear();
    }
    
    /**
     * Runs at the end of CompareThread.run. Clearing compareBuffer here means a later startCompare
     * begins with no pending file bytes.
     */
    private void closeCompareStreams() {
        if (compareChannel != null) {
            try {
                compareChannel.close();
                compareChannel = null;
                LogUtils.logDebug("关闭compareChannel");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (inputStream != null) {
            try {
                inputStream.close();
                inputStream = null;
                LogUtils.logDebug("关闭compareInStream");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        clearCompareBuffer();
    }
    
    private final long timeoutMs = 2000;// 获取缓存锁的超时时间
    
    /**
     * Appends data to sendBuffer if the lock is acquired within timeoutMs. It returns false on
     * timeout, on interruption, or when the data exceeds the free space: for example, with 1000
     * bytes already queued, a 100-byte write overflows and put transfers nothing.
     */
    private boolean offerToSendBuffer(byte[] data) {
        try {
            if (lock.tryLock(timeoutMs, TimeUnit.MILLISECONDS)) {
                try {
                    sendBuffer.put(data);
                } catch (BufferOverflowException e) {
                    // 缓存已满(对比线程已停止或未启动)
                    return false;
                } finally {
                    lock.unlock();
                }
                return true;
            }
            return false;

        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Consumer loop. Each pass takes everything queued in sendBuffer and compares it in one
     * compareData call while still holding the lock, so write callers wait in offerToSendBuffer
     * for as long as any file read takes.
     */
    class CompareThread extends Thread {
        /** 
         * 不能保证每一次取出来都可以比对, 因为比较算法操作时, 长度匹配存在不足的情况
         * <p>
         * 1. 长度匹配  2. 比较算法 3. 出错处理
         */
        private final byte[] buffer = new byte[1024];

        public CompareThread() {
            
        }
        
        @Override
        public void run() {
            LogUtils.logDebug("");
            while (running) {
                // An untimed tryLock ignores the lock's fairness and returns immediately, so the
                // loop spins without sleeping whenever the lock is busy or the buffer is empty;
                // the finally block releases the lock even on continue.
                if (lock.tryLock()) {
                    try {
                        int remaining = sendBuffer.position();// 缓存的有效数据
                        if (remaining == 0) {
                            continue;
                        }
                        // flip, get and compact move all queued bytes into the local array,
                        // leaving sendBuffer empty and back in write mode.
                        sendBuffer.flip();
                        sendBuffer.get(buffer, 0, remaining);// 获取了remaining字节的数据
                        sendBuffer.compact();// 将未读取的数据移动到指定以保存更多数据
                        int code = compareData(buffer, remaining);
                        // Any negative code stops comparing and reports a mismatch, including -3,
                        // which means the reference file has not yet supplied enough bytes.
                        if (code < 0) {
                            LogUtils.logDebug("内容对比出错");
                            if (listener != null) {
                                listener.onMismatch();
                            }
                            break;
                        }
                    } finally {
                        lock.unlock();
                    }
                } else {
                    LogUtils.logDebug("");
                }
            }
            LogUtils.logDebug("");
            // onComplete fires only when stopCompare ended the loop. After a mismatch running is
            // still true, so only onMismatch is delivered.
            if (!running && listener != null) {
                listener.onComplete();
            }
            closeCompareStreams();
        }
    }
    
    private final ReentrantLock lock = new ReentrantLock(true);
    
    public static FileComparer getInstance() {
        if (instance == null) {
            synchronized (FileComparer.class) {
                instance = new FileComparer();
            }
        }
        return instance;
    }

    /**
     * 关闭写入文件流
     */
    public void closeOutputStream() {
        // Flushes and closes the destination, then empties sendBuffer so that bytes queued during
        // this transfer are not compared later.
        if (outputStream != null) {
            try {
                outputStream.flush();
                outputStream.close();
                outputStream = null;
                LogUtils.logDebug("关闭saveOutputStream");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        clearSendBuffer();
    }
    
    /**
     * The file must already exist. This resets compareBuffer and running before starting a new
     * CompareThread, and that thread is responsible for closing the stream and channel opened
     * here.
     */
    public void startCompare(@NonNull File file, @NonNull CompareListener listener) throws IOException {
        if (file == null) {
            throw new IOException("file is null");
        }
        if (!file.exists()) {
            throw new IOException("file doesn't exist");
        }
        inputStream = new FileInputStream(file);
        compareChannel = inputStream.getChannel();
        this.listener = listener;
        clearCompareBuffer();
        running = true;
        new CompareThread().start();
        
    }

    /**
     * 如果一次传输没有完成后，再重新创建该对象进行写入，会导致源文件进行覆盖，导致当前也无法进行文件内容的对比
     * @param file 要获取的文件，请在外部中确定文件没有问题
     * @throws IOException
     */
    public void openOutputStream(@NonNull File file) throws IOException {
        if (file == null) {
            throw new IOException("file is null");
        }
        if (!file.exists()) {
            throw new IOException("file doesn't exist");
        }
        // 先关闭上一次未关闭的输出流
        closeOutputStream();
        // Opening a FileOutputStream this way truncates the existing file, so a restarted transfer
        // writes into an empty destination.
        outputStream = new FileOutputStream(file);
    }

    /**
     * @return 0表示成功或未打开输出流, -2表示写入文件出错, -3表示放入缓存超时或缓存已满
     */
    public synchronized int write(byte[] content) {
        
        if (outputStream == null) {
            return 0;
        }
        try {
            LogUtils.logDebug("" + HexUtils.toHexString(content));
            outputStream.write(content);
            // Queuing happens after the file write, so when -3 is returned the bytes are in the
            // file but were not queued for comparison.
            if (!offerToSendBuffer(content)) {
                LogUtils.logDebug("");
                return -3;
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.logDebug("");
            return -2;
        }
        return 0;
    }
    
    /**
     * 手动结束Compare线程 <br>
     * 这种情况下不通知崩溃广播
     */
    public void stopCompare() {
        LogUtils.logDebug("主动关闭CompareFileThread");
        running = false;
    }

    /**
     * 从文件中读取内容(后发), 从sendBuffer获取发送内容(先发)，然后比较二者内容<br> 
     * @param content 待检测的数据
     * @param length 待检测数据的长度
     * <p>
     * TODO 如果第一次比较的时候来自于串口的数据比较少, 第二次多了一些数据, 也会被判断数据量不足
     * @return 小于0说明对比出错或数据不足，等于0说明对比一致
     */
    private int compareData(byte[] content, int length) {
        LogUtils.logDebug("开始对比内容");
        // Return codes: -1 means no reference file is open, -2 means the content differs, -3 means
        // there are still too few file bytes after a read, -4 means the read failed, -10 means the
        // end of the reference file was reached, and 0 means the bytes match.
        if (compareChannel != null) {
            final int total = compareBuffer.position();
            LogUtils.logDebug(String.format(Locale.getDefault(),"当前数据长度(需要/总计)%d/%d", length, total));
            // Example: with length 20 and 1004 bytes pending, the 20 bytes are taken directly and
            // compact leaves 984 pending.
            if (total >= length) {
                // 缓存中的数据足够，直接处理。如果此时文件读完你缓存中还有剩余的数据是不会继续读取的，知道处理完毕剪切剩余数据
                compareBuffer.flip();
                compareBuffer.get(compareBytes, 0, length);// 返回读取的数据到存储容器中
                compareBuffer.compact();
                if (!ByteCompare.matchPrefix(content, compareBytes, length)) {
                    return -2;
                }
            } else {
                // 缓存中的数据不足
                try {
                    LogUtils.logDebug("尝试读取文件");
                    // The read fills at most the buffer's free space and appends after any pending
                    // bytes.
                    int currentReadLength =  compareChannel.read(compareBuffer);// FileChannel读取固定长度的内容
                    LogUtils.logDebug(String.format(Locale.getDefault(),"从文件中读取了%d字节", currentReadLength));
                    if (currentReadLength == -1) {// 比较时，表明内容读取完毕了
                        LogUtils.logDebug("对比文件已经读到结尾");
                        return -10;// TODO 先假设文件读完数据和缓存也匹配，后面可以优化。但其实也不匹配，传输数据大于文件，缓存数据过多我也没法来处理
                    }
                    // For example, 10 bytes pending plus a 50-byte read makes 60, which is still
                    // short of a 100-byte length.
                    if (compareBuffer.position() < length) {
                        LogUtils.logDebug("即使读取后，仍然没有足够数据");
                        return -3;
                    }
                    compareBuffer.flip();
                    compareBuffer.get(compareBytes, 0, length);
                    compareBuffer.compact();
                    if (!ByteCompare.matchPrefix(content, compareBytes, length)) {
                        return -2;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return -4;
                }
            }
        } else {
            return -1;
        }
        return 0;
    }
}
