package cn.zenmerel.bledemo.host.bean;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * One single write: the bytes to send to a characteristic.
 */
public class SingleWriteBean {
    private BluetoothGattCharacteristic characteristic;

    private byte[] data;

    public SingleWriteBean(BluetoothGattCharacteristic characteristic, byte[] data){
        this.characteristic = characteristic;
        this.data = data;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public byte[] getData() {
        return data;
    }
}
