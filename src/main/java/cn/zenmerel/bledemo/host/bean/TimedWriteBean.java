/*
 * Describes one timed-write item: a target characteristic, the bytes to write, and an interval.
 * The only constructor sets all three; the default of 0 for interval is always replaced by the
 * constructor argument. The byte array is stored by reference, not copied, so later changes the
 * caller makes to that array show through getData.
 */
package cn.zenmerel.bledemo.host.bean;

import android.bluetooth.BluetoothGattCharacteristic;

public class TimedWriteBean {
    /**
     * 要写入的特征
     */
    private BluetoothGattCharacteristic characteristic;

    /**
     * 要写入的数据
     */
    private byte[] data;

    /**
     * 间隔时长
     */
    private int interval = 0;

    /**
     * 定时写入项目
     * @param characteristic 特征
     * @param data 数据
     * @param interval 间隔时长
     */
    public TimedWriteBean(BluetoothGattCharacteristic characteristic, byte[] data,int interval){
        this.characteristic = characteristic;
        this.data = data;
        this.interval = interval;
    }


    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public byte[] getData() {
        return data;
    }

    public int getInterval() {
        return interval;
    }

    public void setCharacteristic(BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
