/*
 * Collects characteristics and builds a GATT service of the given UUID and type (primary or
 * secondary), holding them in the order added.
 */
package app.ble.gatt.builder;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ServiceBuilder {
    private final UUID uuid;
    private final int serviceType;
    /**
     * Kept across build calls, so a later build includes every characteristic added so far.
     */
    private final List<BluetoothGattCharacteristic> characteristics = new ArrayList<>();

    public ServiceBuilder(UUID uuid, int serviceType) {
        this.uuid = uuid;
        this.serviceType = serviceType;
    }

    public void addCharacteristic(BluetoothGattCharacteristic characteristic) {
        characteristics.add(characteristic);
    }

    /**
     * A new service holding the characteristics added so far.
     */
    public BluetoothGattService build() {
        BluetoothGattService service = new BluetoothGattService(uuid, serviceType);
        for (BluetoothGattCharacteristic characteristic : characteristics)
            service.addCharacteristic(characteristic);
        return service;
    }
}
