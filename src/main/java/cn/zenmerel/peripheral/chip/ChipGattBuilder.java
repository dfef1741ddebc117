/*
 * Builds the advertising configuration and the single GATT service that the peripheral exposes. It
 * keeps the built service and its three characteristics in static fields so that other code can
 * reach them later. buildAdvertise keeps no state and depends only on the chip type's manufacturer
 * payload. buildService must run before any getter: until then the getters return null, and each
 * later call replaces all four references.
 */
package cn.zenmerel.peripheral.chip;

import static android.bluetooth.BluetoothGattCharacteristic.PERMISSION_READ;
import static android.bluetooth.BluetoothGattCharacteristic.PERMISSION_WRITE;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE;
import static cn.zenmerel.peripheral.advertise.ManufacturerIds.MANUFACTURER_ID;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;

import app.ble.gatt.builder.CharacteristicBuilder;
import app.ble.gatt.builder.DescriptorBuilder;
import app.ble.gatt.builder.ServiceBuilder;

import cn.zenmerel.peripheral.advertise.AdvertiseConfig;
import cn.zenmerel.peripheral.advertise.ManufacturerDataMap;

import java.util.ArrayList;
import java.util.UUID;

/**
 * 芯片相关服务和特征的实现
 */
public class ChipGattBuilder {
    
    /**
     * These four references are written only by buildService and read by the static getters, so
     * they always reflect the most recent build.
     */
    private static BluetoothGattService service;
    
    private static BluetoothGattCharacteristic firstCharacteristic;
    
    private static BluetoothGattCharacteristic secondCharacteristic;
    
    private static BluetoothGattCharacteristic thirdCharacteristic;
    
    /**
     * Descriptor UUIDs used by the read and write descriptor builders in buildService.
     */
    private final static UUID readUuid = UUID.fromString("");
    
    private final static UUID writeUuid = UUID.fromString("");
    
    private final static UUID serviceUuid = UUID.fromString("");
    
    /**
     * UUIDs of the three characteristics, which are added to the service in this order.
     */
    private final static UUID firstCharacteristicUuid = UUID.fromString("");
    
    private final static UUID secondCharacteristicUuid = UUID.fromString("");
    
    private final static UUID thirdCharacteristicUuid = UUID.fromString("");
    
    public static BluetoothGattCharacteristic getThirdCharacteristic() {
        return thirdCharacteristic;
    }
    
    public static BluetoothGattService getService() {
        return service;
    }
    
    /**
     * 创建广播数据
     * @param type 不同的芯片类型的section data不同
     * @return 返回广播包的配置,里面包含广播数据和扫描响应数据以及广播设置
     */
    public static AdvertiseConfig buildAdvertise(CH914XChipType type) {
        // A timeout of 0 keeps advertising running until it is stopped explicitly. The
        // advertisement must be connectable so that a central can open a GATT connection to the
        // service.
        AdvertiseSettings mSettings = new AdvertiseSettings.Builder()
                .setTimeout(0)
                .setConnectable(true)
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_MEDIUM)
                .build();
        // The main packet leaves out the device name and carries the TX power level plus the
        // chip-specific manufacturer data keyed by MANUFACTURER_ID.
        AdvertiseData data = new AdvertiseData.Builder()
                .setIncludeDeviceName(false)
                .setIncludeTxPowerLevel(true)
                .addManufacturerData(MANUFACTURER_ID, ManufacturerDataMap.getManufacturerData(type))
                .build();

        // The scan response repeats the TX power and manufacturer data and adds the device name
        // that the main packet omits.
        AdvertiseData scanRespData = new AdvertiseData.Builder()
                .setIncludeDeviceName(true)
                .setIncludeTxPowerLevel(true)
                .addManufacturerData(MANUFACTURER_ID, ManufacturerDataMap.getManufacturerData(type))
                .build();
        return new AdvertiseConfig(mSettings, data, scanRespData);
    } 
    
    /**
     * 创建服务和特征
     * @return 返回服务列表 
     */
    public static ArrayList<BluetoothGattService> buildService() {
        ArrayList<BluetoothGattService> serviceList = new ArrayList<>();

        ServiceBuilder customService = new ServiceBuilder(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // Both descriptor builders grant read and write permission and differ only in their UUID.
        DescriptorBuilder readDescriptor = new DescriptorBuilder(readUuid, PERMISSION_WRITE | PERMISSION_READ);
        DescriptorBuilder writeDescriptor = new DescriptorBuilder(writeUuid, PERMISSION_WRITE | PERMISSION_READ);

        // The first characteristic can be read and notified but not written, and it carries both
        // descriptors.
        CharacteristicBuilder firstCharacteristicBuilder =
                new CharacteristicBuilder(firstCharacteristicUuid, PROPERTY_NOTIFY | PROPERTY_READ, PERMISSION_WRITE | PERMISSION_READ);
        firstCharacteristicBuilder.addDescriptor(writeDescriptor.build());
        firstCharacteristicBuilder.addDescriptor(readDescriptor.build());

        // The second characteristic only accepts writes and carries just the read descriptor.
        CharacteristicBuilder secondCharacteristicBuilder =
                new CharacteristicBuilder(secondCharacteristicUuid, BluetoothGattCharacteristic.PROPERTY_WRITE, PERMISSION_WRITE | PERMISSION_READ);
        secondCharacteristicBuilder.addDescriptor(readDescriptor.build());

        // The third characteristic supports notify, write and read and carries both descriptors.
        // All three characteristics grant read and write permission.
        CharacteristicBuilder thirdCharacteristicBuilder =
                new CharacteristicBuilder(thirdCharacteristicUuid, PROPERTY_NOTIFY | PROPERTY_WRITE | PROPERTY_READ,
                        PERMISSION_WRITE | PERMISSION_READ);
        thirdCharacteristicBuilder.addDescriptor(writeDescriptor.build());
        thirdCharacteristicBuilder.addDescriptor(readDescriptor.build());

        // The characteristics are stored in the static fields before they are added to the
        // service, so the getters hand out the same objects that were passed to addCharacteristic.
        firstCharacteristic = firstCharacteristicBuilder.build();
        secondCharacteristic = secondCharacteristicBuilder.build();
        thirdCharacteristic = thirdCharacteristicBuilder.build();
        
        customService.addCharacteristic(firstCharacteristic);
        customService.addCharacteristic(secondCharacteristic);
        customService.addCharacteristic(thirdCharacteristic);

        // The returned list holds exactly this one service.
        service = customService.build();
        serviceList.add(service);
        
        return serviceList;
    }
    
    public static BluetoothGattCharacteristic getFirstCharacteristic() {
        return firstCharacteristic;
    }
    
    public static BluetoothGattCharacteristic getSecondCharacteristic() {
        return secondCharacteristic;
    }
}
