package app.ble.gatt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;

import app.ble.lib.peripheral.GattServerManager;
import cn.zenmerel.blelib.exception.BLEPeripheralException;

/**
 * Sends data through GattServerManager's notification path.
 */
public class GattServer {
    private static final GattServer instance = new GattServer();

    public static GattServer getInstance() {
        return instance;
    }

    /**
     * Returns the bytes sent, or -1 when no server or host is there to send to.
     */
    public int sendData(BluetoothDevice device, BluetoothGattCharacteristic characteristic, boolean confirm,
                        byte[] data, int length) {
        try {
            return GattServerManager.getInstance().write(device, characteristic, confirm, data, length);
        } catch (BLEPeripheralException e) {
            return -1;
        }
    }
}
