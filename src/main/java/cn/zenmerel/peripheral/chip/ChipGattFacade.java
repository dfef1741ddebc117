/*
 * Thin static front for ChipGattBuilder. It fixes the chip type to CH9140 when building
 * advertising data and exposes the service plus the first and second characteristics, all of which
 * stay null until buildService has run.
 */
package cn.zenmerel.peripheral.chip;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import cn.zenmerel.peripheral.advertise.AdvertiseConfig;

import java.util.ArrayList;

/**
 * @description Ble相关内容封装的类<br>
 * 对上层提供封装的接口
 */
public class ChipGattFacade {
    public static BluetoothGattService getService() {
        return ChipGattBuilder.getService();
    }
    
    /**
     * Always advertises with the CH9140 manufacturer payload.
     */
    public static AdvertiseConfig buildAdvertise() {
        return ChipGattBuilder.buildAdvertise(CH914XChipType.CH9140);
    }
    
    public static ArrayList<BluetoothGattService> buildService() {
        return ChipGattBuilder.buildService();
    }
    
    public static BluetoothGattCharacteristic getSecondCharacteristic() {
        return ChipGattBuilder.getSecondCharacteristic();
    }
    
    public static BluetoothGattCharacteristic getFirstCharacteristic() {
        return ChipGattBuilder.getFirstCharacteristic();
    }
}
