/*
 * Scans for nearby BLE devices and shows each result in a single-column list, after checking
 * Bluetooth support, permissions, whether Bluetooth is on and location access. A pull-to-refresh
 * goes through onScanClicked, which may launch a permission request or the enable-Bluetooth
 * prompt. The callbacks of those prompts re-enter checkAndStartScan, which reaches restartScan
 * once everything is granted. restartScan clears the list, stamps the device cache and arms a
 * timeout that calls stopScan after scanDuration ms. Scan results move to the UI thread, are
 * matched against the stored filter, recorded in DeviceCache and pushed to the adapter, and the
 * shared scanning flag keeps a restart from starting a second scan.
 */
package cn.zenmerel.bledemo.host.fragment;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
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

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.ble.core.host.BleManager;
import app.ble.util.BleUtils;
import cn.zenmerel.peripheral.util.LocationUtils;
import privacy.notice.PrivacyNoticeManager;

import cn.zenmerel.bledemo.R;
import cn.zenmerel.bledemo.favourite.FavouriteManager;
import cn.zenmerel.bledemo.host.HistoryActivity;
import cn.zenmerel.bledemo.host.MainActivity;
import cn.zenmerel.bledemo.host.ScanActivity;
import cn.zenmerel.bledemo.host.bean.FavouriteBean;
import cn.zenmerel.bledemo.host.bean.adapter.DeviceListAdapter;
import cn.zenmerel.bledemo.host.other.BleScanDevice;
import cn.zenmerel.bledemo.host.other.FilterJson;
import cn.zenmerel.bledemo.host.store.DeviceCache;
import cn.zenmerel.bledemo.host.store.DeviceFilter;
import cn.zenmerel.bledemo.host.store.DevicePrefs;
import cn.zenmerel.bledemo.util.Logger;
import cn.zenmerel.blelib.exception.BLELibException;

import com.alibaba.fastjson.JSON;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.touchmcu.ui.DialogHelper;

import es.dmoral.toasty.Toasty;

import java.util.Map;

/**
 * The host must be a ScanActivity: onAttach casts to it, and item taps call its showAdvDetail.
 */
public class ScanFragment extends Fragment {
    Unbinder unbinder;
    /**
     * Static, so the device last chosen by an item tap or the More button stays reachable from
     * outside this fragment; it is set before showAdvDetail or the popup menu runs.
     */
    public static BleScanDevice selectedDevice = null;
    private ScanListener scanListener;
    /**
     * Both values are in milliseconds: refreshDelay hides the pull-to-refresh spinner 500 ms after
     * a pull, and scanDuration stops each scan 19 s after restartScan.
     */
    private long refreshDelay = 500, scanDuration = 19000;
    /**
     * True from the point startScan passes its checks until stopScan; restartScan reads it so that
     * it does not start a second scan while one is running.
     */
    private volatile boolean scanning = false;
    @BindView(R.id.recycle)
    RecyclerView recycle;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    /**
     * Bound to the main looper, so the timeout and refresh runnables always run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * restartScan replaces scanTimeoutRunnable each time, removing the previous one first so that
     * only the latest timeout fires.
     */
    private Runnable scanTimeoutRunnable, refreshRunnable;
    private DeviceListAdapter adapter;
    private ScanActivity activity;
    private Context context;
    private PrivacyNoticeManager loadingDialog;
    private boolean filtering = false;
    private boolean onlyLiked = false, noName = false;

    private ActivityResultLauncher<Intent> enableBluetoothLauncher;
    private ActivityResultLauncher<String[]> permissionsLauncher;
    private ActivityResultLauncher<String> locationLauncher;


    /**
     * Below Android M this returns false; callers only use it on Android S and later.
     */
    private boolean hasPermission(String permission) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().checkSelfPermission(permission) == PackageManager
                .PERMISSION_GRANTED;
    }

    /**
     * Throws if the device has no Bluetooth adapter; onScanClicked runs checkBleSupport first to
     * rule that out.
     */
    private boolean isBluetoothEnabled() {
        return BluetoothAdapter.getDefaultAdapter()
                .isEnabled();
    }

    /**
     * Returns true only when a Bluetooth adapter exists and the system reports the BLE feature;
     * otherwise it toasts the first missing one and returns false.
     */
    private boolean checkBleSupport() {
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            showToast("该设备不支持蓝牙");
        } else if (!getActivity().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            showToast("该设备不支持BLE4.0");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Runs after the enable-Bluetooth prompt. Any result other than RESULT_OK, such as the user
     * cancelling, does nothing, and an OK result still rechecks the adapter before scanning.
     */
    private void onEnableResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            if (isBluetoothEnabled()) {
                checkAndStartScan();
            } else {
                showToast("蓝牙未打开");
            }
        }
    }

    /**
     * Receives a map from permission name to a granted Boolean. The scan continues only when all
     * three Bluetooth permissions are present and true, and it ends silently otherwise. When all
     * are granted, it either prompts to enable Bluetooth, whose result arrives in onEnableResult,
     * or goes straight to checkAndStartScan.
     */
    private void onPermissionsResult(Map result) {
        if (result.get(Manifest.permission.BLUETOOTH_CONNECT) != null && result.get(Manifest.permission.BLUETOOTH_SCAN) != null && result.get(Manifest.permission.BLUETOOTH_ADVERTISE) != null) {
            if (result
                    .get(Manifest.permission.BLUETOOTH_CONNECT)
                    .equals(true)) {
                if (result.get(Manifest.permission.BLUETOOTH_SCAN).equals(true)) {
                    if (result
                            .get(Manifest.permission.BLUETOOTH_ADVERTISE)
                            .equals(true)) {
                        if (!isBluetoothEnabled()) {
                            enableBluetoothLauncher.launch(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
                        } else {
                            checkAndStartScan();
                        }
                    }
                }
            }
        }

    }

    public static ScanFragment newInstance() {

        Bundle args = new Bundle();

        ScanFragment fragment = new ScanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The activity result API requires registration while the fragment is being created, so
     * onCreate calls this before anything can launch a prompt.
     */
    private void registerLaunchers() {
        enableBluetoothLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onEnableResult);
        permissionsLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onPermissionsResult);
    }

    /**
     * Used below Android S, where BLE scanning needs location permission. If coarse and fine
     * location are both already held, it restarts the scan at once. Otherwise it shows an
     * explanatory dialog and asks through RxPermissions, which emits once per permission.
     * restartScan can therefore run once for each granted permission, and its scanning check keeps
     * that to a single scan.
     */
    private void requestLocationPermission() {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            restartScan();
        } else {
            loadingDialog.show(getActivity().getResources().getString(R.string.location_title), getActivity().getResources().getString(R.string.location_message));
            // Each emission first dismisses the dialog. A denial shows a different toast depending
            // on whether the system would still show a rationale (denied once) or not (denied
            // permanently).
            new RxPermissions(getActivity()).requestEach(permissions).subscribe(permission -> {
                //权限回调
                loadingDialog.dismiss();
                if (permission.granted) {
                    //成功获取到全部权限
                    restartScan();
                } else {
                    if (permission.shouldShowRequestPermissionRationale) {
                        //有权限被禁用
                        showToast("未授权");
                    } else {
                        showToast("未授权,请前往设置中获取");
                    }
                }
            });

        }
    }

    /**
     * From Android S on, the Bluetooth permissions checked earlier are enough, so the scan
     * restarts directly; older versions go through the location permission flow first.
     */
    private void checkAndStartScan() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            restartScan();
        } else {
            requestLocationPermission();
        }
    }


    /**
     * Entry point for pull-to-refresh. The order matters: the support check comes first, then the
     * Android S Bluetooth permissions, then the enabled state, and each prompt's callback resumes
     * the chain where it stopped.
     */
    private void onScanClicked() {
        if (!checkBleSupport()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && (!hasPermission(Manifest.permission.BLUETOOTH_CONNECT) || !hasPermission(Manifest.permission.BLUETOOTH_SCAN) || !hasPermission(Manifest.permission.BLUETOOTH_ADVERTISE))) {
            permissionsLauncher.launch(new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE});
        } else {
            if (!isBluetoothEnabled()) {
                Logger.d("蓝牙关闭");

                enableBluetoothLauncher.launch(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
            } else {
                checkAndStartScan();
            }
        }
    }

    /**
     * Attaching to any activity other than a ScanActivity throws ClassCastException. The
     * application context kept here is used for toasts, the adapter, inflation and intents.
     */
    @Override
    public void onAttach(Activity activity) {
        this.activity = (ScanActivity) activity;
        context = this.activity.getApplicationContext();
        super.onAttach(activity);
    }

    /**
     * Reads the ButterKnife fields, so it runs from onCreateView after bind.
     */
    void initView() {
        loadingDialog = PrivacyNoticeManager.getInstance(getActivity());
        // Observed with the view lifecycle, so updates stop when the view is destroyed.
        FavouriteManager.getInstance().getFavourites().observe(getViewLifecycleOwner(), new Observer<FavouriteBean>() {
            @Override
            public void onChanged(FavouriteBean item) {
                updateFavourite(item.getMac(), item.isFavourite());
            }
        });
        // SwipeRefreshLayout
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                refresh.setRefreshing(false);
            }
        };
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override

            public void onRefresh() {
                // The spinner is hidden after refreshDelay whether or not the scan starts, because
                // starting may wait on a permission or Bluetooth prompt.
                handler.postDelayed(refreshRunnable, refreshDelay);
                onScanClicked();
            }
        });
// RecyclerView
        recycle.setLayoutManager(new GridLayoutManager(context, 1));
        // Every item action stops the scan first, so no results arrive while the user leaves the
        // list or reads the popup.
        adapter = new DeviceListAdapter(context, new DeviceListAdapter.OnButtonListener() {
            @Override
            public void ClickItem(int position, BleScanDevice result) {
                stopScan();
                selectedDevice = result;
                activity.showAdvDetail();
            }

            @Override
            public void Connect(int position, BleScanDevice result) {
                stopScan();
                openDeviceDetail(result);
            }

            @Override
            public void More(int position, BleScanDevice result, View view) {
                stopScan();
                selectedDevice = result;
                showPopupMenu(position, result, view);
            }

        });

        adapter.setEmptyView(LayoutInflater.from(context)
                .inflate(R.layout.recycler_empty_scan, recycle, false));
        recycle.setAdapter(adapter);
// item animation durations
        recycle.getItemAnimator().setChangeDuration(200);
        recycle.getItemAnimator().setAddDuration(200);
        recycle.getItemAnimator().setRemoveDuration(200);
        // Disabling split touches keeps two items from being tapped at the same time.
        recycle.setMotionEventSplittingEnabled(false);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registers the launchers before super.onCreate, so they exist before any view callback
        // can launch them.
        registerLaunchers();
        super.onCreate(savedInstanceState);
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the application context saved in onAttach rather than with the given
        // inflater.
        View views = LayoutInflater.from(context)
                .inflate(R.layout.fragment_scan, container, false);
        unbinder = ButterKnife.bind(this, views);
        System.out.println("ScanFragment onCreateView");
        initView();
        return views;
    }

    @Override
    public void onDestroy() {
        // Also called from onStop; a second call only repeats the listener callback and the
        // manager's stop call.
        stopScan();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; calling unbind a second time throws IllegalStateException.
        unbinder.unbind();
    }

    /**
     * Returns true only when both location permissions are already held. Otherwise it shows the
     * dialog, starts an asynchronous request and returns false at once, so the return value never
     * reflects that request. A grant only dismisses the dialog.
     */
    boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            //权限已经开启
            return true;
        } else {
            loadingDialog.show(getActivity().getResources().getString(R.string.location_title), getActivity().getResources().getString(R.string.location_message));

            new RxPermissions(getActivity()).requestEach(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(permission -> {
                //权限回调
                loadingDialog.dismiss();
                if (permission.granted) {
                    //成功获取到全部权限
                } else {
                    if (permission.shouldShowRequestPermissionRationale) {
                        //有权限被禁用
                        showToast("未获取到权限,无法扫描附近设备");
                    } else {
                        showToast("未获取到权限,请前往设置开启");
                    }
                }
            });

        }
        return false;
    }

    /**
     * On Android P and later with location services off, it offers to open the location settings
     * and returns false. It returns true in every other case, including when there is no activity,
     * and cancelling the dialog does nothing.
     */
    boolean checkLocationService() {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) && (getActivity() != null) && (!LocationUtils.isLocationEnabled(getActivity()))) {
            DialogHelper.getInstance()
                    .showConfirmDialog(getActivity(), "当前设备需要开启位置服务才能扫描周边蓝牙,是否去打开?", new DialogHelper.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            LocationUtils.openLocationSettings(getActivity());
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
            return false;
        }
        return true;
    }

    public DeviceListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public String toString() {
        return "Scanner";
    }

    /**
     * The flags are only stored here; the scan callback matches results against the filter that
     * startScan reads from DevicePrefs.
     */
    public void applyFilter(@NonNull FilterJson jsonArg) {
        Logger.d(JSON.toJSONString(jsonArg));
        onlyLiked = jsonArg.isOnlyLike();
        noName = jsonArg.isNoName();
    }

    public void setScanListener(ScanListener scanListener) {
        this.scanListener = scanListener;
    }

    @Override
    public void onStop() {
        super.onStop();
        stopScan();
    }

    /**
     * Bond items follow isBonded. Favourite items follow isLiked, which the scan callback
     * sets from the stored liked state.
     */
    void showPopupMenu(int position, BleScanDevice device, View view) {
        PopupMenu p = new PopupMenu(activity, view);
        p.getMenuInflater().inflate(R.menu.popup_menu, p.getMenu());
        p.getMenu().findItem(R.id.bond_device).setVisible(!device.isBonded());
        p.getMenu().findItem(R.id.remove_bond).setVisible(device.isBonded());
        p.getMenu().findItem(R.id.favourite).setVisible(!device.isLiked());
        p.getMenu().findItem(R.id.remove_favourite).setVisible(device.isLiked());
        p.getMenu().findItem(R.id.rssi_history).setVisible(true);
        p.show();
        p.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Each action reports its outcome with a toast. Favourite changes update the
                // adapter only when the store reports success, so the list follows the stored
                // state.
                switch (item.getItemId()) {
                    case R.id.bond_device:
                        if (!BleUtils.createBond(device.getDevice()))
                            showResultToast(false, "create bond fail");
                        else showResultToast(true, "create bond success");
                        break;
                    case R.id.remove_bond:
                        if (!BleUtils.removeBond(device.getDevice()))
                            showResultToast(false, "remove bond fail");
                        else showResultToast(true, "remove bond success");
                        break;
                    case R.id.favourite:
                        if (!DevicePrefs.saveLikeDevice(context, device.getAddress(), device.getName(), true)) {
                            showResultToast(false, "添加收藏失败");
                        } else {
                            updateFavourite(device.getAddress(), true);
                            showResultToast(true, "添加收藏成功");
                        }
                        break;
                    case R.id.remove_favourite:
                        if (!DevicePrefs.saveLikeDevice(context, device.getAddress(), device.getName(), false)) {
                            showResultToast(false, "移除收藏失败");
                        } else {
                            updateFavourite(device.getAddress(), false);
                            showResultToast(true, "移除收藏成功");
                        }
                        break;
                    case R.id.rssi_history:
                        // Stops the scan and opens the history screen with the device address
                        // under the extra key "address".
                        stopScan();
                        Intent intentHistory = new Intent(context, HistoryActivity.class);
                        intentHistory.putExtra("address", device.getAddress());
                        startActivity(intentHistory);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Posts to the UI thread so that scan and permission callbacks can show toasts from any
     * thread; it needs the activity set in onAttach.
     */
    void showToast(final String s) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, s, Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    void showResultToast(final boolean success, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!success) Toasty.warning(context, msg)
                        .show();
                else Toasty.success(context, msg)
                        .show();
            }
        });
    }

    /**
     * The clearing of the list is posted to the UI thread, so it may happen after the steps below.
     * The old timeout is removed and a new one is posted, so a call made 10 s into a scan ends it
     * at 29 s rather than 19 s. If a scan is already running it keeps going, and only the list,
     * the cache timestamp and the timeout are reset.
     */
    private void restartScan() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.clear();
            }
        });
        if (scanTimeoutRunnable != null) {
            handler.removeCallbacks(scanTimeoutRunnable);
        }
        DeviceCache.getInstance()
                .setTimestamp(System.currentTimeMillis());
        if (!scanning) {
            startScan();
        }
        scanTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                stopScan();
            }
        };
        handler.postDelayed(scanTimeoutRunnable, scanDuration);
    }

    /**
     * Can be called without restartScan, in which case no timeout is armed. Below Android S it
     * refuses to scan without both location permissions. On P through R it also needs location
     * services turned on and opens the settings if they are off. scanning is set and the listener
     * is told before the manager call, which the catch block relies on.
     */
    public void startScan() {
        Logger.d("startScan");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            //获取位置权限失败
            showToast("未获取位置权限");
            return;
        }
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) && (getActivity() != null) && (!LocationUtils.isLocationEnabled(getActivity()))) {
            LocationUtils.openLocationSettings(getActivity());
            showToast("需要开启位置服务扫描周边蓝牙");
            return;
        }
        scanning = true;
        if (scanListener != null) {
            scanListener.onScanStart();
        }
        try {

            // The filter is read once per scan start, so a filter saved later applies from the
            // next startScan.
            FilterJson filter = DevicePrefs.getFilter(getContext());
            Logger.d("filter " + JSON.toJSONString(filter));
            BleManager.getInstance()
                    .startScan(new ScanFilter.Builder().build(), new ScanCallback() {
                        @Override
                        public void onScanResult(final int callbackType, final ScanResult result) {
                            final BluetoothDevice bluetoothDevice = result.getDevice();
                            final int rssi = result.getRssi();
                            final byte[] bytes = result.getScanRecord()
                                    .getBytes();
                            // All per-result work runs on the UI thread because it touches the
                            // adapter.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    BleScanDevice scanDevice = new BleScanDevice(bluetoothDevice, bluetoothDevice.getAddress(), rssi, bytes, result);
                                    // The popup menu reads the liked state.
                                    scanDevice.setLiked(DevicePrefs.isLikeDevice(context, scanDevice.getAddress()));
                                    // Rejected results are neither cached nor shown.
                                    if (!DeviceFilter.matches(scanDevice, filter)) return;
                                    DeviceCache.getInstance()
                                            .enqueue(bluetoothDevice.getAddress(), new DeviceCache.Entry(System.currentTimeMillis(), rssi));
                                    adapter.update(scanDevice, rssi);
                                }
                            });


                        }
                    });
        } catch (BLELibException e) {
            e.printStackTrace();
            // No scan started: the start reported above is undone.
            stopScan();
            showToast(e.getMessage());
        }
    }

    /**
     * Also runs when no scan is active, for example from onStop or onDestroy, so the listener can
     * receive onScanStop without an earlier onScanStart.
     */
    public void stopScan() {
        scanning = false;
        if (scanListener != null) {
            scanListener.onScanStop();
        }
        if (scanTimeoutRunnable != null) {
            handler.removeCallbacks(scanTimeoutRunnable);
        }
        BleManager.getInstance()
                .stopScan();
    }

    /**
     * Puts the name and address into the intent under keys taken from string resources.
     */
    public void openDeviceDetail(BleScanDevice device) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(getResources().getString(R.string.intent_key1), device.getName());
        intent.putExtra(getResources().getString(R.string.intent_key2), device.getAddress());
        activity.startActivity(intent);
    }

    /**
     * Does nothing until initView has created the adapter; it is called from the favourite
     * observer and the popup menu.
     */
    public void updateFavourite(String mac, boolean isFavourite) {
        if (adapter != null)
            adapter.updateLiked(mac, isFavourite);
    }

    /**
     * onScanStart fires when startScan passes its checks, and onScanStop fires on every stopScan,
     * including timeouts, item actions and lifecycle stops.
     */
    public interface ScanListener {

        void onScanStop();

        void onScanStart();
    }
}
