package app.ble.gatt.builder;

import android.bluetooth.BluetoothGattDescriptor;

import java.util.UUID;

public class DescriptorBuilder {
    private final UUID uuid;
    private final int permissions;

    public DescriptorBuilder(UUID uuid, int permissions) {
        this.uuid = uuid;
        this.permissions = permissions;
    }

    /**
     * A new descriptor on each call, so one builder can serve several characteristics.
     */
    public BluetoothGattDescriptor build() {
        return new BluetoothGattDescriptor(uuid, permissions);
    }
}
