package cn.zenmerel.bledemo.host.bean;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * One cyclic write: the bytes sent to a characteristic again and again.
 */
public class CyclicWriteBean {
    private BluetoothGattCharacteristic characteristic;

    private byte[] data;

    public CyclicWriteBean(BluetoothGattCharacteristic characteristic, byte[] data){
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
