/*
 * Exercises the history and favourites screens inside the running app. setUp grants Bluetooth
 * permissions, enables the adapter and queues one advertisement for each of two addresses; scanned
 * triggers the scan screen's pull-to-refresh so those results are collected. History must list and
 * chart the samples gathered for one address, and its monitoring scan must stop on confirmed back
 * and on recreation. Favourites must list devices liked through DevicePrefs, and deleting one must
 * clear its liked mark on the scan list too.
 */
package cn.zenmerel.bledemo.host;

import static android.Manifest.permission.BLUETOOTH_ADVERTISE;
import static android.Manifest.permission.BLUETOOTH_CONNECT;
import static android.Manifest.permission.BLUETOOTH_SCAN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.data.Entry;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.zenmerel.bledemo.LauncherTest;
import cn.zenmerel.bledemo.R;
import cn.zenmerel.bledemo.host.fragment.ScanFragment;
import cn.zenmerel.bledemo.host.store.DevicePrefs;

/** The RSSI history screen and the favourites screen, reached from the running app's scan screen. */
@RunWith(RobolectricTestRunner.class)
public class HistoryAndFavouriteTest {
    private static final String TAG = "00:11:22:33:44:55", BAND = "00:11:22:33:44:66";
    private BluetoothAdapter adapter;

    @Before
    public void setUp() {
        // Declaring BLE support and granting the runtime permissions lets the app go straight to
        // scanning; the two results stay queued on the shadow scanner.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BLUETOOTH_CONNECT, BLUETOOTH_SCAN, BLUETOOTH_ADVERTISE);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(result(TAG, -60));
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(result(BAND, -40));
    }

    private ScanResult result(String mac, int rssi) {
        // The record holds only a flags structure, length 2, type 1, value 6; the timestamp is 0.
        return new ScanResult(adapter.getRemoteDevice(mac), ScanRecord.parseFromBytes(new byte[]{2, 1, 6}), rssi, 0);
    }

    /** The scan screen's page of the launcher, after the user pulled its list to scan. */
    private static View scanned(Activity scan) throws Exception {
        View page = null;
        // Without a ScanFragment, page stays null and the lookup below throws.
        for (Fragment f : ((ScanActivity) scan).getSupportFragmentManager().getFragments()) {
            if (f instanceof ScanFragment) page = f.getView();
        }
        // Pull-to-refresh has no public trigger, so the private listener field is read by
        // reflection and invoked as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.findViewById(R.id.refresh))).onRefresh();
        // Idling the looper for one second lets delayed scan work run and its results reach the
        // list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return page;
    }

    /** Whether the scan list's row of mac shows the liked mark. */
    private static boolean liked(View page, String mac) {
        RecyclerView list = page.findViewById(R.id.recycle);
        // Layout at a fixed screen size makes the list bind its rows; rows without an address view
        // are skipped.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView address = row.findViewById(R.id.ble_address);
            if (address != null && mac.equals(address.getText().toString())) {
                return row.findViewById(R.id.ble_like).getVisibility() == View.VISIBLE;
            }
        }
        throw new AssertionError(mac + " is not listed");
    }

    private static float[] ys(ScatterChart chart) {
        // Y values of the chart's first data set, in entry order.
        List<Entry> values = chart.getData().getDataSets().get(0).getValues();
        float[] ys = new float[values.size()];
        for (int i = 0; i < ys.length; i++) ys[i] = values.get(i).getY();
        return ys;
    }

    @Test
    public void historyShowsTheScannedSamplesAndMonitoringAddsLiveOnes() throws Exception {
        Activity scan = LauncherTest.launchAgreed();
        scanned(scan);
        // The device advertises again during the scan.
        shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next().onScanResult(1, result(TAG, -70));
        // Opened as the scan list's popup menu opens it.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class,
                new Intent(scan, HistoryActivity.class).putExtra("address", TAG)).setup().get();

        LinearLayout content = history.findViewById(R.id.content);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            TextView rssi = content.getChildAt(i).findViewById(R.id.rssi);
            if (rssi != null) rows.add(rssi.getText().toString());
        }
        // Rows follow arrival order: the -60 from the initial scan, then the -70 delivered to the
        // scan callback.
        assertEquals(Arrays.asList("-60 db", "-70 db"), rows);
        ScatterChart chart = history.findViewById(R.id.chart);
        assertTrue(Arrays.equals(new float[]{-60, -70}, ys(chart)));

        // Monitoring scans only this device: its advertisement still there, then a new result.
        shadowOf(history).clickMenuItem(R.id.startMonitor);
        shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next().onScanResult(1, result(TAG, -50));
        // The chart now holds monitoring samples only, the queued -60 and the new -50, without the
        // earlier -70.
        assertTrue(Arrays.equals(new float[]{-60, -50}, ys(chart)));

        // Back while monitoring only asks; confirming stops the scan and stays.
        history.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty callback set shows the monitoring scan was stopped.
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        assertFalse(history.isFinishing());
        // Monitoring again, the screen is rotated: the old screen's scan stops.
        shadowOf(history).clickMenuItem(R.id.startMonitor);
        // recreate destroys this instance and builds a new one, so the check is that destruction
        // stops the scan it started.
        history.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(history.isDestroyed());
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    /** Opens the favourites screen from the scan screen's drawer. */
    private static Activity openFavourites(Activity scan) {
        NavigationView nav = scan.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_favourite, 0);
        // The drawer action must start the favourites activity, which is then built from that same
        // intent.
        Intent started = shadowOf(scan).getNextStartedActivity();
        assertEquals(FavouriteActivity.class.getName(), started.getComponent().getClassName());
        Activity favourites = Robolectric.buildActivity(FavouriteActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return favourites;
    }

    @Test
    public void favouritesListsLikedDevicesAndDeleteUnlikesOne() throws Exception {
        Activity scan = LauncherTest.launchAgreed();
        // Liked as the scan list's popup menu stores them.
        DevicePrefs.saveLikeDevice(scan, TAG, "Tag", true);
        DevicePrefs.saveLikeDevice(scan, BAND, "Band", true);
        View page = scanned(scan);
        // Liked marks come from the stored favourites when the scanned rows bind.
        assertTrue(liked(page, TAG) && liked(page, BAND));
        Activity favourites = openFavourites(scan);

        RecyclerView list = favourites.findViewById(R.id.recyclerView_favourite);
        assertEquals(2, list.getChildCount());
        View row = null;
        for (int i = 0; i < 2; i++) {
            View child = list.getChildAt(i);
            String address = ((TextView) child.findViewById(R.id.ble_address)).getText().toString();
            assertEquals(TAG.equals(address) ? "Tag" : "Band", ((TextView) child.findViewById(R.id.ble_name)).getText().toString());
            // The day shows as a four-digit year and two-digit month and day, separated by
            // hyphens.
            assertTrue(((TextView) child.findViewById(R.id.ble_day)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d"));
            if (TAG.equals(address)) row = child;
        }
        assertNotNull(row);

        // A second tap while the row goes away removes nothing more.
        row.findViewById(R.id.ble_delete).performClick();
        row.findViewById(R.id.ble_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only TAG is gone: one adapter item remains, and the stored list holds BAND alone.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList(BAND), DevicePrefs.getLikeDevices(favourites));
        // Laying out the scan page again rebinds its rows, which now show TAG unliked.
        assertFalse(liked(page, TAG));
        assertTrue(liked(page, BAND));
    }

    @Test
    public void favouritesShowsTheEmptyViewWhenNoneAreLiked() throws Exception {
        Activity favourites = openFavourites(LauncherTest.launchAgreed());
        RecyclerView list = favourites.findViewById(R.id.recyclerView_favourite);
        // With no favourites, the list shows a single empty-state row carrying the img view.
        assertEquals(1, list.getChildCount());
        assertNotNull(list.getChildAt(0).findViewById(R.id.img));
    }
}
