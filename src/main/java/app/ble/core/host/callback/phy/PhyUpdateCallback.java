/*
 * Receives the PHY chosen after a preferred-PHY request, with its status.
 */
package app.ble.core.host.callback.phy;

import android.bluetooth.BluetoothGatt;

public interface PhyUpdateCallback {
    void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status);
}
