package app.ble;

import static android.bluetooth.BluetoothGattCharacteristic.PERMISSION_READ;
import static android.bluetooth.BluetoothGattCharacteristic.PERMISSION_WRITE;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.ble.core.host.BleManager;
import app.ble.core.host.callback.listener.NotifyCallback;
import app.ble.core.host.connect.ConnectOption;
import app.ble.core.host.connect.Connection;
import app.ble.core.host.connect.callback.ConnectCallback;
import app.ble.gatt.GattServer;
import app.ble.gatt.builder.CharacteristicBuilder;
import app.ble.gatt.builder.DescriptorBuilder;
import app.ble.gatt.builder.ServiceBuilder;
import app.ble.lib.peripheral.GattServerManager;
import app.ble.lib.peripheral.callback.GattServerCallback;
import cn.zenmerel.blelib.exception.BLELibException;

@RunWith(RobolectricTestRunner.class)
public class BleLibraryTest {
    private static final String MAC = "00:11:22:33:44:55";
    private static final UUID SERVICE = UUID.randomUUID();
    private static final UUID CHAR = UUID.randomUUID();
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final List<String> events = new ArrayList<>();
    private BluetoothAdapter adapter;
    private BluetoothGattCharacteristic characteristic;

    /** Records host-side callbacks as short strings. */
    private final class Recorder implements ConnectCallback, NotifyCallback {
        public void onConnecting(String mac) { events.add("connecting"); }
        public void onConnected(String mac, Connection connection) { events.add("connected"); }
        public void onServicesDiscovered(String mac, List<BluetoothGattService> services) {
            events.add("services " + services.get(0).getUuid().equals(SERVICE));
        }
        public void onConnectTimeout(String mac) { events.add("timeout"); }
        public void onConnectError(String mac, Throwable throwable) { events.add("error"); }
        public void onDisconnected(String mac, BluetoothDevice device, int status) { events.add("disconnected"); }
        public void onData(String uuid, byte[] data) { events.add("data " + Arrays.toString(data)); }
        public void onError(String uuid, Throwable throwable) { events.add("notifyError"); }
    }

    @Before
    public void setUp() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        ServiceBuilder service = new ServiceBuilder(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        CharacteristicBuilder builder = new CharacteristicBuilder(CHAR, PROPERTY_READ | PROPERTY_WRITE | PROPERTY_NOTIFY,
                PERMISSION_READ | PERMISSION_WRITE);
        builder.addDescriptor(new DescriptorBuilder(CCCD, PERMISSION_READ | PERMISSION_WRITE).build());
        characteristic = builder.build();
        service.addCharacteristic(characteristic);
        service.build();
    }

    /** Connects through BleManager and lets the shadow stack accept the link. */
    private BluetoothGatt connect() throws BLELibException {
        BleManager.getInstance().connect(new ConnectOption.Builder(MAC).build(), new Recorder());
        BluetoothGatt gatt = shadowOf(adapter.getRemoteDevice(MAC)).getBluetoothGatts().get(0);
        shadowOf(gatt).addDiscoverableService(characteristic.getService());
        shadowOf(gatt).notifyConnection(MAC);
        return gatt;
    }

    @Test
    public void scanDeliversFilteredResultsUntilStopped() throws Exception {
        ScanCallback callback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                events.add(result.getDevice().getAddress());
            }
        };
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(adapter.getRemoteDevice(MAC), null, -40, 0));
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:66"), null, -40, 0));
        BleManager.getInstance().startScan(new ScanFilter.Builder().setDeviceAddress(MAC).build(), callback);
        assertEquals(Arrays.asList(MAC), events);
        BleManager.getInstance().stopScan();
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());

        shadowOf(adapter).setEnabled(false);
        try {
            BleManager.getInstance().startScan(new ScanFilter.Builder().build(), callback);
            fail();
        } catch (BLELibException expected) {
        }
    }

    @Test
    public void connectReportsServicesAndDisconnect() throws Exception {
        connect();
        assertTrue(BleManager.getInstance().isConnected(MAC));
        BleManager.getInstance().disconnect(false);
        assertEquals(Arrays.asList("connecting", "connected", "services true", "disconnected"), events);
        assertFalse(BleManager.getInstance().isConnected(MAC));
        try {
            BleManager.getInstance().write(characteristic, new byte[]{1}, 1);
            fail();
        } catch (BLELibException expected) {
        }
    }

    @Test
    public void writeReadAndNotify() throws Exception {
        BluetoothGatt gatt = connect();
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        byte[] data = new byte[30];
        data[29] = 9;
        // 30 bytes go out as 20 + 10 at the default MTU of 23.
        assertEquals(30, BleManager.getInstance().write(characteristic, data, 30));
        assertEquals(10, shadowGatt.getLatestWrittenBytes().length);
        assertEquals(9, shadowGatt.getLatestWrittenBytes()[9]);

        characteristic.setValue(new byte[]{7, 8});
        assertArrayEquals(new byte[]{7, 8}, BleManager.getInstance().read(characteristic, true));

        shadowGatt.allowCharacteristicNotification(characteristic);
        assertTrue(BleManager.getInstance().openNotify(characteristic, new Recorder()));
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowGatt.getLatestWrittenBytes());
        assertTrue(BleManager.getInstance().isNotifyOpened(characteristic));
        shadowGatt.getGattCallback().onCharacteristicChanged(gatt, characteristic, new byte[]{5});
        assertEquals("data [5]", events.get(events.size() - 1));
        assertTrue(BleManager.getInstance().closeNotify(characteristic));
        assertFalse(BleManager.getInstance().isNotifyOpened(characteristic));
    }

    @Test
    public void mtuAndPhyAnswerThroughCallbacks() throws Exception {
        BluetoothGatt gatt = connect();
        shadowOf(gatt).setPhy(BluetoothDevice.PHY_LE_2M, BluetoothDevice.PHY_LE_CODED);
        BleManager.getInstance().setMtu(100, (g, mtu, status) -> events.add("mtu " + mtu + " " + status));
        BleManager.getInstance().setPhyReadCallback((g, tx, rx, status) -> events.add("read " + tx + rx + status));
        BleManager.getInstance().updatePhy(1, 1, 0, (g, tx, rx, status) -> events.add("update " + tx + rx + status));
        assertEquals(Arrays.asList("mtu 100 0", "read 230", "update 110"), events.subList(3, 6));
    }

    @Test
    public void gattServerAnswersWritesAndNotifiesSubscriber() throws Exception {
        BluetoothDevice host = adapter.getRemoteDevice(MAC);
        GattServerManager manager = GattServerManager.getInstance();
        manager.setCallback(new GattServerCallback() {
            public void onConnected(BluetoothDevice device) { events.add("connected"); }
            public void onDisconnected(BluetoothDevice device) { }
            public void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset,
                                                    BluetoothGattCharacteristic ch) { }
            public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId, BluetoothGattCharacteristic ch,
                                                     boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
                manager.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value);
            }
            public void onDescriptorReadRequest(BluetoothDevice device, int requestId, int offset,
                                                BluetoothGattDescriptor descriptor) { }
            public void onDescriptorWriteRequest(BluetoothDevice device, int requestId, BluetoothGattDescriptor descriptor,
                                                 boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) { }
            public void onMtuChanged(BluetoothDevice device, int mtu) { }
        });
        ArrayList<BluetoothGattService> services = new ArrayList<>();
        services.add(characteristic.getService());
        manager.open(RuntimeEnvironment.getApplication(), services);
        BluetoothGattServer server = ReflectionHelpers.getField(manager, "server");
        shadowOf(server).notifyConnection(host);
        assertTrue(manager.isConnected());

        shadowOf(server).notifyOnCharacteristicWriteRequest(host, 1, characteristic, false, true, 0, new byte[]{3});
        assertArrayEquals(new byte[]{3}, shadowOf(server).getResponses().get(0));

        assertFalse(manager.isNotifyEnabled(SERVICE, CHAR));
        shadowOf(server).getGattServerCallback().onDescriptorWriteRequest(host, 2, characteristic.getDescriptor(CCCD),
                false, true, 0, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        assertTrue(manager.isNotifyEnabled(SERVICE, CHAR));

        // A registered server id, as the stack gives one, lets the notification go out; each packet
        // waits for onNotificationSent.
        ReflectionHelpers.setField(server, "mServerIf", 1);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<Integer> sent = executor.submit(() -> GattServer.getInstance().sendData(host, characteristic, false, new byte[25], 25));
        while (!sent.isDone()) {
            shadowOf(server).getGattServerCallback().onNotificationSent(host, BluetoothGatt.GATT_SUCCESS);
            Thread.sleep(5);
        }
        assertEquals(25, (int) sent.get());
        executor.shutdown();
        manager.close();
        assertEquals(-1, GattServer.getInstance().sendData(host, characteristic, false, new byte[1], 1));
    }
}
