/*
 * Runs the scan screen that the launcher opens under Robolectric. The @Before step grants the
 * Bluetooth and location permissions, turns the shadow adapter on and queues one LE scan result
 * per device on the shadow scanner; each test then receives those results by pulling a list down.
 * The helpers turn the UI into values that can be checked: rowViews lays the RecyclerView out so
 * every row is bound, rows flattens the rows into sorted strings, press and drag send touch
 * events, and popupItems and popupItem reach into the latest popup window's list. Two tests call
 * DeviceFilter and the DeviceCache singleton directly, and the screen tests also read that
 * singleton's per-device queues.
 */
package cn.zenmerel.bledemo.host;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.BLUETOOTH_ADVERTISE;
import static android.Manifest.permission.BLUETOOTH_CONNECT;
import static android.Manifest.permission.BLUETOOTH_SCAN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bin.david.form.core.SmartTable;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.ble.util.HexUtils;
import cn.zenmerel.bledemo.LauncherTest;
import cn.zenmerel.bledemo.R;
import cn.zenmerel.bledemo.host.bean.UnitStringBean;
import cn.zenmerel.bledemo.host.fragment.BondFragment;
import cn.zenmerel.bledemo.host.fragment.ScanFragment;
import cn.zenmerel.bledemo.host.other.BleScanDevice;
import cn.zenmerel.bledemo.host.other.FilterJson;
import cn.zenmerel.bledemo.host.store.DeviceCache;
import cn.zenmerel.bledemo.host.store.DeviceFilter;
import cn.zenmerel.bledemo.host.ui.ButtonM;

/** The scan screen as the launcher opens it, over two advertising devices the test hands to the Bluetooth shadows. */
@RunWith(RobolectricTestRunner.class)
public class ScanScreenTest {
    /**
     * The two device addresses; tests compare row text, intent extras and cache keys against them.
     */
    private static final String THERMO = "C0:FF:EE:00:00:01", BAND = "C0:FF:EE:00:00:02";
    /** Flags (LE General, no BR/EDR), name "Thermo", manufacturer data 01 02 of company 0x0059. */
    private static final String THERMO_ADV = "020106" + "0709546865726D6F" + "05FF59000102";
    /**
     * Kept so tests can reach its shadow scanner's callbacks and set its bonded devices.
     */
    private BluetoothAdapter adapter;
    /**
     * Kept to send later results for a device, to make bonding succeed and to fill the bonded set.
     */
    private BluetoothDevice thermo, band;

    /**
     * Runs before every test, so each one starts with both results queued and nothing bonded
     * unless the test sets a bond itself.
     */
    @Before
    public void nearbyDevices() {
        Application app = RuntimeEnvironment.getApplication();
        // Reports LE support on the shadow package manager, so any FEATURE_BLUETOOTH_LE check in
        // the app sees true.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // Grants the newer Bluetooth permissions and both location permissions, so whichever set
        // the app checks is already held.
        shadowOf(app).grantPermissions(BLUETOOTH_CONNECT, BLUETOOTH_SCAN, BLUETOOTH_ADVERTISE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // Thermo is heard at -45 and Band at -70. The gap lets the -50 threshold in the filter
        // test hide both, while a later result moves Thermo to -60.
        thermo = advertise(THERMO, "Thermo", -45, THERMO_ADV);
        // Band's payload carries only flags and a name record; it has no manufacturer data.
        band = advertise(BAND, "Band", -70, "020106" + "050942616E64");
    }

    /**
     * Rows come back sorted, so Band is listed first however the results arrive.
     */
    @Test
    public void aScanListsTheAdvertisedDevices() throws Exception {
        ScanActivity activity = LauncherTest.launchAgreed();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals("Scanner", tabs.getTabAt(0).getText());
        ScanFragment scan = page(activity, ScanFragment.class);
        pull(scan);
        assertEquals(Arrays.asList("Band C0:FF:EE:00:00:02 -70 dBm NOT BONDED", "Thermo C0:FF:EE:00:00:01 -45 dBm NOT BONDED"), rows(scan));
        // A later advertisement of a listed device updates its RSSI in place.
        shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next()
                .onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result(thermo, -52, THERMO_ADV));
        assertEquals(Arrays.asList("Band C0:FF:EE:00:00:02 -70 dBm NOT BONDED", "Thermo C0:FF:EE:00:00:01 -52 dBm NOT BONDED"), rows(scan));
        // The queue for Thermo holds two entries, one from the pull's result and one from the
        // re-advertisement, so the cache records each advertisement, not one per device.
        assertEquals(2, DeviceCache.getInstance().getQueues().get(THERMO).size());
        // The scan stops itself after 19 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        // An empty set of callbacks means the app has stopped its scan.
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void aFilterByNameHidesTheOtherAndHoldsForTheNextScan() throws Exception {
        ScanActivity activity = LauncherTest.launchAgreed();
        ScanFragment scan = page(activity, ScanFragment.class);
        pull(scan);
        // Thermo is heard again, weaker: the re-filtered row shows that RSSI and the RSSI bar judges it.
        shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next()
                .onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result(thermo, -60, THERMO_ADV));
        // Choosing the filter menu item shows a PopupWindow; the latest popup the application
        // shadow saw is taken as that window.
        shadowOf(activity).clickMenuItem(R.id.filter);
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) filter.getContentView().findViewById(R.id.mac_name)).setText("therm");
        // The list is filtered off the main thread, so the count is polled before the rows are
        // read.
        awaitRows(scan, 1);
        assertEquals(Collections.singletonList("Thermo C0:FF:EE:00:00:01 -60 dBm NOT BONDED"), rows(scan));
        // Progress 50 shows as "-50 dBm". Thermo is now at -60, which is weaker than the
        // threshold, so its row goes too.
        drag(filter.getContentView().findViewById(R.id.seek_bar), 50);
        awaitRows(scan, 0);
        assertTrue(rows(scan).isEmpty());
        assertEquals("-50 dBm", text(filter.getContentView().findViewById(R.id.seek_bar_value)));
        filter.dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19)); // this scan ends
        // After the earlier scan has stopped itself, a new pull starts a new scan. The typed name
        // still applies and Thermo at -45 passes -50, so Thermo is the only row.
        pull(scan);
        assertEquals(Collections.singletonList("Thermo C0:FF:EE:00:00:01 -45 dBm NOT BONDED"), rows(scan));
        // Band, hidden by the filter in this scan, has no key in the cache.
        assertEquals(Collections.singleton(THERMO), DeviceCache.getInstance().getQueues().keySet());
    }

    @Test
    public void tappingADeviceShowsItsParsedAdvertisement() throws Exception {
        ScanActivity activity = LauncherTest.launchAgreed();
        ScanFragment scan = page(activity, ScanFragment.class);
        pull(scan);
        row(scan, "Thermo").performClick();
        // Lets the click's posted work run so the dialog is showing before ShadowDialog is asked
        // for it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("0x" + THERMO_ADV, text(dialog.findViewById(R.id.broadcastHexStr)));
        assertEquals("Device type: Low Energy", text(dialog.findViewById(R.id.ble_type)));
        assertEquals("Advertising type: Legacy", text(dialog.findViewById(R.id.adv_type)));
        assertEquals("Flags: LE General Discoverable Mode, BR/EDR Not Supported", text(dialog.findViewById(R.id.ble_flag)));
        assertEquals("Manufacturer data:\r\nNordic Semiconductor ASA<0x0059>\r\n0x0102\r\n", text(dialog.findViewById(R.id.ble_company)));
        List<String> records = new ArrayList<>();
        // The table holds one row per length-type-data record of the payload, in order. The second
        // row's length 07 counts its type byte plus six data bytes.
        for (Object o : ((SmartTable) dialog.findViewById(R.id.table)).getTableData().getData()) {
            UnitStringBean r = (UnitStringBean) o;
            records.add(r.getLen() + " " + r.getType() + " " + r.getData());
        }
        assertEquals(Arrays.asList("02 0x01 0x06", "07 0x09 0x546865726D6F", "05 0xFF 0x59000102"), records);
        // The copy button puts the same 0x-prefixed hex on the clipboard as its first item.
        dialog.findViewById(R.id.copy_adv).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("0x" + THERMO_ADV, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void deviceActionsChangeTheRowAndOpenTheirScreens() throws Exception {
        ScanActivity activity = LauncherTest.launchAgreed();
        ScanFragment scan = page(activity, ScanFragment.class);
        pull(scan);
        // Passing true taps the more part of the row's button, which opens a popup menu.
        press(row(scan, "Thermo"), true);
        popupItem(R.id.favourite);
        // Index 1 because the sorted list puts Band first.
        assertEquals("Thermo C0:FF:EE:00:00:01 -45 dBm NOT BONDED liked", rows(scan).get(1));
        // With a created bond set on the shadow, the app's bond request reports success and shows
        // the success toast.
        shadowOf(thermo).setCreatedBond(true);
        press(row(scan, "Thermo"), true);
        popupItem(R.id.bond_device);
        assertEquals("create bond success", ShadowToast.getTextOfLatestToast());
        // The row shows BONDED only after the adapter's bonded set holds the device and a pull
        // reloads the list; the liked mark survives that reload.
        shadowOf(adapter).setBondedDevices(Collections.singleton(thermo)); // the bond completes
        pull(scan);
        assertEquals("Thermo C0:FF:EE:00:00:01 -45 dBm BONDED liked", rows(scan).get(1));
        press(row(scan, "Thermo"), true);
        popupItem(R.id.remove_favourite);
        assertEquals("Thermo C0:FF:EE:00:00:01 -45 dBm BONDED", rows(scan).get(1));
        press(row(scan, "Thermo"), true);
        popupItem(R.id.rssi_history);
        // getNextStartedActivity hands out started intents in order, so this takes the history
        // intent before the connect intent below.
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(THERMO, history.getStringExtra("address"));
        // Passing false taps the main part, which starts the connection screen with the name and
        // address as extras.
        press(row(scan, "Thermo"), false);
        Intent connect = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), connect.getComponent().getClassName());
        assertEquals("Thermo", connect.getStringExtra(activity.getString(R.string.intent_key1)));
        assertEquals(THERMO, connect.getStringExtra(activity.getString(R.string.intent_key2)));
    }

    @Test
    public void theBondedTabListsABondedDeviceAndOpensIt() throws Exception {
        // The bonded set is filled before launch, so the bonded tab can list Band.
        shadowOf(adapter).setBondedDevices(Collections.singleton(band));
        ScanActivity activity = LauncherTest.launchAgreed();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals("Bonded", tabs.getTabAt(1).getText());
        tabs.getTabAt(1).select();
        BondFragment bond = page(activity, BondFragment.class);
        pull(bond);
        assertEquals(Collections.singletonList("Band C0:FF:EE:00:00:02 BONDED"), rows(bond));
        press(row(bond, "Band"), true);
        // On the bonded tab, a row's popup offers only the remove-bond item.
        assertEquals(Collections.singletonList(R.id.remove_bond), popupItems());
        // Closes that popup without picking an item, before the row's main part is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        press(row(bond, "Band"), false);
        Intent connect = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), connect.getComponent().getClassName());
        assertEquals("Band", connect.getStringExtra(activity.getString(R.string.intent_key1)));
        assertEquals(BAND, connect.getStringExtra(activity.getString(R.string.intent_key2)));
        // The screen is left (here rotated) while a pull's reload is pending: the reload is dropped.
        startPull(bond);
        activity.recreate();
        // No assertion follows; the test fails only if the dropped reload throws once time runs on
        // after the activity is recreated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void filterRules() {
        BleScanDevice named = new BleScanDevice(thermo, THERMO, -45, HexUtils.toBytes(THERMO_ADV));
        BluetoothDevice nameless = adapter.getRemoteDevice("C0:FF:EE:00:00:03");
        BleScanDevice anon = new BleScanDevice(nameless, nameless.getAddress(), -80, HexUtils.toBytes("020106"));
        // A null filter and an empty FilterJson both let every device through.
        assertTrue(DeviceFilter.matches(named, null) && DeviceFilter.matches(anon, new FilterJson()));
        FilterJson f = new FilterJson();
        f.setMacName("THERM");
        assertTrue(DeviceFilter.matches(named, f));
        // The nameless device has no name to match, so a name filter rejects it.
        assertFalse(DeviceFilter.matches(anon, f));
        // Asking for devices without a name overrides the typed name: the nameless one passes.
        f.setNoName(true);
        assertFalse(DeviceFilter.matches(named, f));
        assertTrue(DeviceFilter.matches(anon, f));
        f = new FilterJson();
        // A lower-case part of the address matches, so address matching ignores case and looks for
        // a substring.
        f.setMacMac("ee:00:00:01");
        assertTrue(DeviceFilter.matches(named, f) && !DeviceFilter.matches(anon, f));
        f = new FilterJson();
        // Lower-case hex that appears inside the payload bytes matches; the nameless device's
        // payload lacks it.
        f.setBroadcast("546865726d6f");
        assertTrue(DeviceFilter.matches(named, f) && !DeviceFilter.matches(anon, f));
        f = new FilterJson();
        // An RSSI of -60 keeps Thermo at -45 and drops the device at -80, so it works as a lowest
        // allowed strength.
        f.setRSSI(-60);
        assertTrue(DeviceFilter.matches(named, f) && !DeviceFilter.matches(anon, f));
        f = new FilterJson();
        f.setOnlyLike(true);
        // Only the named device is marked liked, so the onlyLike filter accepts it alone.
        named.setLiked(true);
        assertTrue(DeviceFilter.matches(named, f) && !DeviceFilter.matches(anon, f));
        f = new FilterJson();
        f.setOnlyBLE(true);
        // Only the named device was given the LE type by advertise; the nameless one was never
        // given a type and fails the LE-only filter.
        assertTrue(DeviceFilter.matches(named, f) && !DeviceFilter.matches(anon, f));
    }

    @Test
    public void theCacheKeepsEachDevicesHistoryOfTheCurrentScan() {
        DeviceCache cache = DeviceCache.getInstance();
        // The timestamp marks the current scan; the entries below belong to it.
        cache.setTimestamp(1000);
        cache.enqueue(THERMO, new DeviceCache.Entry(1100, -45));
        cache.enqueue(BAND, new DeviceCache.Entry(1150, -70));
        cache.enqueue(THERMO, new DeviceCache.Entry(1200, -47));
        // An empty address is ignored, so the map keeps two keys, not three.
        cache.enqueue("", new DeviceCache.Entry(1300, -50));
        assertEquals(2, cache.getQueues().size());
        List<Integer> thermoRssi = new ArrayList<>();
        // getCount here yields each entry's RSSI, in the order the entries were queued.
        for (DeviceCache.Entry e : cache.getQueues().get(THERMO)) thermoRssi.add(e.getCount());
        assertEquals(Arrays.asList(-45, -47), thermoRssi);
        cache.setTimestamp(2000);
        // Setting a different timestamp empties every queue.
        assertTrue(cache.getQueues().isEmpty());
    }

    /**
     * Gives the device a name and the LE type, then queues its result on the shadow scanner so
     * that the next started scan delivers it. The device is returned for later results and bond
     * changes.
     */
    private BluetoothDevice advertise(String mac, String name, int rssi, String adv) {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(result(device, rssi, adv));
        return device;
    }

    /** A connectable legacy advertisement on LE 1M. */
    private static ScanResult result(BluetoothDevice device, int rssi, String adv) {
        // The arguments follow the platform's extended ScanResult constructor: event type, primary
        // and secondary PHY, advertising SID, TX power, RSSI, periodic interval, record and
        // timestamp. 0xFF and 127 are the platform's not-present values for SID and TX power.
        return new ScanResult(device, 0x11, 1, 0, 0xFF, 127, rssi, 0, ScanRecord.parseFromBytes(HexUtils.toBytes(adv)), 0);
    }

    /**
     * Returns the first fragment of that type held by the activity's fragment manager; a tab whose
     * fragment is not attached fails the test.
     */
    private static <T extends Fragment> T page(ScanActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /** The user pulls the page's list down. */
    private static void pull(Fragment page) throws Exception {
        startPull(page);
        // Runs one second of main-looper time, so the reload that the pull posts, and the results
        // the scan delivers, are handled before rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void startPull(Fragment page) throws Exception {
        // Reads SwipeRefreshLayout's private listener field by reflection and calls onRefresh
        // directly, so a pull is done without faking the drag gesture. This depends on the library
        // keeping that field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.getView().findViewById(R.id.refresh))).onRefresh();
    }

    private static List<View> rowViews(Fragment page) {
        RecyclerView list = page.getView().findViewById(R.id.recycle);
        // Measures and lays out at a fixed 1080 by 1920 so the RecyclerView binds its view
        // holders. The loop below assumes every item fits in that height; a position left unbound
        // would give a null holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Item views with no name field are skipped, so only device rows are counted.
            if (row.findViewById(R.id.ble_name) != null) rows.add(row);
        }
        return rows;
    }

    /** Each row as shown: name, address, RSSI, bond state and the liked mark; sorted by name. */
    private static List<String> rows(Fragment page) {
        List<String> rows = new ArrayList<>();
        for (View row : rowViews(page)) {
            StringBuilder s = new StringBuilder();
            for (int id : new int[]{R.id.ble_name, R.id.ble_address, R.id.ble_rssi, R.id.ble_bonded}) {
                String t = text(row.findViewById(id));
                // Empty fields are skipped, which leaves single spaces; a bonded-tab row without
                // RSSI reads as name, address and BONDED.
                if (!t.isEmpty()) s.append(s.length() > 0 ? " " : "").append(t);
            }
            View like = row.findViewById(R.id.ble_like);
            if (like != null && like.getVisibility() == View.VISIBLE) s.append(" liked");
            rows.add(s.toString());
        }
        // Sorting makes the result independent of the order in which devices were heard.
        Collections.sort(rows);
        return rows;
    }

    private static View row(Fragment page, String name) {
        for (View row : rowViews(page)) {
            // Needs an exact match of the name text; the first row that matches is returned.
            if (name.equals(text(row.findViewById(R.id.ble_name)))) return row;
        }
        throw new AssertionError(name + " is not listed");
    }

    private static String text(View view) {
        // A missing view counts as empty text, so a row without some field adds nothing for it.
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    /** Taps the row's button: its main part (Connect) or its more part. */
    private static void press(View row, boolean more) {
        ButtonM button = row.findViewById(R.id.buttonMore);
        // 90% of the width lands on the more part and 30% on the main part; the y value is the
        // middle of the button. ButtonM is given a down and an up at the same point.
        float x = button.getWidth() * (more ? 0.9f : 0.3f), y = button.getHeight() / 2f;
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The adapter filters on its own thread: waits for it to list that many rows. */
    private static void awaitRows(Fragment page, int count) throws InterruptedException {
        // Tries at most 200 times, 10 ms apart (about 2 s), then returns without failing; the
        // caller's assertion does the checking.
        for (int i = 0; i < 200 && rows(page).size() != count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The user taps the bar where it gives that progress. */
    private static void drag(SeekBar bar, int progress) {
        // Lays the bar out 1000 px wide so the touch position maps onto progress across the track
        // between the paddings. For example, with a max of 100 and no padding, progress 50 lands
        // at x = 500.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bar.layout(0, 0, 1000, bar.getMeasuredHeight());
        float x = bar.getPaddingLeft() + (1000 - bar.getPaddingLeft() - bar.getPaddingRight()) * progress / (float) bar.getMax();
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The ids of the items the popup menu just opened offers. */
    private static List<Integer> popupItems() {
        ListView list = popupList();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item of the popup's list is a MenuItem; its id is what popupItem looks
            // up.
            ids.add(((android.view.MenuItem) list.getAdapter().getItem(i)).getItemId());
        }
        return ids;
    }

    private static ListView popupList() {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content is either the ListView itself or a group that contains it.
        return content instanceof ListView ? (ListView) content : findList((ViewGroup) content);
    }

    /** Picks an item of the popup menu just opened. */
    private static void popupItem(int id) {
        int i = popupItems().indexOf(id);
        if (i < 0) throw new AssertionError("the menu offers no such item");
        // Clicks the item at its adapter position, then idles so the item's action runs.
        popupList().performItemClick(null, i, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) return (ListView) child;
            // Searches depth first and returns the first ListView found, or null if the tree has
            // none.
            if (child instanceof ViewGroup && findList((ViewGroup) child) != null) return findList((ViewGroup) child);
        }
        return null;
    }
}
