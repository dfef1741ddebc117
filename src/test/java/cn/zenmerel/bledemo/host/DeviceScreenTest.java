/*
 * Drives the device screen against Robolectric's Bluetooth shadows. open starts MainActivity with
 * a name and address, as the scan list does, and captures the GATT client it creates;
 * deviceConnects then plays the remote side by registering services and reporting the connection.
 * Each step that posts main-thread work is followed by idle, since menus, dialogs, lists and
 * toasts change from callbacks. Results are read through toolbar menu visibility, dialog fragments
 * found by tag, and the latest toast.
 */
package cn.zenmerel.bledemo.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Checkable;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import cn.zenmerel.bledemo.R;
import cn.zenmerel.bledemo.host.log.LogForwarder;
import cn.zenmerel.bledemo.host.other.BleConstants;
import cn.zenmerel.bledemo.host.ui.AdvSettingsFragment;

/** The device screen as the scan list's Connect opens it, on a device of Robolectric's Bluetooth shadows. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreenTest {
    /**
     * A fixed address lets the same shadow device, and its list of GATT clients, be found again on
     * reconnect.
     */
    private static final String MAC = "00:11:22:33:44:88";

    private MainActivity activity;
    private BluetoothGatt gatt;

    /**
     * Expands a 16-bit assigned number into the Bluetooth base UUID: "180f" gives
     * 0000180f-0000-1000-8000-00805f9b34fb, the form the screen maps to readable names.
     */
    private static UUID sig(String shortUuid) {
        return UUID.fromString("0000" + shortUuid + "-0000-1000-8000-00805f9b34fb");
    }

    @Before
    public void open() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, MainActivity.class)
                .putExtra(context.getString(R.string.intent_key1), "Band")
                .putExtra(context.getString(R.string.intent_key2), MAC);
        // setup runs the whole start-up, during which the screen begins connecting; idle lets the
        // posted connect work run so a GATT client exists.
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        List<BluetoothGatt> gatts = shadowOf(adapter.getRemoteDevice(MAC)).getBluetoothGatts();
        // Takes the newest client, which is the one this activity's connect created.
        gatt = gatts.get(gatts.size() - 1);
    }

    /** The device accepts the link and offers a Battery service and one of its own. */
    private void deviceConnects() {
        // A battery service with a readable, notifying level characteristic and a configuration
        // descriptor, plus a service and characteristic under random UUIDs that no name table
        // holds, so they show as unknown.
        BluetoothGattService battery = new BluetoothGattService(sig("180f"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic level = new BluetoothGattCharacteristic(sig("2a19"),
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        level.addDescriptor(new BluetoothGattDescriptor(sig("2902"), BluetoothGattDescriptor.PERMISSION_WRITE));
        battery.addCharacteristic(level);
        BluetoothGattService own = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        own.addCharacteristic(new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(battery);
        shadowOf(gatt).addDiscoverableService(own);
        // Reporting the connection runs the screen's callback, which discovers the services added
        // above; idle then delivers the UI updates.
        shadowOf(gatt).notifyConnection(MAC);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private boolean menuShows(int id) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        return toolbar.getMenu().findItem(id).isVisible();
    }

    /**
     * Idle comes before the lookup because showing a dialog fragment commits its transaction
     * asynchronously; a wrong tag gives null.
     */
    private DialogFragment menuDialog(int item, String tag) {
        shadowOf(activity).clickMenuItem(item);
        idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void click(DialogFragment dialog, int id) {
        dialog.getView().findViewById(id).performClick();
        idle();
    }

    @Test
    public void connectListsServicesCharacteristicsAndDescriptorsByName() {
        // While connecting, neither connect nor disconnect is offered.
        assertFalse(menuShows(R.id.connect) || menuShows(R.id.disconnect));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        deviceConnects();
        assertFalse(loading.isShowing());
        ExpandableListView list = activity.findViewById(R.id.expand_list);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        // The stack hands the services over in its own order.
        int b = sig("180f").equals(((BluetoothGattService) list.getExpandableListAdapter().getGroup(0)).getUuid()) ? 0 : 1;
        assertEquals("Battery Service", text(list.getExpandableListAdapter().getGroupView(b, false, null, list), R.id.services_name));
        assertEquals("Unknown Service", text(list.getExpandableListAdapter().getGroupView(1 - b, false, null, list), R.id.services_name));
        View level = list.getExpandableListAdapter().getChildView(b, 0, false, null, list);
        assertEquals("Battery Level", text(level, R.id.characteristic_name));
        // Property bits are listed by name, joined by comma and space.
        assertEquals("READ, NOTIFY", text(level, R.id.characteristic_properties));
        assertEquals("Unknown Characteristic",
                text(list.getExpandableListAdapter().getChildView(1 - b, 0, false, null, list), R.id.characteristic_name));
        // The descriptor list sits inside a detached child row and is never laid out, so a holder
        // is created and bound by hand for position 0.
        RecyclerView descriptors = level.findViewById(R.id.recyclerView);
        RecyclerView.ViewHolder holder = descriptors.getAdapter().createViewHolder(descriptors, 0);
        descriptors.getAdapter().bindViewHolder(holder, 0);
        assertEquals("Client Characteristic Configuration", text(holder.itemView, R.id.descriptor_content));
        // The title comes from the name extra passed in open.
        assertEquals("Band", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertTrue(menuShows(R.id.disconnect) && menuShows(R.id.setMtu) && menuShows(R.id.readPhy));
        assertFalse(menuShows(R.id.connect));
    }

    @Test
    public void disconnectShowsConnectAgain() {
        deviceConnects();
        shadowOf(activity).clickMenuItem(R.id.disconnect);
        idle();
        assertTrue(menuShows(R.id.connect));
        assertFalse(menuShows(R.id.disconnect) || menuShows(R.id.setMtu) || menuShows(R.id.setPhy));
        assertEquals("蓝牙断开连接", ShadowToast.getTextOfLatestToast());
        // Connecting again, the device refuses: the loading dialog closes and connect is offered.
        shadowOf(activity).clickMenuItem(R.id.connect);
        idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Reconnecting creates a new client; the newest one is the retry.
        List<BluetoothGatt> gatts = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)).getBluetoothGatts();
        BluetoothGatt retry = gatts.get(gatts.size() - 1);
        // Status 133 with a disconnected state goes straight to the client's callback; the toast
        // must carry the status number.
        shadowOf(retry).getGattCallback().onConnectionStateChange(retry, 133, BluetoothProfile.STATE_DISCONNECTED);
        idle();
        assertFalse(loading.isShowing());
        assertTrue(menuShows(R.id.connect));
        assertEquals("connect failed, status 133", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logLineShowsInLogTabAndIsSaved() throws Exception {
        LogForwarder.getInstance().log(1, "hello from the test");
        idle();
        RecyclerView logs = activity.findViewById(R.id.log_text);
        // Measured and laid out at a fixed size so the list creates child views; without this it
        // has none to inspect.
        logs.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        logs.layout(0, 0, 800, 1600);
        View last = logs.getChildAt(logs.getChildCount() - 1);
        assertEquals("hello from the test", text(last, R.id.msg));
        // A paused log keeps what comes meanwhile out of the view, and so out of the file.
        activity.findViewById(R.id.stop).performClick();
        LogForwarder.getInstance().log(0, "while paused");
        idle();

        DialogFragment save = menuDialog(R.id.logToFile, "saveLog");
        ((TextView) save.getView().findViewById(R.id.path)).setText("session");
        click(save, R.id.confirm);
        File file = new File(BleConstants.getLogPath(activity), "session.txt");
        // The save completes asynchronously, so the test polls up to 500 times at 10 ms, about 5
        // seconds, idling each time so the posted toast can show.
        for (int i = 0; i < 500 && !"保存成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        String saved = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Each saved entry is written as -->message followed by CRLF.
        assertTrue(saved, saved.contains("-->hello from the test\r\n") && !saved.contains("while paused"));
    }

    @Test
    public void mtuAndPhyAnswersReachTheirToasts() {
        deviceConnects();
        DialogFragment mtu = menuDialog(R.id.setMtu, "setMTU");
        ((TextView) mtu.getView().findViewById(R.id.mtu)).setText("185");
        click(mtu, R.id.confirm);
        assertEquals("MTU大小设置为185", ShadowToast.getTextOfLatestToast());

        // PHY codes 2 and 1 for transmit and receive, which the toast shows as LE 2M and LE 1M.
        shadowOf(gatt).setPhy(2, 1);
        shadowOf(activity).clickMenuItem(R.id.readPhy);
        idle();
        assertEquals("读取PHY成功\r\ntxPhy:LE 2M rxPhy:LE 1M ", ShadowToast.getTextOfLatestToast());

        DialogFragment phy = menuDialog(R.id.setPhy, AdvSettingsFragment.class.getName());
        ((Checkable) phy.getView().findViewById(R.id.cbRX1M)).setChecked(false);
        ((Checkable) phy.getView().findViewById(R.id.cbRX2M)).setChecked(true);
        // With receive 1M unchecked and receive 2M checked, the request is rx 2M while tx stays
        // 1M, matching the toast below.
        click(phy, R.id.ok);
        assertEquals("更新PHY成功\r\ntxPhy:LE 1M rxPhy:LE 2M ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backWhileConnectedAsksBeforeDisconnecting() {
        deviceConnects();
        // While connected, the first back press only raises a confirmation dialog.
        activity.onBackPressed();
        idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(ask);
        assertFalse(activity.isFinishing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(menuShows(R.id.connect));
        // Once disconnected, back finishes without asking.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyOrOutOfRangeInputIsRefused() {
        deviceConnects();
        DialogFragment mtu = menuDialog(R.id.setMtu, "setMTU");
        click(mtu, R.id.confirm);
        assertEquals("MTU不能为空", ShadowToast.getTextOfLatestToast());
        // 513 lies past the accepted range; 99999999999 does not fit an int, and must still be
        // refused with the same message rather than throw.
        for (String refused : new String[]{"513", "99999999999"}) {
            ShadowToast.reset();
            ((TextView) mtu.getView().findViewById(R.id.mtu)).setText(refused);
            click(mtu, R.id.confirm);
            assertEquals("MTU不符合规范", ShadowToast.getTextOfLatestToast());
        }
        // A refused value keeps the dialog open for correction.
        assertTrue(mtu.isAdded());

        DialogFragment save = menuDialog(R.id.logToFile, "saveLog");
        click(save, R.id.confirm);
        assertEquals("文件名不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(save.isAdded());
    }
}
