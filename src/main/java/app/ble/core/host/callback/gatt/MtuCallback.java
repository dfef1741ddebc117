/*
 * Receives the answer to an MTU request: new size and status.
 */
package app.ble.core.host.callback.gatt;

import android.bluetooth.BluetoothGatt;

public interface MtuCallback {
    void onMtuChanged(BluetoothGatt gatt, int mtu, int status);
}
