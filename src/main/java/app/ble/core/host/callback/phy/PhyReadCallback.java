/*
 * Receives the transmit and receive PHY read from a link, with status.
 */
package app.ble.core.host.callback.phy;

import android.bluetooth.BluetoothGatt;

public interface PhyReadCallback {
    void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status);
}
