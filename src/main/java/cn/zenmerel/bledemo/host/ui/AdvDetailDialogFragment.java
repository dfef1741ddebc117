/*
 * Shows a dialog with details of the scan device held in ScanFragment.selectedDevice: raw
 * advertising hex, device type, legacy or extended advertising with PHYs, flags, manufacturer data
 * and a table of parsed records. onCreateView inflates the layout, reads that shared selection,
 * binds views with ButterKnife and then calls populateViews. populateViews parses the raw bytes
 * with ScanRecordParser and hides each section that has nothing to show. The copy icon copies the
 * shown hex text and the ok button dismisses the dialog; onDestroyView releases the bindings.
 */
package cn.zenmerel.bledemo.host.ui;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.ble.scan.AdvPacket;
import app.ble.scan.ScanData;
import app.ble.scan.ScanRecordParser;
import app.ble.util.BleUtils;
import app.ble.util.ClipboardUtil;
import app.ble.util.HexUtils;

import cn.zenmerel.bledemo.R;
import cn.zenmerel.bledemo.host.bean.UnitStringBean;
import cn.zenmerel.bledemo.host.fragment.ScanFragment;
import cn.zenmerel.bledemo.host.other.BleScanDevice;
import cn.zenmerel.bledemo.util.Logger;

import com.alibaba.fastjson.JSONException;
import com.bin.david.form.core.SmartTable;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class AdvDetailDialogFragment extends DialogFragment {

    /**
     * Set from a static field when the view is created, not from the arguments; when it is null,
     * all views keep their layout defaults.
     */
    private BleScanDevice advData;
    /**
     * Stored in onAttach; the copy listener uses it for the clipboard and for toasts.
     */
    private Context context;

    @BindView(R.id.broadcastHexStr)
    TextView broadcastHexStr;
    @BindView(R.id.ble_type)
    TextView bleType;
    @BindView(R.id.adv_type)
    TextView advType;
    @BindView(R.id.primary_phy)
    TextView primaryPhy;
    @BindView(R.id.secondary_phy)
    TextView secondaryPhy;
    @BindView(R.id.liner_adv_type)
    LinearLayout linerAdvType;
    @BindView(R.id.ble_flag)
    TextView bleFlag;
    @BindView(R.id.ble_company)
    TextView bleCompany;
    @BindView(R.id.liner_flag)
    LinearLayout linerFlag;
    @BindView(R.id.liner_company)
    LinearLayout linerCompany;
    @BindView(R.id.table)
    SmartTable table;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.copy_adv)
    ImageView copyAdv;

    public AdvDetailDialogFragment() {
        advData = null;
    }

    /**
     * The arguments bundle is empty; the device comes from ScanFragment.selectedDevice instead, so
     * that field must be set before the dialog is shown.
     */
    public static AdvDetailDialogFragment newInstance() {

        Bundle args = new Bundle();

        AdvDetailDialogFragment fragment = new AdvDetailDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
    }

    @Override
    public @Nullable
    View onCreateView(final @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent; the window size is set later in onResume instead.
        View view = inflater.inflate(R.layout.fragment_dialog_adv_detail, null);

        // Read once: if the shared selection changes while the dialog is open, the views keep the
        // old data.
        advData = ScanFragment.selectedDevice;

        // Must come before populateViews, which uses the bound fields.
        unbinder = ButterKnife.bind(this, view);

        if (advData != null) {
            try {
                // A JSONException is logged and the dialog still shows with whatever views were
                // filled before it; other exceptions are not caught.
                populateViews(view);
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.d("init AdvDetailDialogFragment error");
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Per the binding class, calling unbind twice throws IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on each resume so the window spans the full width and is as tall as its content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Turns each parsed packet into one table row. Len takes the packet's channel as two decimal
     * digits, Type its flags as one hex byte, and Data its payload as hex with spaces removed and
     * 0x in front. For example, channel 3 and flags 0x16 give "03" and "0x16", and a payload that
     * toHexString renders as "01 02" becomes "0x0102".
     */
    ArrayList<UnitStringBean> buildAdvRows(ArrayList<AdvPacket> records) {
        ArrayList<UnitStringBean> rows = new ArrayList<>();
        for (AdvPacket packet : records) {
            UnitStringBean row = new UnitStringBean();
            String len = String.format(Locale.getDefault(), "%02d", packet.getChannel());
            row.setLen(len);
            // & 0xFF keeps only the low 8 bits, so a value of -1 prints as 0xFF rather than as a
            // sign-extended number.
            String type = String.format(Locale.getDefault(), "0x%02X", packet.getFlags() & 0xFF);
            row.setType(type);
            String data = HexUtils.toHexString(packet.getPayload());
            data = "0x" + data.replace(" ", "");
            row.setData(data);
            rows.add(row);
        }

        return rows;
    }

    void populateViews(View view) throws JSONException {
        Logger.d("AdvDetailDialogFragment init");

        // Parses the same bytes that are shown as hex just below; scanData drives the flags,
        // manufacturer and record sections.
        ScanData scanData = ScanRecordParser.parse(advData.getScanRecord());

        String broadcastStr = HexUtils.toHexString(advData.getScanRecord());
        // Spaces are removed and 0x is prepended; the copy button copies exactly this text.
        broadcastHexStr.setText(String.format("0x%s", broadcastStr.replace(" ", "")));
        bleType.setText(Html.fromHtml("<font color='#645b5b'>Device type: </font>" +
                "<font color='#3a89d1'>" + BleUtils.getDeviceTypeName(advData.getDevice()) + "</font>"));

        // Advertising type and PHYs come only from a ScanResult on API 26 or later; otherwise the
        // whole section is hidden.
        if (advData.getScanResult() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean isLegacy = advData.getScanResult().isLegacy();
                advType.setText(Html.fromHtml("<font color='#645b5b'>Advertising type: </font>" +
                        "<font color='#3a89d1'>" + (isLegacy ? "Legacy" : "Bluetooth 5 Advertising Extension") + "</font>"));

                // Both PHY rows are GONE for legacy advertising, so they take no space.
                if (isLegacy) {//传统广播
                    primaryPhy.setVisibility(View.GONE);
                    secondaryPhy.setVisibility(View.GONE);
                } else {//扩展广播


                    // Any other value makes the row INVISIBLE, which keeps its space in the layout.
                    int primary = advData.getScanResult().getPrimaryPhy();
                    // Only LE 1M and LE Coded are matched here, as Bluetooth 5 allows only those
                    // two on the primary advertising channels.
                    if (primary == BluetoothDevice.PHY_LE_1M) {
                        primaryPhy.setText(Html.fromHtml("<font color='#645b5b'>Primary PHY: </font>" + "<font color='#3a89d1'>" + "LE 1M" + "</font>"));
                    } else if (primary == BluetoothDevice.PHY_LE_CODED) {
                        primaryPhy.setText(Html.fromHtml("<font color='#645b5b'>Primary PHY: </font>" + "<font color='#3a89d1'>" + "LE CODED" + "</font>"));
                    } else {
                        primaryPhy.setVisibility(View.INVISIBLE);
                    }

                    // Every other value, including the platform's 0 for unused, is shown as
                    // "PHY UNUSED".
                    int secondary = advData.getScanResult().getSecondaryPhy();
                    if (secondary == BluetoothDevice.PHY_LE_1M) {
                        secondaryPhy.setText(Html.fromHtml("<font color='#645b5b'>Secondary PHY: </font>" + "<font color='#3a89d1'>" + "LE 1M" + "</font>"));
                    } else if (secondary == BluetoothDevice.PHY_LE_CODED) {
                        secondaryPhy.setText(Html.fromHtml("<font color='#645b5b'>Secondary PHY: </font>" + "<font color='#3a89d1'>" + "LE CODED" + "</font>"));
                    } else if (secondary == BluetoothDevice.PHY_LE_2M) {
                        secondaryPhy.setText(Html.fromHtml("<font color='#645b5b'>Secondary PHY: </font>" + "<font color='#3a89d1'>" + "LE 2M" + "</font>"));
                    } else {
                        secondaryPhy.setText(Html.fromHtml("<font color='#645b5b'>Secondary PHY: </font>" + "<font color='#3a89d1'>" + "PHY UNUSED" + "</font>"));
                    }
                }

            } else {
                linerAdvType.setVisibility(View.GONE);
            }

        } else {
            linerAdvType.setVisibility(View.GONE);
        }

        // A state of 0 hides the flags row; any other value is turned into text by
        // getFlagsDescription.
        if (scanData.getState() == 0) {
            linerFlag.setVisibility(View.GONE);
        } else {

            bleFlag.setText(Html.fromHtml("<font color='#645b5b'>Flags: </font>" +
                    "<font color='#3a89d1'>" + ScanRecordParser.getFlagsDescription(scanData.getState()) + "</font>"));
        }
        // Builds one text block: a header line, then for each entry the company name from
        // getCompanyName and its data as 0x-prefixed hex, each followed by CRLF. Entries come in
        // HashMap order, which is not sorted by company id.
        StringBuilder stringBuilder = new StringBuilder();

        HashMap<Integer, byte[]> manufacturerDataMap = scanData.getManufacturerData();
        // An empty map hides the whole manufacturer section.
        if (manufacturerDataMap.size() != 0) {
            stringBuilder.append("Manufacturer data:" + "\r\n");
            Set<Map.Entry<Integer, byte[]>> manufacturerDataEntries = manufacturerDataMap.entrySet();

            for (Map.Entry<Integer, byte[]> manufacturerDataEntry : manufacturerDataEntries) {
                String manufacturer = ScanRecordParser.getCompanyName(manufacturerDataEntry.getKey());
                String dataHexStr = "0x" + (HexUtils.toHexString(manufacturerDataEntry.getValue()).replace(" ", ""));
                stringBuilder.append(manufacturer + "\r\n" + dataHexStr + "\r\n");
            }
            bleCompany.setText(stringBuilder.toString());
        } else {
            linerCompany.setVisibility(View.GONE);
        }


        ArrayList<AdvPacket> records;
        records = scanData.getRecords();

        // Set before the empty-records return below, so copying still works when the table is
        // hidden.
        copyAdv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the displayed text, not the raw bytes, through the application context.
                boolean copySuccess = ClipboardUtil.copyText(context.getApplicationContext(), "copy", broadcastHexStr.getText().toString());
                if (copySuccess) {
                    Toast.makeText(context, "已复制广播信息至剪切板", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "复制失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // When there are no records, the table is hidden and the styling below is skipped.
        if (records.size() == 0) {
            table.setVisibility(View.GONE);
            return;
        }

        // The second argument of each Column names the UnitStringBean field it reads: len, type
        // and data, as filled by buildAdvRows.
        Column<String> lenColumn = new Column<String>("Len", "len");

        Column<String> typeColumn = new Column<>("Type", "type");

        Column<String> dataColumn = new Column<>("Data", "data");

        TableData<UnitStringBean> tableData = new TableData<>("广播包详细信息:",
                buildAdvRows(records),
                lenColumn, typeColumn, dataColumn);

        table.setTableData(tableData);


        // Row and column sequence headers are turned off; the title, column titles and cells are
        // left-aligned, with column titles in the same grey and cells in the same blue as the
        // labels and values above.
        table.getConfig().setShowXSequence(false);
        table.getConfig().setShowYSequence(false);
        table.getConfig().setTableTitleStyle(new FontStyle().setAlign(Paint.Align.LEFT));
        table.getConfig().setColumnTitleStyle(new FontStyle().setTextColor(Color.parseColor("#645b5b")).setAlign(Paint.Align.LEFT));
        table.getConfig().setContentStyle(new FontStyle().setTextColor(Color.parseColor("#3a89d1")).setAlign(Paint.Align.LEFT));
    }

    /**
     * Attached to the ok view by the binding class, which debounces the click.
     */
    @OnClick({R.id.ok})
    public void onViewClicked() {
        dismiss();
    }
}
