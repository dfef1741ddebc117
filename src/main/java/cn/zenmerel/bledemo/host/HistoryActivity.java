/*
 * Shows the signal strength of one Bluetooth LE device, whose address arrives as the "address"
 * intent extra. On creation it plots that device's stored history from DeviceCache in a scatter
 * chart and lists it as rows. The menu starts a scan filtered to that address, and each result
 * becomes a sample in a 15-second sliding window that replaces the chart contents. The monitoring
 * flag ties these together: it picks which menu item shows, whether onDestroy stops the scan and
 * whether back asks for confirmation first.
 */
package cn.zenmerel.bledemo.host;

import android.Manifest;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.ble.core.host.BleManager;
import cn.zenmerel.peripheral.util.LocationUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenmerel.blelib.exception.BLELibException;

import cn.zenmerel.bledemo.R;
import cn.zenmerel.bledemo.host.store.DeviceCache;

import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.touchmcu.ui.DialogHelper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class HistoryActivity extends AppCompatActivity {
    @BindView(R.id.content)
    LinearLayout content;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.chart)
    ScatterChart chart;
    Context context;
    boolean monitoring = false;
    private String address;


    /**
     * Width of the live sample window in milliseconds (15000); it also sets the X axis maximum, so
     * the window fills the chart.
     */
    private final long maxAgeMillis = 15 * 1000;
    /**
     * Samples are offered in time order, so the oldest is at the head, which the pruning in
     * addSample relies on.
     */
    private ConcurrentLinkedQueue<RssiSample> samples = new ConcurrentLinkedQueue<>();

    /**
     * Holds one reading: the scan time in epoch milliseconds and the RSSI value; addSample reads
     * the fields directly.
     */
    public static class RssiSample {
        int rssi;
        long timestamp;

        public RssiSample(long timestamp, int rssi) {
            this.timestamp = timestamp;
            this.rssi = rssi;
        }

        public int getRssi() {
            return rssi;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setRssi(int rssi) {
            this.rssi = rssi;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }

    private void startScan() {
        // Clearing the chart and the window first means the live plot replaces the loaded history
        // and its X axis restarts from the first new sample.
        chart.clear();
        samples.clear();
        ScanFilter scanFilter = new ScanFilter.Builder().setDeviceAddress(address).build();
            // Below Android 12 scanning needs both location permissions; if either is missing,
            // only a toast is shown and no scan starts.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S &&
                (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED)) {
            showToast("未获取位置权限");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT < Build.VERSION_CODES.S && !LocationUtils.isLocationEnabled(this)) {
            LocationUtils.openLocationSettings(this);
            showToast("需要开启位置服务扫描周边蓝牙");
        } else {
            try {
                // Set before the call so the flag is already true when results arrive; a failed
                // start resets it.
                monitoring = true;
                BleManager.getInstance().startScan(scanFilter,new ScanCallback(){
                    @Override
                    public void onScanResult(int callbackType, ScanResult result) {
                        // Results can still arrive while the screen is closing, so they are
                        // dropped rather than written into a chart being torn down.
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        addSample(result.getRssi());
                    }
                });
            } catch (BLELibException e) {
                e.printStackTrace();
                monitoring = false;
            }
            // Rebuilds the menu through onCreateOptionsMenu so the start and stop items swap to
            // match monitoring.
            invalidateOptionsMenu();
        }
    }

    private void initChart() {
        // 基础配置
        Description description = new Description();
        description.setText("RSSI记录");
        chart.setDescription(description);
        // 坐标轴配置
        configureXAxis();
        configureYAxis();
        // 禁用所有触控交互
        disableChartInteraction();

        // The data set must exist before loadHistoryIntoChart, because updateChartData writes into
        // it.
        initDataSet();
        loadHistoryIntoChart();
        showHistoryList();
    }

    private void addSample(int rssi) {
        long now = System.currentTimeMillis();

        // 清理过期数据
        int size = samples.size();
        // Walks from the head and stops at the first sample still inside the window. Example: at
        // now 20000, a head at 4000 is 16000 old and removed, while one at 5000 is exactly 15000
        // old and kept.
        for (int i = 0; i < size; i++) {
            RssiSample rssiSample = samples.peek();
            if (rssiSample == null) {
                break;
            } else if (now - rssiSample.timestamp > maxAgeMillis) {
                samples.poll();
            } else {
                break;
            }
        }

        // 添加新数据
        samples.offer(new RssiSample(now, rssi));

        // 更新图表数据
        if (!samples.isEmpty()) {
            // X values are measured from the oldest kept sample so the window starts at 0 on the
            // axis. Example: samples at 5000, 12000 and 20000 ms give x of 0, 7000 and 15000.
            long baseTime = samples.peek().timestamp;
            List<Entry> entries = new ArrayList<>();
            for (RssiSample rssiSample : samples) {
                entries.add(new Entry(rssiSample.timestamp - baseTime, rssiSample.rssi));
            }
            updateChartData(entries);
        }
    }

    private void updateChartData(List<Entry> newEntries) {
        // Reuses the single styled data set, swapping in the new points, and wraps it in fresh
        // ScatterData; invalidate forces a redraw.
        scatterDataSet.setValues(newEntries);
        scatterData = new ScatterData(scatterDataSet);
        chart.setData(scatterData);
        chart.invalidate();
    }

    ScatterDataSet scatterDataSet;
    ScatterData scatterData;

    private void initDataSet() {
        scatterDataSet = new ScatterDataSet(null, "RSSI记录");
        scatterDataSet.setColor(Color.RED); // 设置点颜色
        scatterDataSet.setDrawValues(false);
        scatterDataSet.setScatterShapeSize(10f); // 点大小
        scatterDataSet.setScatterShape(ScatterChart.ScatterShape.CIRCLE); // 点形状
    }

    private void loadHistoryIntoChart() {
        // History x values are offsets from the cache's own start timestamp, not from the first
        // entry.
        long startTime = DeviceCache.getInstance().getTimestamp();
        ConcurrentLinkedQueue<DeviceCache.Entry> queue = DeviceCache.getInstance().getQueues().get(address);
        // With no cached history for this address, the chart stays empty.
        if (queue == null) {
            return;
        }
        List<Entry> entries = new ArrayList<>();

        // 处理现有数据
        for (DeviceCache.Entry entry : queue) {
            // The entry's count is plotted as the Y value, on the same dB axis as live RSSI.
            entries.add(new Entry(entry.getTimestamp() - startTime, entry.getCount()));
        }
        updateChartData(entries);

    }

    private void showHistoryList() {
        ConcurrentLinkedQueue<DeviceCache.Entry> queue = DeviceCache.getInstance().getQueues().get(address);
        if (queue == null || queue.isEmpty()) {
            return;
        }

        // Zero marks that no row has been added yet, so the first row gets no gap row above it.
        long lastTimestamp = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        int i = 0;
        // Only the first 8 entries get rows, but the loop runs over the whole queue so i ends as
        // the total entry count.
        for (DeviceCache.Entry entry : queue) {
            if (i < 8) {
                View view = LayoutInflater.from(this).inflate(R.layout.rssi_history_item1, content, false);
                if (lastTimestamp != 0) {
                    View gapView = LayoutInflater.from(this).inflate(R.layout.rssi_history_item2, content, false);
                    TextView distance = gapView.findViewById(R.id.distance);
                    // The gap row shows the milliseconds since the previous listed entry.
                    distance.setText(entry.getTimestamp() - lastTimestamp + " ms");
                    content.addView(gapView);
                }
                lastTimestamp = entry.getTimestamp();
                TextView timeTxt = view.findViewById(R.id.time);
                TextView rssi = view.findViewById(R.id.rssi);
                timeTxt.setText(sdf.format(new Date(entry.getTimestamp())));
                rssi.setText(entry.getCount() + " db");
                content.addView(view);
            }
            i++;
        }
        // Summarises the entries beyond the first 8. Example: 11 entries give 8 rows, 7 gap rows
        // and a final "3 more".
        if (i >= 8) {
            View gapView = LayoutInflater.from(this).inflate(R.layout.rssi_history_item2, content, false);
            TextView distance = gapView.findViewById(R.id.distance);
            distance.setText(i - 8 + " more");
            content.addView(gapView);
        }

    }

    public void configureXAxis() {
        XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);  // 位置在底部
        xAxis.setGranularity(1);  // 标签最小间隔
        xAxis.setTextSize(10f);  // 设置标签字体大小
        xAxis.setTextColor(Color.BLACK);
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.setAvoidFirstLastClipping(true);
        // 设置 X 轴标签显示角度
        xAxis.setLabelRotationAngle(0);
        // 格式化标签值为 x 轴表示 ms
        DecimalFormat mFormat = new DecimalFormat("#");
        // 设置 X 轴的最小值为 0
        xAxis.setAxisMinimum(0f);
        // 设置 X 轴的最大值为 15 * 1000 (15秒)
        xAxis.setAxisMaximum(maxAgeMillis);
        // Asks for about 15 labels without forcing the count, roughly one per second across the 0
        // to 15000 ms range.
        xAxis.setLabelCount(15, false);
        // Axis values are milliseconds; the formatter divides by 1000 and the "#" pattern rounds
        // to whole seconds, so 12000 shows as "12s".
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // 标签值  ms 转为 s
                return mFormat.format(value / 1000) + "s";
            }
        });
    }

    public void configureYAxis() {
        // 隐藏右侧 Y 轴
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        YAxis leftAxis = chart.getAxisLeft();
        DecimalFormat mFormat = new DecimalFormat("#");
        leftAxis.setDrawZeroLine(false);
        // Fixed range of -100 to 0 for the RSSI points; labels are whole numbers with a " db"
        // suffix.
        leftAxis.setAxisMinimum(-100f);
        leftAxis.setAxisMaximum(0f);
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return mFormat.format(value) + " db";
            }
        });
        leftAxis.setTextSize(10f);
        leftAxis.setTextColor(Color.BLACK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // Binding fills content, toolbar and chart, so it must run before any of them are touched.
        ButterKnife.bind(this);
        // The address must be read before initChart, since the history lookups and the scan filter
        // use it.
        address = getIntent().getStringExtra("address");
        toolbar.setTitle("RSSI记录");
        toolbar.setSubtitle(address);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Stored for showToast, which builds its toast inside a posted Runnable.
        context = this;
        initChart();
    }

    public void showToast(String message) {
        // Posting to the UI thread lets this be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    public void disableChartInteraction() {
        // The chart is display-only, so touch, drag, scaling, zoom and drag highlighting are all
        // turned off.
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setHighlightPerDragEnabled(false);
        chart.setDragDecelerationEnabled(false);
        chart.setDragDecelerationFrictionCoef(0.99f);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_rssi, menu);
        // Exactly one of the two items is visible, chosen by monitoring.
        menu.findItem(R.id.startMonitor).setVisible(!monitoring);
        menu.findItem(R.id.stopMonitor).setVisible(monitoring);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // The scan would go on with a callback that holds this screen.
        if (monitoring) BleManager.getInstance().stopScan();
        content.removeAllViews();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Up navigation goes through onBackPressed, so it gets the same stop confirmation
                // as the back key.
                onBackPressed();
                break;
            case R.id.startMonitor:
                startScan();
                break;
            case R.id.stopMonitor:
                stopMonitor();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stop scan
     */
    public void stopMonitor() {
        // The flag is cleared before invalidateOptionsMenu so the rebuilt menu shows the start
        // item again.
        monitoring = false;
        BleManager.getInstance().stopScan();
        invalidateOptionsMenu();

    }

    @Override
    public void onBackPressed() {
        // While monitoring, back does not leave the screen: confirming only stops the scan, so a
        // second back press is needed to exit, and cancel changes nothing.
        if (monitoring) {
            DialogHelper.getInstance().showTwoButtonDialog(this, "是否停止监控RSSI信息?", "确定", "取消", new DialogHelper.ConfirmListener() {
                @Override
                public void onConfirm() {
                    stopMonitor();
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            super.onBackPressed();
        }
    }
}
