package app.ble.lib.peripheral.callback;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * GATT server events, called on the Bluetooth binder thread. Read and write requests are answered
 * with GattServerManager.sendResponse.
 */
public interface GattServerCallback {
    void onConnected(BluetoothDevice device);

    void onDisconnected(BluetoothDevice device);

    void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset,
                                     BluetoothGattCharacteristic characteristic);

    void onCharacteristicWriteRequest(BluetoothDevice device, int requestId,
                                      BluetoothGattCharacteristic characteristic,
                                      boolean preparedWrite, boolean responseNeeded,
                                      int offset, byte[] value);

    void onDescriptorReadRequest(BluetoothDevice device, int requestId, int offset,
                                 BluetoothGattDescriptor descriptor);

    void onDescriptorWriteRequest(BluetoothDevice device, int requestId,
                                  BluetoothGattDescriptor descriptor,
                                  boolean preparedWrite, boolean responseNeeded,
                                  int offset, byte[] value);

    void onMtuChanged(BluetoothDevice device, int mtu);
}
