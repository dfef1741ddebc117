/*
 * Shows BLE scan results in a RecyclerView, with an optional empty-view row and a JSON-driven
 * filter. Scan callbacks call update(), which either refreshes a listed device found by address
 * and sends an RSSI payload to its row, or appends the device. updateLiked() does the same for the
 * liked flag with its own payload. The two-argument bind reads a payload and changes only the
 * matching view, while the full bind redraws the row and wires clicks to the OnButtonListener. The
 * filter keeps a snapshot of the rows on first use and replaces the shown list with the matches;
 * clear() drops the rows, the RSSI map and that snapshot together.
 */
package cn.zenmerel.bledemo.host.bean.adapter;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ble.util.BleUtils;
import cn.zenmerel.bledemo.R;
import cn.zenmerel.bledemo.host.other.BleScanDevice;
import cn.zenmerel.bledemo.host.other.FilterJson;
import cn.zenmerel.bledemo.host.store.DeviceFilter;
import cn.zenmerel.bledemo.host.ui.ButtonM;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.BaseViewHolder> implements Filterable {
    /**
     * Rows currently shown; publishResults replaces this reference with the filter's result list,
     * so later update() calls append to that list.
     */
    private List<BleScanDevice> list = new ArrayList<>();
    private OnButtonListener mOnButtonListener;
    private LayoutInflater mLayoutInflater;
    /**
     * When this is set and the list is empty, one extra row shows this view; getItemCount,
     * getItemViewType and update() all check it.
     */
    private View mEmptyView = null;
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; only
     * their being distinct matters.
     */
    private final int ITEM_TYPE_EMPTY = 3;
    private final int ITEM_TYPE_PARENT = 4;
    private final int ITEM_TYPE_CHILD = 5;
    /**
     * Snapshot of the rows taken on the first filtering pass; every later pass filters this copy,
     * not the shown list, and clear() resets it to null so the next filter takes a fresh snapshot.
     */
    private List<BleScanDevice> orignValue;

    public DeviceListAdapter(Context context, OnButtonListener listener) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mOnButtonListener = listener;
        this.rssiMap = new HashMap<>();
    }

    /**
     * Clears everything in one step and redraws; with an empty view set, that view becomes the
     * single row.
     */
    public void clear() {
        list.clear();
        rssiMap.clear();
        orignValue = null;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is made on each call, but all of them share the adapter's snapshot field.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                // Only the first pass copies the current rows, so a narrowed list is never taken
                // as the whole set on a later pass.
                if (orignValue == null) {
                    orignValue = new ArrayList<>(list);
                }
                // The constraint is JSON text that FastJSON maps onto FilterJson; an empty
                // constraint restores a copy of the full snapshot.
                String content = charSequence.toString();
                if (TextUtils.isEmpty(content)) {
                    ArrayList<BleScanDevice> temp = new ArrayList<>(orignValue);
                    filterResults.values = temp;
                    filterResults.count = temp.size();
                } else {
                    FilterJson f = JSON.parseObject(content, FilterJson.class);
                    // Matching runs over a copy, so the snapshot itself is not touched.
                    ArrayList<BleScanDevice> temp = new ArrayList<>(orignValue);
                    ArrayList<BleScanDevice> result = new ArrayList<>();
                    for (BleScanDevice device : temp) {
                        // DeviceFilter.matches decides for each device against the parsed
                        // criteria, and the result keeps the snapshot's order.
                        if (DeviceFilter.matches(device, f)) {
                            result.add(device);
                        }
                    }
                    filterResults.values = result;
                    filterResults.count = result.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // values holds the ArrayList built in performFiltering; with a zero count the
                // shown list is empty, so the empty view appears if one is set.
                ArrayList<BleScanDevice> newArray = (ArrayList<BleScanDevice>) filterResults.values;
                list = newArray;
                if (filterResults.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Common holder type, so one adapter can hold both bound parent rows and blank child rows.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for parent rows and for the empty view; for the empty view its fields stay null.
     */
    class MyViewHolder extends BaseViewHolder {
        TextView name;
        TextView address;
        TextView rssi;
        TextView bonded;
        ButtonM buttonM;
        ImageView like;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // the empty view has none of the item's child views
            if (itemView == mEmptyView) {
                return;
            }
            this.name = itemView.findViewById(R.id.ble_name);
            this.address = itemView.findViewById(R.id.ble_address);
            this.rssi = itemView.findViewById(R.id.ble_rssi);
            this.bonded = itemView.findViewById(R.id.ble_bonded);
            this.buttonM = itemView.findViewById(R.id.buttonMore);
            like = itemView.findViewById(R.id.ble_like);
        }
    }

    @Override
    public int getItemCount() {
        // Example: with an empty view set and no devices the count is 1, the empty row; with three
        // devices it is 3 and there is no empty row.
        int count = list.size();
        if (mEmptyView != null && count == 0) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list and an empty view, position 0 is the empty row; this check comes
        // first, so list.get is never called on an empty list.
        if (mEmptyView != null && list.size() == 0) {
            return ITEM_TYPE_EMPTY;
        }
        // A device whose type is 0 is a parent row; any other type value makes a child row.
        return list.get(position).getType() == 0 ? ITEM_TYPE_PARENT : ITEM_TYPE_CHILD;
    }

    public void setEmptyView(View mEmptyView) {
        this.mEmptyView = mEmptyView;
    }

    /**
     * Latest RSSI for each device address, written by update() and emptied by clear().
     */
    private Map<String, Integer> rssiMap;

    /**
     * Records the RSSI and refreshes the bonded flag. It then either gives the listed device the new
     * RSSI and bond state and sends an RSSI-only payload to its row, or appends the device if its
     * address is new.
     */
    public void update(BleScanDevice dev, int rssi) {
        if (list == null) return;
        // The RSSI is stored before the row search, so it is recorded whether the device is new or
        // already listed.
        rssiMap.put(dev.getAddress(), rssi);
        // The bond state is read from the default Bluetooth adapter on every call, so a change in
        // bonding shows up at the next scan result.
        dev.setBonded(BleUtils.isBonded(BluetoothAdapter.getDefaultAdapter(), dev.getAddress()));
        for (int i = 0; i < list.size(); i++) {
            BleScanDevice device = list.get(i);
            // Addresses match ignoring letter case; the first match returns early, so this method
            // never gives a device a second row.
            if (dev.getAddress().equalsIgnoreCase(device.getAddress())) {
                device.setRssi(rssi);
                device.setBonded(dev.isBonded());
                // The payload routes the bind to the partial onBindViewHolder, which rewrites only
                // the RSSI text; the bonded text is redrawn only on a full bind.
                notifyItemChanged(i, new RSSIMSG(dev.getAddress(), rssi));
                return;
            }
        }
        list.add(dev);
        // The first device takes the empty view's row; any other is inserted as the last row.
        if (mEmptyView != null && list.size() == 1) notifyItemChanged(0);
        else notifyItemInserted(list.size() - 1);
    }

    /**
     * Only the first row with a matching address is updated.
     */
    public void updateLiked(String address, boolean like) {
        // Walks the shown list, so a device the filter has hidden is not marked.
        for (int i = 0; i < list.size(); i++) {
            BleScanDevice device = list.get(i);
            if (device.getAddress().equalsIgnoreCase(address)) {
                device.setLiked(like);
                // The UpdateMsg payload makes the partial bind change only the like icon's
                // visibility.
                notifyItemChanged(i, new UpdateMsg(device.getAddress(), device.isLiked()));
                break;
            }
        }
    }

    /**
     * Payload for an RSSI-only row refresh; the partial bind reads its rssi field directly.
     */
    private static class RSSIMSG {
        String address;
        int rssi;

        public RSSIMSG(String addr, int rssi) {
            this.address = addr;
            this.rssi = rssi;
        }

        public String getAddress() {
            return address;
        }

        public int getRssi() {
            return rssi;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setRssi(int rssi) {
            this.rssi = rssi;
        }
    }

    /**
     * Payload for a liked-flag refresh; the partial bind reads its like field.
     */
    private static class UpdateMsg {
        String address;
        boolean like;

        public UpdateMsg(String address, boolean like) {
            this.address = address;
            this.like = like;
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each code from getItemViewType maps to one holder; the empty type reuses the single
        // mEmptyView instance instead of inflating a layout.
        switch (viewType) {
            case ITEM_TYPE_PARENT:
                return new MyViewHolder(mLayoutInflater.inflate(R.layout.scan_devicelist_item_parent, parent, false));
            case ITEM_TYPE_CHILD:
                // Child rows are not bound, so they get a blank view.
                return new BaseViewHolder(new View(parent.getContext()));
            case ITEM_TYPE_EMPTY:
                // MyViewHolder sees that this is mEmptyView and skips its child lookups.
                return new MyViewHolder(mEmptyView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload the row gets a full rebind through the two-argument overload.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        // Child rows are plain BaseViewHolders, so they must be skipped before the cast to
        // MyViewHolder.
        if (getItemViewType(position) == ITEM_TYPE_CHILD) return;
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // Only the first payload is read; if RecyclerView merges several pending payloads for one
        // row, the rest are not applied here.
        if (payloads.get(0) != null) {
            if (payloads.get(0) instanceof RSSIMSG) {
                RSSIMSG msg = (RSSIMSG) payloads.get(0);
                myViewHolder.rssi.setText(String.format(Locale.getDefault(), "%d dBm", msg.rssi));
            } else if (payloads.get(0) instanceof UpdateMsg) {
                UpdateMsg msg = (UpdateMsg) payloads.get(0);
                // Visibility is set only when it differs from the wanted state; a row that is not
                // liked gets INVISIBLE, so the icon keeps its layout space.
                if (myViewHolder.like.getVisibility() != (msg.like ? View.VISIBLE : View.INVISIBLE))
                    myViewHolder.like.setVisibility(msg.like ? View.VISIBLE : View.INVISIBLE);
            }

        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, final int i) {
        int type = getItemViewType(i);
        // The empty row has no data to bind.
        if (type == ITEM_TYPE_EMPTY) return;
        if (type == ITEM_TYPE_PARENT) {
            final BleScanDevice deviceInfo = list.get(i);
            final MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.name.setText(deviceInfo.getName());
            myViewHolder.address.setText(deviceInfo.getAddress());
            // Unlike the payload path, which formats with the default locale, this joins the raw
            // number and the unit directly.
            myViewHolder.rssi.setText(deviceInfo.getRssi() + " dBm");

            // The selected flag here holds the bond state that update() set.
            myViewHolder.bonded.setText(deviceInfo.isBonded() ? "BONDED" : "NOT BONDED");
            myViewHolder.like.setVisibility(deviceInfo.isLiked() ? View.VISIBLE : View.INVISIBLE);
            myViewHolder.itemView.setOnClickListener(null);

            // The click reports the position and device captured at this bind.
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnButtonListener != null) {
                        mOnButtonListener.ClickItem(i, deviceInfo);
                    }
                }
            });
            // ScanResult.isConnectable exists only from Android 8.0 (API 26); on older versions
            // the button keeps the visibility it already has.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                myViewHolder.buttonM.setVisibility(deviceInfo.getScanResult().isConnectable() ? View.VISIBLE : View.INVISIBLE);
            }
            // ButtonM has a main part that asks to connect and a more part that also passes the
            // ButtonM view itself to the listener.
            myViewHolder.buttonM.setClickListener(new ButtonM.ButtonClickListener() {
                @Override
                public void onClickMain() {
                    if (mOnButtonListener != null) {
                        mOnButtonListener.Connect(i, deviceInfo);
                    }
                }

                @Override
                public void onClickMore() {
                    if (mOnButtonListener != null) {
                        mOnButtonListener.More(i, deviceInfo, myViewHolder.buttonM);
                    }
                }
            });
        }
    }

    /**
     * Callbacks to the hosting screen; each gets the row position captured at bind time and the
     * device.
     */
    public interface OnButtonListener {
        void Connect(int position, BleScanDevice device);

        void More(int position, BleScanDevice device, View view);

        void ClickItem(int position, BleScanDevice device);
    }

}
