/*
 * Shows GATT services as one flat RecyclerView list in which tapping a service row inserts a
 * single child row right after it, and tapping again removes that row. The child row holds a
 * nested list of that service's characteristics. Rows are Service_Item (parent type) or
 * Characteristic_Item (child type), and each row's getType picks its view holder. Each child row
 * binds a new CharacteristicListAdapter whose characteristic and descriptor callbacks are passed
 * on to the Listener given at construction. An optional OnScrollListener is asked to scroll after
 * an insert at the end and after every removal.
 */
package cn.zenmerel.bledemo.host.bean.adapter;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenmerel.bledemo.R;
import cn.zenmerel.bledemo.util.Logger;
import cn.zenmerel.bledemo.host.store.GattNames;

import java.util.ArrayList;
import java.util.List;

public class ServiceListAdapter extends RecyclerView.Adapter<ServiceListAdapter.BaseViewHolder> {
    /**
     * View type ids; parent and child are the constants returned by the item subclasses, and an
     * empty-type row binds nothing.
     */
    private final int ITEM_TYPE_PARENT = 1;
    private final int ITEM_TYPE_CHILD = 2;
    private final int ITEM_TYPE_EMPTY = 3;

    public static int Oper_Type_Read = 0;
    public static int Oper_Type_Write = 1;
    public static int Oper_Type_Notify_Enable = 2;
    public static int Oper_Type_Notify_DisEnable = 3;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Flat row list: it starts with one Service_Item per service, and addChild or removeChild add
     * or drop child rows in place.
     */
    private List<Item> list = new ArrayList<>();
    private Listener listener;
    private OnScrollListener onScrollListener;


    /**
     * Service rows keep the order of serviceList and all start collapsed.
     */
    public ServiceListAdapter(Context context, List<BluetoothGattService> serviceList, Listener listener) {
        this.context = context;
        for (BluetoothGattService service : serviceList) {
            list.add(new Service_Item(service));
        }
        this.listener = listener;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Inserts a row at index i holding the parent service's characteristics. It then rebinds every
     * row from i to the end so each one gets a click listener with its new position. Example: with
     * three collapsed services, tapping the last one (position 2) inserts at 3. The list size
     * becomes 4, so i equals size - 1 and the new row is scrolled into view.
     */
    void addChild(Service_Item parent, int i) {
        Logger.d("addChild" + i);
        Characteristic_Item child = new Characteristic_Item(parent.getService().getCharacteristics());
        child.setType(1);
        list.add(i, child);
        this.notifyItemInserted(i);
        this.notifyItemRangeChanged(i, list.size() - i);
        if (i == list.size() - 1) {
            if (onScrollListener != null) {
                onScrollListener.scrollTo(i);
            }
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getType();
    }

    /**
     * Drops row i, which is expected to be the child row directly below the service at i - 1, then
     * rebinds the shifted rows. It asks for a scroll back to that service row; for example,
     * collapsing the service at 0 removes row 1 and scrolls to 0.
     */
    void removeChild(int i) {
        list.remove(i);
        this.notifyItemRemoved(i);
        this.notifyItemRangeChanged(i, list.size() - i);
        if (onScrollListener != null) {
            onScrollListener.scrollTo(i - 1);
        }
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == ITEM_TYPE_EMPTY) {
            return;
        }
        if (type == ITEM_TYPE_PARENT) {
            Service_Item item = (Service_Item) list.get(position);
            BluetoothGattService service = item.getService();
            MyViewHolder holder_parent = (MyViewHolder) holder;
            String uuid = GattNames.getServiceName(service.getUuid().toString());
            holder_parent.ServiceName.setText(uuid);
            holder_parent.ServiceUUID.setText(service.getUuid().toString());
            holder_parent.ServiceType.setText(service.getType() == BluetoothGattService.SERVICE_TYPE_PRIMARY ? "PRIMARY SERVICE" : "SECONDARY SERVICE");
            // A recycled holder may still carry a listener from an earlier bind, so it is replaced
            // here.
            holder_parent.itemView.setOnClickListener(null);
            // The listener captures the item and position from this bind. It flips isExpand and
            // then adds or removes the row at position + 1, so it relies on a child row sitting
            // directly below its own service.
            holder_parent.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!item.isExpand()) {
                        item.setExpand(true);
                        addChild(item, position + 1);
                    } else {
                        item.setExpand(false);
                        removeChild(position + 1);
                    }
                }
            });

        } else if (type == ITEM_TYPE_CHILD) {
            Characteristic_Item item = (Characteristic_Item) list.get(position);
            ChildViewHolder childViewHolder = (ChildViewHolder) holder;
            // A fresh nested adapter is built on every bind from the characteristics stored in the
            // child row.
            CharacteristicListAdapter characteristicListAdapter = new CharacteristicListAdapter(context, item.getCharacteristic());
            // Descriptor taps in the nested list go on to this adapter's listener.
            characteristicListAdapter.setListener(new CharacteristicListAdapter.Listener() {
                @Override
                public void OnDescriptor(BluetoothGattDescriptor bluetoothGattDescriptor, boolean read) {
                    if (listener != null) listener.OnDescriptor(bluetoothGattDescriptor, read);
                }

                @Override
                public void OnCharacteristic(BluetoothGattCharacteristic characteristic, int operType) {
                    if (listener != null) listener.OnCharacteristic(characteristic, operType);
                }
            });
            // A one-column grid lays the characteristics out as a plain vertical list.
            childViewHolder.recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
            childViewHolder.recyclerView.setAdapter(characteristicListAdapter);
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only parent and child view types are given a holder here.
        switch (viewType) {
            case ITEM_TYPE_PARENT:
                return new MyViewHolder(layoutInflater.inflate(R.layout.services_item, parent, false));
            case ITEM_TYPE_CHILD:
                return new ChildViewHolder(layoutInflater.inflate(R.layout.service_child_item, parent, false));

        }
        return null;
    }

    /**
     * Common base type so one adapter can hold both service and characteristic holders.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class MyViewHolder extends BaseViewHolder {
        TextView ServiceName;
        TextView ServiceUUID;
        TextView ServiceType;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ServiceName = itemView.findViewById(R.id.services_name);
            ServiceUUID = itemView.findViewById(R.id.services_uuid);
            ServiceType = itemView.findViewById(R.id.service_type);
        }
    }

    class ChildViewHolder extends BaseViewHolder {
        RecyclerView recyclerView;

        public ChildViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.service_child_recyclerView);
        }
    }

    /**
     * Base row. Both subclasses override getType with a constant, so a value passed to setType
     * does not change the view type.
     */
    class Item {
        private int type = 0;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    class Service_Item extends Item {
        public Service_Item(BluetoothGattService service) {
            this.service = service;
        }

        BluetoothGattService service;
        /**
         * True while a characteristic row sits directly below this service row; it is flipped in
         * the click listener before the row is added or removed.
         */
        boolean isExpand = false;

        public BluetoothGattService getService() {
            return service;
        }

        public boolean isExpand() {
            return isExpand;
        }

        public void setExpand(boolean expand) {
            isExpand = expand;
        }

        public void setService(BluetoothGattService service) {
            this.service = service;
        }

        @Override
        public void setType(int type) {
            super.setType(type);
        }

        @Override
        public int getType() {
            return ITEM_TYPE_PARENT;
        }
    }

    /**
     * Child row; it holds the list returned by the service's getCharacteristics at expand time.
     */
    class Characteristic_Item extends Item {

        public Characteristic_Item(List<BluetoothGattCharacteristic> list) {
            this.characteristic = list;
        }

        List<BluetoothGattCharacteristic> characteristic;

        public List<BluetoothGattCharacteristic> getCharacteristic() {
            return characteristic;
        }

        public void setCharacteristic(List<BluetoothGattCharacteristic> characteristic) {
            this.characteristic = characteristic;
        }

        @Override
        public void setType(int type) {
            super.setType(type);
        }

        @Override
        public int getType() {
            return ITEM_TYPE_CHILD;
        }
    }


    /**
     * Receives characteristic operations, with the operation code chosen by the nested adapter,
     * and descriptor actions forwarded from child rows.
     */
    public interface Listener {
        void OnCharacteristic(BluetoothGattCharacteristic characteristic, int type);

        void OnDescriptor(BluetoothGattDescriptor descriptor, boolean isNotifyEnable);

    }

    /**
     * 滚动接口
     */
    public interface OnScrollListener {
        /**
         * Receives the adapter position that should be brought into view.
         */
        void scrollTo(int i);
    }

}
