/*
 * Bundles the target device, the characteristic to send through and the file whose bytes are sent.
 * FileSendTask uses only the first request and rejects a null device or characteristic and a
 * missing file.
 */
package cn.zenmerel.peripheral.filetransfer;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;

import java.io.File;

/**
 * 发送文件的请求
 */
public class FileSendRequest {
    private BluetoothDevice device;
    private BluetoothGattCharacteristic characteristic;
    private File file;

    public FileSendRequest(BluetoothDevice device, BluetoothGattCharacteristic characteristic, File file) {
        this.device = device;
        this.characteristic = characteristic;
        this.file = file;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public File getFile() {
        return file;
    }
}
