/*
 * Holds one GATT client link and turns the stack's asynchronous answers into blocking calls. read,
 * write and the notification switches each arm a CountDownLatch with begin(), issue one request,
 * and wait up to OPERATION_TIMEOUT. The matching stack callback stores its status and value
 * through finish(). synchronized keeps one such request in flight, which the shared pending fields
 * rely on. The link goes from connecting to connected in onConnectionStateChange; close() ends it
 * for good and wakes any waiter with a failure. The connect timer runs on the main looper and is
 * cancelled by a successful connect or any disconnect.
 */
package app.ble.core.host.connect;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.ble.core.host.callback.gatt.MtuCallback;
import app.ble.core.host.callback.listener.NotifyCallback;
import app.ble.core.host.callback.phy.PhyReadCallback;
import app.ble.core.host.callback.phy.PhyUpdateCallback;
import app.ble.core.host.connect.callback.ConnectCallback;
import cn.zenmerel.blelib.exception.BLELibException;

/**
 * One GATT link to one device. Read, write and notify switching block the calling thread until the
 * stack answers, one at a time; every callback is delivered on the Bluetooth binder thread, except
 * onConnectTimeout, which comes from the main looper.
 */
public class Connection extends BluetoothGattCallback {
    /**
     * Standard Client Characteristic Configuration descriptor; writing it switches notifications
     * or indications on the remote device.
     */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Milliseconds allowed from connectGatt to a connected state before the timeout runnable gives
     * up.
     */
    private static final long CONNECT_TIMEOUT = 10000;
    /**
     * Milliseconds each blocking request waits for its stack callback.
     */
    private static final long OPERATION_TIMEOUT = 5000;

    private final String mac;
    private final ConnectCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Concurrent because the binder thread reads it in onCharacteristicChanged while callers
     * change it.
     */
    private final Map<String, NotifyCallback> notifyCallbacks = new ConcurrentHashMap<>();
    private final Set<String> notifyOpened = Collections.synchronizedSet(new HashSet<String>());
    private BluetoothGatt gatt;
    /**
     * True only between a successful connected state and close; requireGatt gates every operation
     * on it.
     */
    private volatile boolean connected;
    /**
     * Set by close and never cleared, so a Connection is not reused; later disconnect events and
     * timeouts are ignored once it is set.
     */
    private volatile boolean closed;
    /**
     * 23 is the default ATT MTU; only a successful onMtuChanged updates it, and write uses it to
     * size packets.
     */
    private volatile int mtu = 23;
    private MtuCallback mtuCallback;
    private PhyReadCallback phyReadCallback;
    private PhyUpdateCallback phyUpdateCallback;
    /**
     * Latch of the request in flight; finish counts down whichever latch is stored here, so begin
     * must replace it before each request is sent.
     */
    private volatile CountDownLatch pending;
    /**
     * Written by finish on the binder thread and read by the waiting caller after its latch opens.
     */
    private volatile int pendingStatus;
    private volatile byte[] pendingValue;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            // The link may have connected or been closed since the post, so a late run changes
            // nothing.
            if (connected || closed) return;
            close();
            callback.onConnectTimeout(mac);
        }
    };

    public Connection(String mac, ConnectCallback callback) {
        this.mac = mac;
        this.callback = callback;
    }

    public void connect(Context context, BluetoothDevice device) {
        callback.onConnecting(mac);
        // Posted before connectGatt, so a stack that never answers still ends in onConnectTimeout.
        handler.postDelayed(timeout, CONNECT_TIMEOUT);
        // On M and later the LE transport is forced, so the device is not reached over classic
        // Bluetooth; autoConnect false makes one direct attempt.
        gatt = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? device.connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE)
                : device.connectGatt(context, false, this);
    }

    /**
     * quiet closes the link at once, so no onDisconnected follows; otherwise the stack's
     * disconnection is reported and then the link is closed.
     */
    public void disconnect(boolean quiet) {
        handler.removeCallbacks(timeout);
        // Before the link is up there is no connected state to tear down, so the link is closed
        // directly; closed then hides any later disconnect event.
        if (quiet || !connected) close();
        else gatt.disconnect();
    }

    public boolean isConnected() {
        return connected;
    }

    public synchronized byte[] read(BluetoothGattCharacteristic characteristic) throws BLELibException {
        BluetoothGatt g = requireGatt();
        // begin runs before the request, so an answer arriving at once on the binder thread finds
        // this latch armed.
        CountDownLatch latch = begin();
        // A refused request, a timeout, a failure status or a close all throw; close wakes the
        // wait with a failure instead of leaving it for the full timeout.
        if (!g.readCharacteristic(characteristic) || !await(latch))
            throw new BLELibException("read failed");
        // The value finish stored from onCharacteristicRead.
        return pendingValue;
    }

    /**
     * Writes the first length bytes in packets of MTU - 3, each confirmed by the stack, and returns
     * how many bytes went out; a failed packet ends the write early.
     */
    public synchronized int write(BluetoothGattCharacteristic characteristic, byte[] data, int length) throws BLELibException {
        BluetoothGatt g = requireGatt();
        int written = 0;
        while (written < length) {
            // The payload is MTU - 3 because each ATT write spends 3 bytes on opcode and handle;
            // with MTU 23 and length 50 the packets are 20, 20 and 10 bytes.
            byte[] packet = Arrays.copyOfRange(data, written, Math.min(length, written + mtu - 3));
            CountDownLatch latch = begin();
            characteristic.setValue(packet);
            // Stopping at the first failed packet leaves written at the bytes confirmed so far,
            // which the caller sees as a short count.
            if (!g.writeCharacteristic(characteristic) || !await(latch)) break;
            written += packet.length;
        }
        return written;
    }

    public synchronized boolean openNotify(BluetoothGattCharacteristic characteristic, NotifyCallback notifyCallback) throws BLELibException {
        String uuid = characteristic.getUuid().toString();
        // Registered before the descriptor write, so values notified as soon as the device enables
        // them are delivered; removed again if enabling fails.
        notifyCallbacks.put(uuid, notifyCallback);
        // Notification is chosen when the characteristic supports it, otherwise indication.
        byte[] value = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;
        if (!setNotification(characteristic, true, value)) {
            notifyCallbacks.remove(uuid);
            return false;
        }
        notifyOpened.add(uuid);
        return true;
    }

    public synchronized boolean closeNotify(BluetoothGattCharacteristic characteristic) throws BLELibException {
        // Local state is kept on failure, so the characteristic still counts as opened and its
        // callback stays in place.
        if (!setNotification(characteristic, false, BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE))
            return false;
        String uuid = characteristic.getUuid().toString();
        notifyOpened.remove(uuid);
        notifyCallbacks.remove(uuid);
        return true;
    }

    public boolean isNotifyOpened(BluetoothGattCharacteristic characteristic) throws BLELibException {
        requireGatt();
        return notifyOpened.contains(characteristic.getUuid().toString());
    }

    /**
     * A null callback only stops delivery; the notifications stay enabled on the device.
     */
    public void setNotifyCallback(BluetoothGattCharacteristic characteristic, NotifyCallback notifyCallback) throws BLELibException {
        requireGatt();
        if (notifyCallback == null) notifyCallbacks.remove(characteristic.getUuid().toString());
        else notifyCallbacks.put(characteristic.getUuid().toString(), notifyCallback);
    }

    public void setMtu(int mtu, MtuCallback mtuCallback) throws BLELibException {
        BluetoothGatt g = requireGatt();
        // Stored before the request because the answer comes later through onMtuChanged.
        this.mtuCallback = mtuCallback;
        if (!g.requestMtu(mtu)) throw new BLELibException("request MTU failed");
    }

    public void readPhy(PhyReadCallback phyReadCallback) throws BLELibException {
        BluetoothGatt g = requireGatt();
        // Each call replaces the stored callback; the answer arrives in onPhyRead.
        this.phyReadCallback = phyReadCallback;
        g.readPhy();
    }

    public void updatePhy(int txPhy, int rxPhy, int phyOptions, PhyUpdateCallback phyUpdateCallback) throws BLELibException {
        BluetoothGatt g = requireGatt();
        // The answer arrives in onPhyUpdate.
        this.phyUpdateCallback = phyUpdateCallback;
        g.setPreferredPhy(txPhy, rxPhy, phyOptions);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // Only a connected state with success status counts; a connected state with an error
        // status matches neither branch and is ignored.
        if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
            handler.removeCallbacks(timeout);
            connected = true;
            callback.onConnected(mac, this);
            // Discovery starts after onConnected, so the listener has the connection before
            // onServicesDiscovered.
            gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED && !closed) {
            handler.removeCallbacks(timeout);
            // Read before close, which clears connected; it separates a failed attempt from a lost
            // link.
            boolean wasConnected = connected;
            // Closing first releases any blocked read or write before listeners hear of the loss.
            close();
            if (!wasConnected) {
                callback.onConnectError(mac, new BLELibException("connect failed, status " + status));
                return;
            }
            // Each registered notification listener learns the link is gone before onDisconnected.
            for (Map.Entry<String, NotifyCallback> entry : notifyCallbacks.entrySet())
                entry.getValue().onError(entry.getKey(), new BLELibException("disconnected"));
            callback.onDisconnected(mac, gatt.getDevice(), status);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // A failed discovery is reported through onConnectError; the link itself is left open.
        if (status == BluetoothGatt.GATT_SUCCESS)
            callback.onServicesDiscovered(mac, gatt.getServices());
        else
            callback.onConnectError(mac, new BLELibException("discover services failed, status " + status));
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // This callback form carries no value argument; both forms end in finish with the
        // characteristic's bytes.
        onCharacteristicRead(gatt, characteristic, characteristic.getValue(), status);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
        finish(status, value);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Resolves the latch armed by write for one packet; a write answer carries no value.
        finish(status, null);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // Among the methods here, only setNotification writes a descriptor, so this resolves its
        // latch.
        finish(status, null);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        onCharacteristicChanged(gatt, characteristic, characteristic.getValue());
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        String uuid = characteristic.getUuid().toString();
        NotifyCallback notifyCallback = notifyCallbacks.get(uuid);
        // Values for a characteristic with no registered listener are dropped.
        if (notifyCallback != null) notifyCallback.onData(uuid, value);
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        // A failed request leaves the packet size unchanged, but the listener still hears the
        // status.
        if (status == BluetoothGatt.GATT_SUCCESS) this.mtu = mtu;
        if (mtuCallback != null) mtuCallback.onMtuChanged(gatt, mtu, status);
    }

    @Override
    public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
        if (phyReadCallback != null) phyReadCallback.onPhyRead(gatt, txPhy, rxPhy, status);
    }

    @Override
    public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
        if (phyUpdateCallback != null) phyUpdateCallback.onPhyUpdate(gatt, txPhy, rxPhy, status);
    }

    private BluetoothGatt requireGatt() throws BLELibException {
        // Every state other than connected, including connecting and closed, throws.
        if (!connected) throw new BLELibException("not connected");
        return gatt;
    }

    private boolean setNotification(BluetoothGattCharacteristic characteristic, boolean enable, byte[] value) throws BLELibException {
        BluetoothGatt g = requireGatt();
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCCD);
        // A characteristic without the configuration descriptor cannot be switched, and false
        // returns before any latch is armed.
        if (descriptor == null || !g.setCharacteristicNotification(characteristic, enable)) return false;
        CountDownLatch latch = begin();
        descriptor.setValue(value);
        // True only if the stack accepted the write and onDescriptorWrite reported success in
        // time.
        return g.writeDescriptor(descriptor) && await(latch);
    }

    private CountDownLatch begin() {
        // Preset to failure, so only a fresh finish with success makes await return true, and no
        // value from the previous request is returned.
        pendingStatus = BluetoothGatt.GATT_FAILURE;
        pendingValue = null;
        pending = new CountDownLatch(1);
        return pending;
    }

    private void finish(int status, byte[] value) {
        pendingStatus = status;
        pendingValue = value;
        // Read once into a local; null when no request has been made yet.
        CountDownLatch latch = pending;
        if (latch != null) latch.countDown();
    }

    private boolean await(CountDownLatch latch) {
        try {
            // Both must hold; 5000 ms without an answer counts as failure.
            return latch.await(OPERATION_TIMEOUT, TimeUnit.MILLISECONDS) && pendingStatus == BluetoothGatt.GATT_SUCCESS;
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller and treats the request as failed.
            Thread.currentThread().interrupt();
            return false;
        }
    }

    private void close() {
        connected = false;
        closed = true;
        // Covers a close that runs before connectGatt has assigned gatt.
        if (gatt != null) gatt.close();
        // Wakes a caller blocked in await with a failure status.
        finish(BluetoothGatt.GATT_FAILURE, null);
    }
}
