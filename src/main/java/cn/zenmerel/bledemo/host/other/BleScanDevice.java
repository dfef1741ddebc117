/*
 * Holds one scan hit: the platform device, its address, signal strength, raw advertising bytes
 * and, with the five-argument constructor, the full ScanResult. It also carries a type, liked and
 * bonded flags that the scan itself does not set. The two full constructors take the display name
 * from the device and use "N/A" when it reports none. The no-argument constructor leaves
 * everything to setters, so device, name, record and scanResult may stay null.
 */
package cn.zenmerel.bledemo.host.other;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;

import androidx.annotation.NonNull;

/**
 * 封装扫描的实体
 */

public class BleScanDevice {
    private BluetoothDevice device;
    private String name;
    private int rssi;
    /**
     * Stored by reference in the constructors and setter, so changes to the caller's array show
     * here.
     */
    private byte[] scanRecord;
    private String address;
    private ScanResult scanResult;

    /**
     * Defaults: type 0, not liked, not bonded, until a setter changes them.
     */
    private int type = 0;
    private boolean liked = false;
    private boolean bonded = false;


    public BleScanDevice() {
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }

    public ScanResult getScanResult() {
        return scanResult;
    }

    public int getType() {
        return type;
    }

    public boolean isBonded() {
        return bonded;
    }

    public boolean isLiked() {
        return liked;
    }

    /**
     * False when no device is set or when the device type is classic, dual-mode or unknown.
     */
    public boolean isLeDevice() {
        return device != null && device.getType() == BluetoothDevice.DEVICE_TYPE_LE;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public void setBonded(boolean bonded) {
        this.bonded = bonded;
    }

    public void setScanRecord(byte[] scanRecord) {
        this.scanRecord = scanRecord;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Leaves scanResult null, so readers such as the advertising detail dialog must handle that
     * case.
     */
    public BleScanDevice(@NonNull BluetoothDevice device, @NonNull String address, @NonNull int rssi,  @NonNull byte[] scanRecord) {
        this.device = device;
        this.address = address;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        // getName() is called a second time only when the first call returned non-null.
        name= device.getName()==null?"N/A":device.getName();
    }



    /**
     * Same as the four-argument constructor but also keeps the ScanResult; device must not be
     * null, since its name is read here.
     */
    public BleScanDevice( BluetoothDevice device, String address, int rssi, byte[] scanRecord,ScanResult scanResult) {
        this.device = device;
        this.address = address;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        name= device.getName()==null?"N/A":device.getName();
        this.scanResult = scanResult;
    }
}
