/*
 * Shows the phone's bonded Bluetooth devices in a one-column list that the user reloads by pulling
 * down, and lets them open a device's detail screen or remove its bond. A pull calls startScan,
 * which checks Bluetooth support and, on API 31 and up, the three runtime Bluetooth permissions.
 * When any permission is missing, it asks for them through the launcher registered in onCreate.
 * Once everything is allowed, refreshTask is posted on the main-looper handler after refreshDelay;
 * the task stops the spinner and refills the adapter from getBondedDevices. A successful bond
 * removal posts the same task, and onDestroyView cancels it before the views are unbound.
 */
package cn.zenmerel.bledemo.host.fragment;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ble.util.BleUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.zenmerel.bledemo.R;
import cn.zenmerel.bledemo.host.MainActivity;
import cn.zenmerel.bledemo.host.ScanActivity;
import cn.zenmerel.bledemo.host.bean.adapter.BondedListAdapter;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BondFragment extends Fragment {
    @BindView(R.id.recycle)
    RecyclerView recycle;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    Unbinder unbinder;
    private BondedListAdapter bondedAdapter;
    private ActivityResultLauncher<String[]> permissionLauncher;
    /**
     * Application context taken from the host in onAttach; it is used for inflation, toasts and
     * permission checks.
     */
    private Context context;
    private ScanActivity scanActivity;
    /**
     * Bound to the main looper, so refreshTask always runs on the UI thread where it can touch the
     * views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Built in initViews, so it stays null until onCreateView has run.
     */
    private Runnable refreshTask;
    /**
     * Delay in milliseconds between a trigger (pull, granted permissions or bond removal) and the
     * reload.
     */
    private long refreshDelay = 500;

    /**
     * Below API 23 this always returns false, but its only caller runs on API 31 and up.
     */
    private boolean hasPermission(String permission) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks for a default adapter first and then for the BLE system feature, toasting the first
     * reason found; startScan stops when this returns false.
     */
    private boolean checkBleSupport() {
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            showToast("该设备不支持蓝牙");
            return false;
        }
        if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            showToast("该设备不支持BLE4.0");
            return false;
        }
        return true;
    }

    /**
     * Refreshes only when the result grants all three Bluetooth permissions. A denial, or a result
     * without any of them (the request was dismissed), just stops the spinner.
     */
    private void onPermissionResult(Map map) {
        // The keys are checked for null first because calling equals on a missing value would
        // throw a NullPointerException.
        if (map.get(Manifest.permission.BLUETOOTH_CONNECT) != null &&
                map.get(Manifest.permission.BLUETOOTH_SCAN) != null &&
                map.get(Manifest.permission.BLUETOOTH_ADVERTISE) != null) {
            // The map values are Booleans, so equals(true) compares against an autoboxed true.
            if (map.get(Manifest.permission.BLUETOOTH_CONNECT).equals(true) &&
                    map.get(Manifest.permission.BLUETOOTH_SCAN).equals(true) &&
                    map.get(Manifest.permission.BLUETOOTH_ADVERTISE).equals(true)) {
                handler.postDelayed(refreshTask, refreshDelay);
            } else {
                refresh.setRefreshing(false);
            }
        } else {
            refresh.setRefreshing(false);
        }
    }

    /**
     * Sets an empty arguments bundle; the fragment reads no arguments.
     */
    public static BondFragment newInstance() {
        Bundle args = new Bundle();
        BondFragment fragment = new BondFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called from onCreate so the launcher exists before startScan can use it.
     */
    private void registerPermissionLauncher() {
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                this::onPermissionResult);
    }

    /**
     * Below API 31 these three permissions are not runtime grants, so the reload is posted
     * directly. For example, on API 33 with only SCAN denied, all three permissions are requested,
     * and onPermissionResult decides whether to reload.
     */
    private void startScan() {
        if (!checkBleSupport()) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!hasPermission(Manifest.permission.BLUETOOTH_CONNECT) ||
                    !hasPermission(Manifest.permission.BLUETOOTH_SCAN) ||
                    !hasPermission(Manifest.permission.BLUETOOTH_ADVERTISE)
            ) {
                permissionLauncher.launch(new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE});
            } else {
                handler.postDelayed(refreshTask, refreshDelay);
            }
        } else {
            handler.postDelayed(refreshTask, refreshDelay);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Throws ClassCastException if the host is not a ScanActivity; every popup, toast and
        // activity start goes through this reference.
        scanActivity = (ScanActivity) activity;
        context = scanActivity.getApplicationContext();
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration is only allowed while the fragment has not gone past the created state; a
        // later call throws IllegalStateException.
        registerPermissionLauncher();
        super.onCreate(savedInstanceState);
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the application context's inflater instead of the one passed in, then
        // binds the views; initViews must come after binding because it uses recycle and refresh.
        LayoutInflater mInflater = LayoutInflater.from(context);
        View v = mInflater.inflate(R.layout.fragment_bond, container, false);
        unbinder = ButterKnife.bind(this, v);
        initViews();
        return v;
    }

    /**
     * Returns an empty list when there is no adapter, or when Bluetooth is off after prompting the
     * user. Returns null when the connect permission, which exists from API 31, is not granted.
     */
    List<BluetoothDevice> getBondedDevices() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) return new ArrayList<>();
        // When Bluetooth is off, the warning is shown and execution falls through to the empty
        // list at the end.
        if (!mBluetoothAdapter.isEnabled()) {
            showMessage(false, "请先手动打开蓝牙");
        } else {
            // Without BLUETOOTH_CONNECT on API 31 and up, the adapter's getBondedDevices throws
            // SecurityException, so the method returns before calling it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            Set<BluetoothDevice> devices = mBluetoothAdapter.getBondedDevices();
            // The bonded set is copied into a list in the set's iteration order.
            return new ArrayList<>(devices);
        }
        return new ArrayList<>();
    }

    void initViews() {
        // Clearing before update makes sure devices whose bond was removed disappear instead of
        // staying next to the new list.
        refreshTask = new Runnable() {
            @Override
            public void run() {
                refresh.setRefreshing(false);
                bondedAdapter.clear();
                bondedAdapter.update(getBondedDevices());
            }
        };
        // Each pull only calls startScan; the spinner stays on until refreshTask runs or
        // onPermissionResult turns it off.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startScan();
            }
        });
        // A span count of 1 lays the grid out as a single column.
        recycle.setLayoutManager(new GridLayoutManager(context, 1));
        bondedAdapter = new BondedListAdapter(context, new BondedListAdapter.OnButtonListener() {
            @Override
            public void Connect(BluetoothDevice device) {
                // Returns without any feedback when the connect permission is missing, because
                // getName needs it on API 31 and up.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)
                    return;

                // A device with no name is shown under the nullName string resource.
                String DeviceName = device.getName() == null ? getResources().getString(R.string.nullName) : device.getName();
                String DeviceMac = device.getAddress();
                openDeviceDetail(DeviceName, DeviceMac);

            }

            @Override
            public void More(int position, BluetoothDevice device, View view) {
                showPopupMenu(device, view);
            }
        });
        // Inflated against recycle with attachToRoot false and handed to the adapter as its empty
        // view.
        bondedAdapter.setEmptyView(LayoutInflater.from(context).inflate(R.layout.recycler_empty_bond, recycle, false));
        recycle.setAdapter(bondedAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A pending refresh would find the views gone.
        handler.removeCallbacks(refreshTask);
        unbinder.unbind();
    }

    void showPopupMenu(BluetoothDevice device, View view) {
        // Anchored to the tapped view with the activity as its context. The bond, favourite and
        // remove-favourite items are hidden, so remove_bond is the only item this listener acts
        // on.
        androidx.appcompat.widget.PopupMenu popupMenu = new androidx.appcompat.widget.PopupMenu(scanActivity, view);
        popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());
        popupMenu.getMenu().findItem(R.id.bond_device).setVisible(false);
        popupMenu.getMenu().findItem(R.id.favourite).setVisible(false);
        popupMenu.getMenu().findItem(R.id.remove_favourite).setVisible(false);
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Other items do nothing here, but every click still returns true, which marks it
                // as handled.
                if (menuItem.getItemId() == R.id.remove_bond) {
                    // On success the list reloads through refreshAfterRemove; on failure only the
                    // warning is shown.
                    if (!BleUtils.removeBond(device)) {
                        showMessage(false, "remove bond fail");
                    } else {
                        showMessage(true, "remove bond success");
                        refreshAfterRemove();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Posts through the activity's runOnUiThread so it can be called from any thread.
     */
    void showToast(String msg) {
        scanActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * ok selects the Toasty success style; false selects the warning style. Like showToast, it is
     * posted to the UI thread.
     */
    void showMessage(boolean ok, String msg) {
        scanActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!ok) {
                    Toasty.warning(context, msg).show();
                } else {
                    Toasty.success(context, msg).show();
                }
            }
        });
    }

    /**
     * No pull started this reload, so the spinner is switched on by hand before refreshTask is
     * posted; the task switches it off again.
     */
    void refreshAfterRemove() {
        scanActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refresh.setRefreshing(true);
                handler.postDelayed(refreshTask, refreshDelay);
            }
        });
    }

    /**
     * Name and MAC are stored under keys read from string resources, and MainActivity must read
     * the same keys. The activity is started from scanActivity because context is an application
     * context.
     */
    public void openDeviceDetail(String name, String mac) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(getResources().getString(R.string.intent_key1), name);
        intent.putExtra(getResources().getString(R.string.intent_key2), mac);

        scanActivity.startActivity(intent);
    }

    @Override
    public String toString() {
        return "Bonded";
    }
}
