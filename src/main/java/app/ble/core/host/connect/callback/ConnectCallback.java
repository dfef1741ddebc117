package app.ble.core.host.connect.callback;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;

import java.util.List;

import app.ble.core.host.connect.Connection;

/**
 * Connection events for one MAC address. Called off the main thread; callers post to the UI
 * themselves.
 */
public interface ConnectCallback {
    void onConnecting(String mac);

    void onConnected(String mac, Connection connection);

    void onServicesDiscovered(String mac, List<BluetoothGattService> services);

    void onConnectTimeout(String mac);

    void onConnectError(String mac, Throwable throwable);

    void onDisconnected(String mac, BluetoothDevice device, int status);
}
