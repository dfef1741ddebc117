/*
 * Robolectric tests for the peripheral screen's file transfer: the drawer item that starts
 * PeripheralActivity, ByteCompare's prefix check, FileComparer saving and comparing the bytes a
 * host writes, and FileSendTask sending a file to a subscribed host as notifications. Each send
 * test opens the screen only as far as openScreen allows. It then builds its own characteristic
 * and opens it through the GattServerManager singleton. The send test swaps the server's mService
 * for a proxy that records every sendNotification payload and, unless held, answers with
 * onNotificationSent, so the task's wait for each confirmation can be let through or blocked.
 * Results are read back from task.get, the BLELOG log tag, the screen's text views and toasts.
 */
package cn.zenmerel.peripheral;

import static android.bluetooth.BluetoothGattCharacteristic.PERMISSION_READ;
import static android.bluetooth.BluetoothGattCharacteristic.PERMISSION_WRITE;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ;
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
import android.bluetooth.IBluetoothGatt;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import app.ble.gatt.builder.CharacteristicBuilder;
import app.ble.gatt.builder.DescriptorBuilder;
import app.ble.gatt.builder.ServiceBuilder;
import app.ble.lib.peripheral.GattServerManager;
import cn.zenmerel.bledemo.LauncherTest;
import cn.zenmerel.peripheral.filetransfer.ByteCompare;
import cn.zenmerel.peripheral.filetransfer.FileComparer;
import cn.zenmerel.peripheral.filetransfer.FileSendRequest;
import cn.zenmerel.peripheral.filetransfer.FileSendTask;

/**
 * The peripheral screen's file test parts, used as PeripheralActivity uses them. The screen itself
 * stops in ChipGattBuilder's initialiser (its UUIDs are blank), after its views are bound, so the
 * transfer runs on the test's own GATT service.
 */
@RunWith(RobolectricTestRunner.class)
public class PeripheralTransferTest {
    /**
     * A fixed, well-formed MAC address; getRemoteDevice rejects strings not in this
     * colon-separated form.
     */
    private static final String HOST = "00:11:22:33:44:55";
    /**
     * Fresh random UUIDs on each run; they only have to agree between the characteristic built
     * below and the isNotifyEnabled lookup.
     */
    private static final UUID SERVICE = UUID.randomUUID();
    private static final UUID CHARACTERISTIC = UUID.randomUUID();
    /**
     * The standard Bluetooth Client Characteristic Configuration descriptor (0x2902), which a host
     * writes to subscribe to notifications.
     */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Each test gets an empty folder that JUnit deletes afterwards, so files written by one test
     * never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Creates the named file in the temporary folder and fills it with content; newFile throws if
     * the name is already taken, so every call within one test needs a distinct name.
     */
    private File file(String name, byte[] content) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), content);
        return file;
    }

    /** Opens the screen; it stops when it builds its service, with its views bound. */
    private PeripheralActivity openScreen() {
        ActivityController<PeripheralActivity> controller = Robolectric.buildActivity(PeripheralActivity.class);
        try {
            controller.setup();
            // Reaching this line means setup finished, which the screen must not do; fail()'s
            // AssertionError is not a LinkageError, so it escapes the catch.
            fail();
        } catch (LinkageError stop) {
            // The stack trace must pass through openGattServer, so a linkage failure from anywhere
            // else still fails the test.
            assertTrue(Arrays.stream(stop.getStackTrace()).anyMatch(e -> e.getMethodName().equals("openGattServer")));
        }
        // get() returns the activity instance even though its setup broke off; callers use it as a
        // Context and read its bound views.
        return controller.get();
    }

    /**
     * Polls up to 500 times, 10 ms apart (about 5 s), idling the paused main looper each round so
     * results posted from background threads get run; the final assert turns a timeout into a
     * failure.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void drawerItemOpensPeripheralScreen() throws Exception {
        cn.zenmerel.bledemo.host.ScanActivity scan = LauncherTest.launchAgreed();
        NavigationView nav = scan.findViewById(cn.zenmerel.bledemo.R.id.nav_view);
        // Selecting the item runs the menu's listener; Robolectric records the started intent
        // instead of launching the screen, and the shadow hands it back.
        nav.getMenu().performIdentifierAction(cn.zenmerel.bledemo.R.id.nav_peripheral, 0);
        Intent started = shadowOf(scan).getNextStartedActivity();
        assertEquals(PeripheralActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void byteCompareMatchesOnlyThePrefixOfEqualLengthData() {
        // data is 4 bytes. A match in the first two bytes is enough even though the rest differ,
        // and a difference inside the prefix is not. Comparing all 4 bytes catches a changed last
        // byte. A 3-byte array is rejected although its first two bytes agree, so the lengths must
        // be equal. A prefix of 5 exceeds the 4 bytes and is rejected.
        byte[] data = {1, 2, 3, 4};
        assertTrue(ByteCompare.matchPrefix(data, new byte[]{1, 2, 9, 9}, 2));
        assertFalse(ByteCompare.matchPrefix(data, new byte[]{1, 9, 3, 4}, 2));
        assertTrue(ByteCompare.matchPrefix(data, new byte[]{1, 2, 3, 4}, 4));
        assertFalse(ByteCompare.matchPrefix(data, new byte[]{1, 2, 3, 5}, 4));
        assertFalse(ByteCompare.matchPrefix(data, new byte[]{1, 2, 3}, 2));
        assertFalse(ByteCompare.matchPrefix(data, new byte[]{1, 2, 3, 4}, 5));
    }

    /** startSave and startCompare, the host's writes, then endTest's stops; returns the outcome. */
    private String receive(File compare, File received, String... writes) throws Exception {
        // Outcomes are queued so the test can wait for them with a timeout, whichever thread
        // reports them.
        BlockingQueue<String> outcome = new LinkedBlockingQueue<>();
        FileComparer.getInstance().openOutputStream(received);
        FileComparer.getInstance().startCompare(compare, new FileComparer.CompareListener() {
            @Override
            public void onMismatch() {
                outcome.add("mismatch");
            }

            @Override
            public void onComplete() {
                outcome.add("match");
            }
        });
        for (String write : writes) {
            // Every write must return 0; any other code fails the test at that write.
            assertEquals(0, FileComparer.getInstance().write(write.getBytes()));
        }
        // An outcome reported before the stops is taken first, after waiting up to 500 ms.
        // Otherwise the one reported after stopCompare and closeOutputStream is awaited for up to
        // 2 s, and a null then fails the caller's assertEquals.
        String early = outcome.poll(500, TimeUnit.MILLISECONDS);
        FileComparer.getInstance().stopCompare();
        FileComparer.getInstance().closeOutputStream();
        return early != null ? early : outcome.poll(2, TimeUnit.SECONDS);
    }

    @Test
    public void fileComparerSavesReceivedBytesAndReportsMatchAndMismatch() throws Exception {
        File compare = file("compare.txt", "ABCDEF".getBytes());
        File received = file("received.txt", new byte[0]);
        // The two writes make ABCDEF, equal to the compare file, so match is reported and the
        // received file holds the six bytes in order.
        assertEquals("match", receive(compare, received, "ABC", "DEF"));
        assertArrayEquals("ABCDEF".getBytes(), Files.readAllBytes(received.toPath()));
        // Same files again, but the sixth byte differs (X against F), so mismatch is reported.
        assertEquals("mismatch", receive(compare, received, "ABC", "DEX"));
        // Saving with no compare to take the bytes: once its buffer is full, a write says so.
        FileComparer.getInstance().openOutputStream(received);
        assertEquals(-3, FileComparer.getInstance().write(new byte[1025]));
        FileComparer.getInstance().closeOutputStream();
    }

    @Test
    public void fileSendTaskNotifiesASubscriberInBlocksAndStopsOnCancel() throws Exception {
        PeripheralActivity activity = openScreen();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice host = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(HOST);
        ServiceBuilder service = new ServiceBuilder(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // Notify and read properties plus a CCCD descriptor: the host must subscribe by writing
        // that descriptor before the file can be notified to it.
        CharacteristicBuilder builder = new CharacteristicBuilder(CHARACTERISTIC, PROPERTY_NOTIFY | PROPERTY_READ,
                PERMISSION_WRITE | PERMISSION_READ);
        builder.addDescriptor(new DescriptorBuilder(CCCD, PERMISSION_WRITE | PERMISSION_READ).build());
        BluetoothGattCharacteristic characteristic = builder.build();
        service.addCharacteristic(characteristic);
        GattServerManager manager = GattServerManager.getInstance();
        // open takes the activity as Context and a mutable list of built services, here holding
        // the one service.
        manager.open(activity, new ArrayList<>(Collections.singletonList(service.build())));

        // The host connects and subscribes through the screen's server callback.
        BluetoothGattServer server = ReflectionHelpers.getField(manager, "server");
        shadowOf(server).notifyConnection(host);
        // Request id 1, not a prepared write, response needed, offset 0, value
        // ENABLE_NOTIFICATION_VALUE: the host's subscription, which isNotifyEnabled then reports.
        shadowOf(server).getGattServerCallback().onDescriptorWriteRequest(host, 1,
                characteristic.getDescriptor(CCCD), false, true, 0, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        assertTrue(manager.isNotifyEnabled(SERVICE, CHARACTERISTIC));

        // The stack: records each notification and, unless held, reports it sent.
        List<byte[]> notified = Collections.synchronizedList(new ArrayList<>());
        // A one-element array lets the proxy lambda read a flag the test flips later; false lets
        // every notification be confirmed at once.
        boolean[] hold = {false};
        // The server's original binder; every call other than sendNotification is passed on to it
        // unchanged.
        Object nullStack = ReflectionHelpers.getField(server, "mService");
        ReflectionHelpers.setField(server, "mService", Proxy.newProxyInstance(IBluetoothGatt.class.getClassLoader(),
                new Class<?>[]{IBluetoothGatt.class}, (proxy, method, args) -> {
                    if (!method.getName().equals("sendNotification")) return method.invoke(nullStack, args);
                    // The fifth argument is the notification's byte payload, stored in the order
                    // the sends arrive.
                    notified.add((byte[]) args[4]);
                    // Confirms synchronously from inside the send call; while hold is true, no
                    // confirmation comes and the sender is left waiting.
                    if (!hold[0]) shadowOf(server).getGattServerCallback().onNotificationSent(host, BluetoothGatt.GATT_SUCCESS);
                    return 0;
                }));
        ReflectionHelpers.setField(server, "mServerIf", 1);

        // 2500 bytes of i cast to byte (0 to 255, repeating), so any lost, repeated or reordered
        // packet breaks the comparison below.
        byte[] content = new byte[2500];
        for (int i = 0; i < content.length; i++) content[i] = (byte) i;
        // Cleared so that the progress lines counted below come only from this task.
        ShadowLog.clear();
        FileSendTask task = new FileSendTask(activity);
        task.execute(new FileSendRequest(host, characteristic, file("send.bin", content)));
        // 0 is the task's success result; the 5 s timeout keeps a stalled transfer from hanging
        // the test.
        assertEquals(0, (int) task.get(5, TimeUnit.SECONDS));
        // Idled so the task's posted UI updates reach the text views before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // Packets are joined in arrival order; only the joined bytes are checked, not the size of
        // each packet.
        for (byte[] packet : notified) sent.write(packet);
        assertArrayEquals(content, sent.toByteArray());
        // Progress lines read sent:total and are logged at 1024, 2048 and finally 2500 of 2500,
        // the last step covering the remaining 452 bytes.
        assertEquals(Arrays.asList("1024:2500", "2048:2500", "2500:2500"), ShadowLog.getLogsForTag("BLELOG").stream()
                .map(log -> log.msg).filter(msg -> msg.endsWith(":2500")).collect(Collectors.toList()));
        // b6 shows the file size in bytes (字节), and W5 shows a status containing 发送结束, sending
        // finished.
        assertEquals("2500字节", ((TextView) activity.findViewById(R.id.b6)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.W5)).getText().toString().contains("发送结束"));

        // Cancelled as stopSend does, while the stack has not confirmed the first packet.
        notified.clear();
        // With confirmations held, the second task sends its first packet and then waits.
        hold[0] = true;
        FileSendTask cancelled = new FileSendTask(activity);
        cancelled.execute(new FileSendRequest(host, characteristic, file("again.bin", content)));
        // Waits, idling the looper, until that first packet reaches the proxy.
        idleUntil(() -> !notified.isEmpty());
        // These are the two steps stopSend takes: the manager's send is cancelled, then the task.
        // cancel(true) must find the task still RUNNING and succeed.
        manager.cancelSend();
        assertTrue(cancelled.getStatus() == AsyncTask.Status.RUNNING && cancelled.cancel(true));
        // The status turns to 发送未完成, sending not completed, once the cancelled task reports back.
        idleUntil(() -> ((TextView) activity.findViewById(R.id.W5)).getText().toString().contains("发送未完成"));
        // No second packet went out, since the first was never confirmed.
        assertEquals(1, notified.size());
        // The size label still reads 2500 bytes, the length of both files.
        assertEquals("2500字节", ((TextView) activity.findViewById(R.id.b6)).getText().toString());
    }

    @Test
    public void sendingAMissingFileIsReportedAndLeavesTheScreenUp() throws Exception {
        PeripheralActivity activity = openScreen();
        BluetoothDevice host = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(HOST);
        // No server is opened in this test; the task ends on the missing file without needing one.
        BluetoothGattCharacteristic characteristic = new CharacteristicBuilder(CHARACTERISTIC, PROPERTY_NOTIFY,
                PERMISSION_READ).build();
        FileSendTask task = new FileSendTask(activity);
        task.execute(new FileSendRequest(host, characteristic, new File(folder.getRoot(), "missing.bin")));
        // -6 is the task's result for a file that does not exist.
        assertEquals(-6, (int) task.get(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        // The toast reads 发送文件不存在, the file to send does not exist, and the status shows 发送未完成 as
        // it does for a cancelled send.
        assertEquals("发送文件不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(((TextView) activity.findViewById(R.id.W5)).getText().toString().contains("发送未完成"));
        assertFalse(activity.isFinishing());
    }
}
