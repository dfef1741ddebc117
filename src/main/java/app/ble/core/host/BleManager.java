/*
 * Single entry point for the host role: it runs one BLE scan at a time and keeps one Connection
 * per MAC address. Characteristic, notification, MTU and PHY calls all go to the connection opened
 * last, through current(), which throws until connect has been called. The Connection itself then
 * refuses work until its link reports connected. Scan and connect check the adapter each time, so
 * a missing or disabled adapter surfaces as a BLELibException.
 */
package app.ble.core.host;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.ble.core.host.callback.gatt.MtuCallback;
import app.ble.core.host.callback.listener.NotifyCallback;
import app.ble.core.host.callback.phy.PhyReadCallback;
import app.ble.core.host.callback.phy.PhyUpdateCallback;
import app.ble.core.host.connect.ConnectOption;
import app.ble.core.host.connect.Connection;
import app.ble.core.host.connect.callback.ConnectCallback;
import cn.zenmerel.bledemo.WCHApplication;
import cn.zenmerel.blelib.exception.BLELibException;

/**
 * The host side of the library: one scan at a time and one GATT connection per MAC address. The
 * characteristic operations work on the connection opened last.
 */
public class BleManager {
    private static final BleManager instance = new BleManager();

    /**
     * Keyed by MAC; an entry stays after disconnect until closeAll, or until a new connect for the
     * same address replaces it.
     */
    private final Map<String, Connection> connections = new HashMap<>();
    /**
     * Set by connect before the link is up, so operations reach this connection at once and fail
     * inside it until it reports connected.
     */
    private Connection current;
    /**
     * The callback of the scan now running, kept because stopScan needs the same object to stop
     * it; null when no scan runs.
     */
    private ScanCallback scanCallback;

    public static BleManager getInstance() {
        return instance;
    }

    /**
     * Stops the previous scan first, so stopScan always stops the one running.
     */
    public void startScan(ScanFilter filter, ScanCallback callback) throws BLELibException {
        // adapter() throws when Bluetooth is off, before anything is stopped or started.
        BluetoothLeScanner scanner = adapter().getBluetoothLeScanner();
        stopScan();
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();
        scanner.startScan(Collections.singletonList(filter), settings, callback);
        scanCallback = callback;
    }

    public void stopScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With the adapter off or gone there is nothing to stop through, but the stored callback
        // is still dropped, so the next startScan begins clean.
        if (scanCallback != null && adapter != null && adapter.isEnabled())
            adapter.getBluetoothLeScanner().stopScan(scanCallback);
        scanCallback = null;
    }

    /**
     * A connection already held for the same address is closed first.
     */
    public void connect(ConnectOption option, ConnectCallback callback) throws BLELibException {
        BluetoothAdapter adapter = adapter();
        Connection old = connections.get(option.getMac());
        // Quiet, so the replaced link closes at once and reports no onDisconnected to its old
        // callback.
        if (old != null) old.disconnect(true);
        current = new Connection(option.getMac(), callback);
        connections.put(option.getMac(), current);
        current.connect(WCHApplication.getInstance(), adapter.getRemoteDevice(option.getMac()));
    }

    public void disconnect(boolean quiet) throws BLELibException {
        // Acts only on the newest connection; its map entry stays, so isConnected for that MAC
        // reads the link's own flag.
        current().disconnect(quiet);
    }

    public void closeAll(boolean quiet) throws BLELibException {
        // Each link gets the same quiet flag; the map and current are dropped right after, whether
        // or not a reported disconnect has arrived yet.
        for (Connection connection : connections.values())
            connection.disconnect(quiet);
        connections.clear();
        current = null;
    }

    public boolean isConnected(String mac) {
        Connection connection = connections.get(mac);
        return connection != null && connection.isConnected();
    }

    /**
     * fresh reads the value from the device; otherwise the value last read or notified is returned.
     */
    public byte[] read(BluetoothGattCharacteristic characteristic, boolean fresh) throws BLELibException {
        Connection connection = current();
        // With fresh false no request is made, so this returns whatever the characteristic object
        // holds from its last read or notification.
        return fresh ? connection.read(characteristic) : characteristic.getValue();
    }

    public int write(BluetoothGattCharacteristic characteristic, byte[] data, int length) throws BLELibException {
        // The count can be below length when a packet fails partway through.
        return current().write(characteristic, data, length);
    }

    public boolean openNotify(BluetoothGattCharacteristic characteristic, NotifyCallback callback) throws BLELibException {
        return current().openNotify(characteristic, callback);
    }

    public boolean closeNotify(BluetoothGattCharacteristic characteristic) throws BLELibException {
        return current().closeNotify(characteristic);
    }

    public boolean isNotifyOpened(BluetoothGattCharacteristic characteristic) throws BLELibException {
        return current().isNotifyOpened(characteristic);
    }

    public void setNotifyCallback(BluetoothGattCharacteristic characteristic, NotifyCallback callback) throws BLELibException {
        current().setNotifyCallback(characteristic, callback);
    }

    public void setMtu(int mtu, MtuCallback callback) throws BLELibException {
        current().setMtu(mtu, callback);
    }

    /**
     * Reads the PHY of the current connection; the result arrives through the callback.
     */
    public void setPhyReadCallback(PhyReadCallback callback) throws BLELibException {
        current().readPhy(callback);
    }

    public void updatePhy(int txPhy, int rxPhy, int phyOptions, PhyUpdateCallback callback) throws BLELibException {
        current().updatePhy(txPhy, rxPhy, phyOptions, callback);
    }

    private BluetoothAdapter adapter() throws BLELibException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) throw new BLELibException("Bluetooth is not enabled");
        return adapter;
    }

    private Connection current() throws BLELibException {
        if (current == null) throw new BLELibException("not connected");
        return current;
    }
}
