/*
 * Runs MainActivity's characteristic read and write dialogs under Robolectric. The @Before step
 * builds one service with a readable, notifying characteristic that carries a CCCD, and a writable
 * one whose setValue appends each packet to received and can block on the held latch; it then
 * connects the shadow GATT. Tests open a dialog by sending ACTION_UP to an icon on the service's
 * child row, then set checkables and text and click buttons. await polls the main looper while
 * background sends finish. A test swaps held for an uncounted latch to keep a write in flight
 * while it leaves the dialog.
 */
package cn.zenmerel.bledemo.host.ui;

import static android.bluetooth.BluetoothGattCharacteristic.PERMISSION_READ;
import static android.bluetooth.BluetoothGattCharacteristic.PERMISSION_WRITE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import cn.zenmerel.bledemo.R;
import cn.zenmerel.bledemo.host.MainActivity;
import cn.zenmerel.bledemo.host.other.BleConstants;

/** The read and write dialogs of the services list, against a device on Robolectric's Bluetooth shadows. */
@RunWith(RobolectricTestRunner.class)
public class CharacteristicDialogsTest {
    /**
     * Passed as the address extra and used to find the remote device's GATT connections.
     */
    private static final String MAC = "00:11:22:33:44:77";
    /**
     * The standard Client Characteristic Configuration descriptor UUID; the notification tests
     * watch the enable and disable values written to it.
     */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Filled from whichever thread performs the write and read from the test thread;
     * ByteArrayOutputStream's methods are synchronized.
     */
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    /**
     * Added first, so it is child 0 of the service row; the writable characteristic is child 1.
     */
    private BluetoothGattCharacteristic notifying;
    /** While set, the device takes a packet only once it counts down. */
    private volatile CountDownLatch held = new CountDownLatch(0);
    private MainActivity activity;
    private BluetoothGatt gatt;

    /** Opens MainActivity as the scan list's Connect does and lets the device connect with one service. */
    @Before
    public void connect() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // The UUIDs are random because tests reach the characteristics by position, not by UUID.
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notifying = new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY, PERMISSION_READ);
        notifying.addDescriptor(new BluetoothGattDescriptor(CCCD, PERMISSION_READ | PERMISSION_WRITE));
        // Every packet the device receives is kept in received.
        BluetoothGattCharacteristic writable = new BluetoothGattCharacteristic(UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_WRITE, PERMISSION_WRITE) {
            @Override
            public boolean setValue(byte[] value) {
                // A write that lands here waits until held is counted down, then appends its bytes
                // to received before storing them.
                awaitQuietly(held);
                received.write(value, 0, value.length);
                return super.setValue(value);
            }
        };
        service.addCharacteristic(notifying);
        service.addCharacteristic(writable);

        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, MainActivity.class)
                .putExtra(context.getString(R.string.intent_key1), "Sensor")
                .putExtra(context.getString(R.string.intent_key2), MAC);
        // setup() takes the activity through create, start and resume with the intent that the
        // Connect action would send.
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        List<BluetoothGatt> gatts = shadowOf(adapter.getRemoteDevice(MAC)).getBluetoothGatts();
        // Takes the last GATT connection made for this address.
        gatt = gatts.get(gatts.size() - 1);
        // The service and notification permission are added before notifyConnection, so discovery
        // after the connection finds them.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(notifying);
        shadowOf(gatt).notifyConnection(MAC);
        idle();
    }

    private static void awaitQuietly(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of swallowing it.
            Thread.currentThread().interrupt();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while background tasks do their part. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Tries at most 500 times, 10 ms apart (about 5 s), then fails through the assertion if
        // the condition still does not hold.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Taps the read or write icon of a characteristic in the services list, as a user does. */
    private DialogFragment open(int child, int icon, String tag) {
        ExpandableListView list = activity.findViewById(R.id.expand_list);
        // getChildView builds a fresh row view for child child of group 0. Only ACTION_UP is sent
        // to the icon; the test relies on the icon opening its dialog on that event alone.
        View row = list.getExpandableListAdapter().getChildView(0, child, false, null, list);
        row.findViewById(icon).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
        // Returns null if no fragment with that tag was shown.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void click(DialogFragment dialog, int id) {
        dialog.getView().findViewById(id).performClick();
        idle();
    }

    private static TextView text(DialogFragment dialog, int id) {
        return dialog.getView().findViewById(id);
    }

    private static void check(DialogFragment dialog, int id) {
        ((Checkable) dialog.getView().findViewById(id)).setChecked(true);
        idle();
    }

    @Test
    public void readShowsTheValueInHex() throws Exception {
        // The value is set before the read, so the read returns these two bytes.
        notifying.setValue(new byte[]{0x01, (byte) 0xAB});
        DialogFragment read = open(0, R.id.characteristic_read, "read");
        check(read, R.id.recv_hex);
        click(read, R.id.read);
        // With hex checked, the two bytes show as upper-case hex digits, and the count reads 2
        // Byte.
        await(() -> text(read, R.id.recv_data).getText().toString().equals("01AB"));
        assertEquals("2 Byte", text(read, R.id.recv_count).getText().toString());
        // The screen is rotated: the dialog comes back and the old one's rate timer is stopped.
        activity.recreate();
        idle();
        // After recreate, the old dialog's timer field is null.
        assertNull(((ReadDialogFragment) read).timer);
        // getInstance is used because recreate replaces the activity that the activity field
        // holds.
        DialogFragment again = (DialogFragment) MainActivity.getInstance().getSupportFragmentManager().findFragmentByTag("read");
        assertTrue(again.getDialog().isShowing());
    }

    @Test
    public void notificationShowsInTheDialogAndTheCount() throws Exception {
        DialogFragment read = open(0, R.id.characteristic_read, "read");
        check(read, R.id.char_details_notification_switcher);
        // Waits until the enable value has been written, so notifications are on before one is
        // sent.
        await(() -> Arrays.equals(shadowOf(gatt).getLatestWrittenBytes(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE));
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notifying, "hello".getBytes());
        idle();
        // With hex left unchecked, the payload shows as text.
        assertEquals("hello", text(read, R.id.recv_data).getText().toString());
        assertEquals("5 Byte", text(read, R.id.recv_count).getText().toString());
        // Leaving the dialog turns the notifications off.
        click(read, R.id.exit);
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("read") == null);
        // After exit, the last write is the disable value.
        assertArrayEquals(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());
    }

    @Test
    public void savedNotificationsGoToTheNamedFile() throws Exception {
        DialogFragment read = open(0, R.id.characteristic_read, "read");
        check(read, R.id.char_details_notification_switcher);
        await(() -> Arrays.equals(shadowOf(gatt).getLatestWrittenBytes(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE));
        // Choosing save to file opens a second dialog, tagged "save", that asks for the file name.
        check(read, R.id.radio_saveFile);
        DialogFragment name = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("save");
        text(name, R.id.path).setText("notes");
        click(name, R.id.confirm);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notifying, new byte[]{1, 2});
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notifying, new byte[]{3});
        idle();
        File file = new File(BleConstants.getDataPath(activity), "notes.txt");
        // The name "notes" becomes notes.txt in the app's data path; the two notifications are
        // appended in order, so 2 + 1 bytes give 1, 2, 3.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(file.toPath()));
        assertEquals("3 Byte", text(read, R.id.recv_count).getText().toString());
    }

    @Test
    public void singleHexWriteReachesTheDevice() throws Exception {
        DialogFragment write = open(1, R.id.characteristic_write, "write");
        check(write, R.id.send_hex);
        // Mixed-case hex is accepted: "A1b2" is sent as the two bytes A1 and B2.
        text(write, R.id.send_data).setText("A1b2");
        click(write, R.id.write);
        await(() -> text(write, R.id.send_count).getText().toString().equals("2 Byte"));
        assertArrayEquals(new byte[]{(byte) 0xA1, (byte) 0xB2}, received.toByteArray());
        // The dialog is left while a second write is still on its way: it goes without a crash.
        held = new CountDownLatch(1);
        click(write, R.id.write);
        click(write, R.id.exit);
        held.countDown();
        // received reaches 4 bytes: 2 from the first write and 2 from the held one. The sleep and
        // idle let any work posted after that write run before the check.
        await(() -> received.size() == 4);
        Thread.sleep(50);
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("write"));
    }

    @Test
    public void fileSendDeliversTheWholeFileInBlocks() throws Exception {
        byte[] content = new byte[1234];
        // Each byte holds the low eight bits of its index, so a dropped or reordered block would
        // break the comparison.
        for (int i = 0; i < content.length; i++) content[i] = (byte) i;
        File file = new File(activity.getFilesDir(), "send.bin");
        Files.write(file.toPath(), content);
        DialogFragment write = open(1, R.id.characteristic_write, "write");
        check(write, R.id.radio_filesend);
        // All-files access is not granted yet: its settings page opens, the user grants it and goes
        // back, then the file picker opens and returns the chosen file.
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        click(write, R.id.choose_file);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult access = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, access.intent.getAction());
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The settings page returns RESULT_CANCELED; the app then proceeds to the picker once the
        // op reads as allowed.
        shadow.receiveResult(access.intent, Activity.RESULT_CANCELED, null);
        idle();
        access = shadow.getNextStartedActivityForResult();
        assertEquals(MainActivity.requestCode, access.requestCode);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getAbsolutePath());
        // The picker's result carries the chosen path in a "paths" string list extra, and the
        // dialog shows that path.
        shadow.receiveResult(access.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("paths", paths));
        idle();
        assertEquals(file.getAbsolutePath(), text(write, R.id.filePath).getText().toString());

        click(write, R.id.write);
        // Done means the progress shows 100% and the button's label is back to its idle text, the
        // same label checked after a refused timed send.
        await(() -> "100%".equals(text(write, R.id.progress_value).getText().toString())
                && "发送".contentEquals(text(write, R.id.write).getText()));
        assertArrayEquals(content, received.toByteArray());
        // The count equals the file size, 1234.
        assertEquals("1234 Byte", text(write, R.id.send_count).getText().toString());
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void writeSettingsComeBackWhenTheDialogReopens() throws Exception {
        DialogFragment write = open(1, R.id.characteristic_write, "write");
        check(write, R.id.radio_timingsend);
        check(write, R.id.send_hex);
        text(write, R.id.send_data).setText("0102");
        text(write, R.id.send_interval).setText("50");
        // Leaving the dialog removes its fragment, so the second open below builds a new one that
        // restores the settings.
        click(write, R.id.exit);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("write"));

        DialogFragment again = open(1, R.id.characteristic_write, "write");
        assertTrue(((Checkable) again.getView().findViewById(R.id.radio_timingsend)).isChecked());
        assertTrue(((Checkable) again.getView().findViewById(R.id.send_hex)).isChecked());
        assertEquals("0102", text(again, R.id.send_data).getText().toString());
        assertEquals("50", text(again, R.id.send_interval).getText().toString());
        // The interval row is visible again because timed send is restored as checked.
        assertEquals(View.VISIBLE, again.getView().findViewById(R.id.linerLayout_interval).getVisibility());
    }

    @Test
    public void invalidInputIsRefusedAndNothingIsSent() throws Exception {
        DialogFragment write = open(1, R.id.characteristic_write, "write");
        // Empty data: a message, nothing sent.
        click(write, R.id.write);
        assertEquals("发送内容为空", ShadowToast.getTextOfLatestToast());
        // Hex that is not whole bytes of hex digits.
        check(write, R.id.send_hex);
        text(write, R.id.send_data).setText("A1G2");
        click(write, R.id.write);
        assertEquals("待发送内容不符合hex格式", ShadowToast.getTextOfLatestToast());
        // A timed send faster than every 10 ms.
        check(write, R.id.radio_timingsend);
        text(write, R.id.send_data).setText("A1");
        text(write, R.id.send_interval).setText("5");
        click(write, R.id.write);
        assertEquals("间隔不能小于10ms", ShadowToast.getTextOfLatestToast());
        // After the refused timed send, the button keeps its idle label, so no timer started.
        assertEquals("发送", text(write, R.id.write).getText().toString());
        // Random pieces of a file send are at least 1 byte long.
        check(write, R.id.radio_filesend);
        ((WriteDialogFragment) write).setFilePath(new File(activity.getFilesDir(), "any.bin").getPath());
        check(write, R.id.checkbox_random);
        text(write, R.id.random_min).setText("0");
        click(write, R.id.write);
        assertEquals("随机长度最小为1", ShadowToast.getTextOfLatestToast());
        Thread.sleep(50);
        idle();
        // After the sleep and idle, no byte of any refused attempt has reached the device.
        assertEquals(0, received.size());
    }
}
