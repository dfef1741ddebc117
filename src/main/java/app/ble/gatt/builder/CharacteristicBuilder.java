/*
 * Collects descriptors and builds a GATT characteristic with the given UUID, properties and
 * permissions. Each collected descriptor is attached in the order it was added, and build can be
 * called again after more addDescriptor calls.
 */
package app.ble.gatt.builder;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CharacteristicBuilder {
    private final UUID uuid;
    private final int properties;
    private final int permissions;
    /**
     * Kept across build calls, so each build attaches every descriptor added so far, including the
     * same descriptor objects again.
     */
    private final List<BluetoothGattDescriptor> descriptors = new ArrayList<>();

    public CharacteristicBuilder(UUID uuid, int properties, int permissions) {
        this.uuid = uuid;
        this.properties = properties;
        this.permissions = permissions;
    }

    public void addDescriptor(BluetoothGattDescriptor descriptor) {
        descriptors.add(descriptor);
    }

    /**
     * A new characteristic holding the descriptors added so far.
     */
    public BluetoothGattCharacteristic build() {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, properties, permissions);
        for (BluetoothGattDescriptor descriptor : descriptors)
            characteristic.addDescriptor(descriptor);
        return characteristic;
    }
}
