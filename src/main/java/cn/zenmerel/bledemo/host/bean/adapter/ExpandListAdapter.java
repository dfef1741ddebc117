/*
 * Feeds an ExpandableListView with GATT services as groups and each service's characteristics as
 * children. The constructor builds detailList from the service list, so the two lists line up by
 * index and a group position indexes both. Child rows show read and write icons based on the
 * characteristic's property bits, and a nested RecyclerView lists its descriptors through a
 * DescriptorListAdapter. Taps on those icons and on descriptors go to a single Listener, with an
 * operation code or a read flag.
 */
package cn.zenmerel.bledemo.host.bean.adapter;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ble.util.BleUtils;

import cn.zenmerel.bledemo.R;
import cn.zenmerel.bledemo.host.store.GattNames;

import java.util.ArrayList;
import java.util.List;

public class ExpandListAdapter extends BaseExpandableListAdapter {
    /**
     * Services shown as groups; the constructor stores the caller's list object itself, so clear()
     * empties that same list.
     */
    private List<BluetoothGattService> list = new ArrayList<>();
    /**
     * Characteristic lists, one per service at the same index, filled by EnumDetail in the
     * constructor.
     */
    private List<List<BluetoothGattCharacteristic>> detailList = new ArrayList<>();
    private Context mContext;
    private Listener listener;

    /**
     * Operation codes passed as the type argument of Listener.OnCharacteristic; this adapter sends
     * only the Read and Write codes.
     */
    public static int Oper_Type_Write = 1;
    public static int Oper_Type_Notify_Enable = 2;
    public static int Oper_Type_Notify_DisEnable = 3;
    public static int Oper_Type_Read = 0;

    public ExpandListAdapter(Context context, List<BluetoothGattService> list, Listener l) {
        this.mContext = context;
        this.list = list;
        this.listener = l;
        EnumDetail();
    }

    /**
     * Appends each service's characteristic list in service order; a null service list leaves
     * detailList empty.
     */
    private void EnumDetail() {
        if (list == null) return;
        for (BluetoothGattService service : list) {
            detailList.add(service.getCharacteristics());
        }
    }

    /**
     * Empties both lists together so the group and child counts stay in step.
     */
    public void clear() {
        if (list != null) list.clear();
        detailList.clear();
        notifyDataSetChanged();
    }

    class GroupViewHolder {
        TextView ServiceName;
        TextView ServiceUUID;
        TextView ServiceType;
        ImageView Indicator;
    }

    class ChildViewHolder {
        TextView CharacteristicName;
        TextView CharacteristicType;
        TextView CharacteristicUUID;
        RecyclerView recyclerView;

        ImageView read, write;
        LinearLayout linearLayout;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (list == null) return null;
        return list.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null service list counts as no groups.
        return list == null ? 0 : list.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // A group's id is its position.
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A fresh holder is made on every call but used only when a view is inflated; a recycled
        // view brings its own holder through its tag.
        GroupViewHolder holder = new GroupViewHolder();
        final BluetoothGattService service = list.get(groupPosition);
        if (convertView == null) {
            // Inflated without a parent, so the layout params on the root of services_item are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.services_item, null);
            holder.ServiceName = convertView.findViewById(R.id.services_name);
            holder.ServiceUUID = convertView.findViewById(R.id.services_uuid);
            holder.ServiceType = convertView.findViewById(R.id.service_type);
            holder.Indicator = convertView.findViewById(R.id.indicator);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The shown name comes from GattNames for the UUID string, with the raw UUID on the next
        // line.
        holder.ServiceName.setText(GattNames.getServiceName(service.getUuid().toString()));
        holder.ServiceUUID.setText(service.getUuid().toString());
        // Any type other than SERVICE_TYPE_PRIMARY is shown as secondary.
        holder.ServiceType.setText(service.getType() == BluetoothGattService.SERVICE_TYPE_PRIMARY ? "PRIMARY SERVICE" : "SECONDARY SERVICE");
        // The arrow follows the expansion state: down when open, right when closed.
        if (isExpanded) {
            holder.Indicator.setImageResource(R.drawable.arrow_down);
        } else {
            holder.Indicator.setImageResource(R.drawable.arrow_right);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A service whose characteristic list is null has no children.
        return detailList == null || detailList.get(groupPosition) == null ? 0 : detailList.get(groupPosition).size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return detailList == null || detailList.get(groupPosition) == null ? null : detailList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child's id is its index within its group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = new ChildViewHolder();
        // The group index picks the service's entry in detailList, and the child index picks the
        // characteristic in it.
        final BluetoothGattCharacteristic characteristic = detailList.get(groupPosition).get(childPosition);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.characteristic_item, null);
            holder.CharacteristicName = convertView.findViewById(R.id.characteristic_name);
            holder.CharacteristicUUID = convertView.findViewById(R.id.characteristic_uuid);
            holder.CharacteristicType = convertView.findViewById(R.id.characteristic_properties);
            holder.linearLayout = convertView.findViewById(R.id.characteristic_detail);
            holder.recyclerView = convertView.findViewById(R.id.recyclerView);
            holder.read = convertView.findViewById(R.id.characteristic_read);
            holder.write = convertView.findViewById(R.id.characteristic_write);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        holder.CharacteristicName.setText(GattNames.getCharacteristicName(characteristic.getUuid().toString()));
        holder.CharacteristicUUID.setText(characteristic.getUuid().toString());
        holder.CharacteristicType.setText(BleUtils.getPropertiesString(characteristic));
        // Example: properties 0x0A hold READ (0x02) and WRITE (0x08), so both icons show; a
        // notify-only characteristic (0x10) still shows the read icon. INVISIBLE keeps the icon's
        // space.
        holder.read.setVisibility((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) > 0 ||
                (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0 ? View.VISIBLE : View.INVISIBLE);
        // Fires only on ACTION_UP but returns true for every event, so it takes the whole gesture;
        // the listener is replaced on each bind, so it always reports the characteristic bound
        // now.
        holder.read.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (listener != null) {
                        listener.OnCharacteristic(characteristic, Oper_Type_Read);
                    }
                }
                return true;
            }
        });
        // The write icon shows for WRITE (0x08) or WRITE_NO_RESPONSE (0x04).
        holder.write.setVisibility((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0 ||
                (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.write.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (listener != null) {
                        listener.OnCharacteristic(characteristic, Oper_Type_Write);
                    }
                }
                return true;
            }
        });
        List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
        // The descriptor section shows only when there is at least one descriptor; otherwise it is
        // GONE and takes no space.
        if (descriptors != null && descriptors.size() != 0) {
            holder.linearLayout.setVisibility(View.VISIBLE);
            // A new DescriptorListAdapter is built on every bind, and its callback passes the
            // descriptor and read flag on unchanged.
            DescriptorListAdapter adapter = new DescriptorListAdapter(mContext, descriptors, new DescriptorListAdapter.DescriptorListener() {
                @Override
                public void OnListener(BluetoothGattDescriptor descriptor, boolean read) {
                    if (listener != null) {
                        listener.OnDescriptor(descriptor, read);
                    }
                }
            });
            // A one-span GridLayoutManager lays the descriptors out as a single column.
            holder.recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
            holder.recyclerView.setAdapter(adapter);
        } else {
            holder.linearLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Receiver for user actions from child rows; type carries one of the Oper_Type codes.
     */
    public interface Listener {
        void OnDescriptor(BluetoothGattDescriptor descriptor, boolean read);

        void OnCharacteristic(BluetoothGattCharacteristic characteristic, int type);
    }
}
