/*
 * Runs the peripheral role: it opens a GATT server, advertises, and sends notifications or
 * indications to a connected host. open fills a queue of services, and the stack gets them one per
 * onServiceAdded. Server events go to the GattServerCallback from setCallback, which must be set
 * before open because every event is forwarded without a null check. Writes to the configuration
 * descriptor are first recorded as subscriptions. write blocks per packet on a semaphore released
 * by onNotificationSent, and the MTU reported by the host sets the packet size.
 */
package app.ble.lib.peripheral;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import app.ble.lib.peripheral.callback.GattServerCallback;
import cn.zenmerel.blelib.exception.BLEPeripheralException;

/**
 * The peripheral side of the library: one GATT server, its advertising, and notifications to the
 * connected host. Client Characteristic Configuration writes are recorded here before they reach the
 * callback, so isNotifyEnabled follows the host's subscriptions.
 */
public class GattServerManager {
    private static final GattServerManager instance = new GattServerManager();
    /**
     * Standard Client Characteristic Configuration descriptor, which a host writes to subscribe.
     */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Milliseconds write waits for each onNotificationSent.
     */
    private static final long NOTIFY_TIMEOUT = 5000;

    /**
     * Devices between their connected and disconnected events; only isConnected reads it, and only
     * for emptiness.
     */
    private final Set<BluetoothDevice> connectedDevices = Collections.synchronizedSet(new HashSet<BluetoothDevice>());
    /**
     * Entries are "serviceUuid/characteristicUuid" and not tied to a device; any disconnect and
     * close clear them all.
     */
    private final Set<String> subscriptions = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Services still waiting to be added; open fills it and onServiceAdded drains it one at a
     * time.
     */
    private final Queue<BluetoothGattService> pendingServices = new LinkedList<>();
    /**
     * Starts with no permits; each onNotificationSent adds one, and write drains it before every
     * packet so only the answer to that packet counts.
     */
    private final Semaphore notificationSent = new Semaphore(0);
    private GattServerCallback callback;
    private BluetoothGattServer server;
    private BluetoothLeAdvertiser advertiser;
    private AdvertiseCallback advertiseCallback;
    /**
     * Default ATT MTU until the host negotiates; close resets it.
     */
    private volatile int mtu = 23;
    private volatile int notificationStatus;
    /**
     * Checked between packets, so cancelSend stops a write after its current packet, not
     * mid-packet.
     */
    private volatile boolean sendCancelled;

    public static GattServerManager getInstance() {
        return instance;
    }

    public void setCallback(GattServerCallback callback) {
        this.callback = callback;
    }

    /**
     * Opens the server, closing one opened before. The stack takes one service at a time, so each
     * further service is added once the previous one is reported added.
     */
    public void open(Context context, ArrayList<BluetoothGattService> services) throws BLEPeripheralException {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Checked before close, so a failed call leaves any open server as it was.
        if (manager == null || manager.getAdapter() == null || !manager.getAdapter().isEnabled())
            throw new BLEPeripheralException("Bluetooth is not enabled");
        close();
        // All events of this server go to serverCallback below.
        server = manager.openGattServer(context, serverCallback);
        if (server == null) throw new BLEPeripheralException("open GATT server failed");
        // An empty list adds nothing; otherwise the first service goes now and the rest follow
        // from onServiceAdded.
        pendingServices.addAll(services);
        addNextService();
    }

    public boolean sendResponse(BluetoothDevice device, int requestId, int status, int offset, byte[] value) {
        // Needs a successful open first, since server is used directly.
        return server.sendResponse(device, requestId, status, offset, value);
    }

    public boolean isNotifyEnabled(UUID serviceUuid, UUID characteristicUuid) {
        return subscriptions.contains(serviceUuid + "/" + characteristicUuid);
    }

    /**
     * Sends the first length bytes as notifications (indications when confirm) of MTU - 3 bytes,
     * each after the stack reported the previous one sent, and returns how many bytes went out; a
     * failed packet or cancelSend ends it early.
     */
    public synchronized int write(BluetoothDevice device, BluetoothGattCharacteristic characteristic, boolean confirm,
                                  byte[] data, int length) throws BLEPeripheralException {
        // Only a missing server or device is checked here; whether the host subscribed is not.
        if (server == null || device == null) throw new BLEPeripheralException("no host connected");
        // Reset per call, so a cancel made before this write does not stop it.
        sendCancelled = false;
        int sent = 0;
        while (sent < length && !sendCancelled) {
            // MTU - 3 bytes per packet, as ATT spends 3 on opcode and handle; with MTU 185 a
            // 400-byte write goes out as 182, 182 and 36 bytes.
            byte[] packet = Arrays.copyOfRange(data, sent, Math.min(length, sent + mtu - 3));
            // Drops any permit left from an earlier packet, so awaitSent waits for this packet's
            // report.
            notificationSent.drainPermits();
            characteristic.setValue(packet);
            // A refused send, 5000 ms of silence or a failed status ends the loop, leaving sent at
            // the bytes reported sent.
            if (!server.notifyCharacteristicChanged(device, characteristic, confirm) || !awaitSent()) break;
            sent += packet.length;
        }
        return sent;
    }

    public boolean isConnected() {
        return !connectedDevices.isEmpty();
    }

    public void disconnect(BluetoothDevice device) {
        server.cancelConnection(device);
    }

    public void cancelSend() {
        sendCancelled = true;
    }

    /**
     * Stops sending and advertising; the server stays open until close.
     */
    public void release() {
        cancelSend();
        stopAdvertising();
    }

    public void close() {
        if (server != null) server.close();
        server = null;
        // The queue, connections and subscriptions belonged to the closed server, and the packet
        // size falls back to the default; advertising is left running.
        pendingServices.clear();
        connectedDevices.clear();
        subscriptions.clear();
        mtu = 23;
    }

    public void startAdvertising(AdvertiseSettings settings, AdvertiseData data, AdvertiseData scanResponse,
                                 AdvertiseCallback callback) throws BLEPeripheralException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeAdvertiser leAdvertiser = adapter == null ? null : adapter.getBluetoothLeAdvertiser();
        if (leAdvertiser == null) throw new BLEPeripheralException("advertising is not available");
        // Only one advertiser and callback pair is tracked, so the previous advertising is stopped
        // through its own callback first.
        stopAdvertising();
        leAdvertiser.startAdvertising(settings, data, scanResponse, callback);
        // Recorded after starting, so stopAdvertising later uses the same advertiser and callback.
        advertiser = leAdvertiser;
        advertiseCallback = callback;
    }

    public void stopAdvertising() {
        if (advertiser != null) advertiser.stopAdvertising(advertiseCallback);
        advertiser = null;
        advertiseCallback = null;
    }

    private void addNextService() {
        BluetoothGattService service = pendingServices.poll();
        // Stops quietly once the queue is empty or the server has been closed.
        if (service != null && server != null) server.addService(service);
    }

    private boolean awaitSent() {
        try {
            return notificationSent.tryAcquire(NOTIFY_TIMEOUT, TimeUnit.MILLISECONDS)
                    && notificationStatus == BluetoothGatt.GATT_SUCCESS;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    private final BluetoothGattServerCallback serverCallback = new BluetoothGattServerCallback() {
        @Override
        public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                connectedDevices.add(device);
                callback.onConnected(device);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                connectedDevices.remove(device);
                // Subscriptions are not per device, so after any disconnect a host has to write
                // the descriptor again before isNotifyEnabled turns true.
                subscriptions.clear();
                callback.onDisconnected(device);
            }
        }

        @Override
        public void onServiceAdded(int status, BluetoothGattService service) {
            // The status is not checked; the next queued service is added either way.
            addNextService();
        }

        @Override
        public void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset,
                                                BluetoothGattCharacteristic characteristic) {
            callback.onCharacteristicReadRequest(device, requestId, offset, characteristic);
        }

        @Override
        public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId,
                                                 BluetoothGattCharacteristic characteristic,
                                                 boolean preparedWrite, boolean responseNeeded,
                                                 int offset, byte[] value) {
            callback.onCharacteristicWriteRequest(device, requestId, characteristic, preparedWrite,
                    responseNeeded, offset, value);
        }

        @Override
        public void onDescriptorReadRequest(BluetoothDevice device, int requestId, int offset,
                                            BluetoothGattDescriptor descriptor) {
            callback.onDescriptorReadRequest(device, requestId, offset, descriptor);
        }

        @Override
        public void onDescriptorWriteRequest(BluetoothDevice device, int requestId,
                                             BluetoothGattDescriptor descriptor,
                                             boolean preparedWrite, boolean responseNeeded,
                                             int offset, byte[] value) {
            // Recorded before forwarding, so the callback already sees the new state through
            // isNotifyEnabled.
            if (CCCD.equals(descriptor.getUuid())) {
                BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
                String key = characteristic.getService().getUuid() + "/" + characteristic.getUuid();
                // The disable value removes the subscription; any other value, for notification or
                // indication, adds it.
                if (Arrays.equals(value, BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE))
                    subscriptions.remove(key);
                else
                    subscriptions.add(key);
            }
            // No response is sent here; the callback gets the request id and responseNeeded and
            // answers through sendResponse.
            callback.onDescriptorWriteRequest(device, requestId, descriptor, preparedWrite,
                    responseNeeded, offset, value);
        }

        @Override
        public void onNotificationSent(BluetoothDevice device, int status) {
            // Stored before the permit is released, so the woken writer reads this packet's
            // status.
            notificationStatus = status;
            notificationSent.release();
        }

        @Override
        public void onMtuChanged(BluetoothDevice device, int mtu) {
            // Sets the packet size for later writes.
            GattServerManager.this.mtu = mtu;
            callback.onMtuChanged(device, mtu);
        }
    };
}
