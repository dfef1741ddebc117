/*
 * RecyclerView adapter showing one row per GATT characteristic: a readable name looked up from the
 * UUID, the UUID itself, and a properties string from BleUtils. When a characteristic has
 * descriptors, its row shows a nested single-column list backed by a new DescriptorListAdapter.
 * Read or write taps on those descriptors are passed up to this adapter's Listener as
 * OnDescriptor. The row's own read and write icons only log their touches.
 */
package cn.zenmerel.bledemo.host.bean.adapter;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ble.util.BleUtils;

import cn.zenmerel.bledemo.R;
import cn.zenmerel.bledemo.host.store.GattNames;
import cn.zenmerel.bledemo.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class CharacteristicListAdapter extends RecyclerView.Adapter {
    private LayoutInflater mLayoutInflater;
    private List<BluetoothGattCharacteristic> list = new ArrayList<>();
    private Context mContext;
    /**
     * Values for the operType argument of Listener.OnCharacteristic: read, write, enable notify
     * and disable notify.
     */
    public static int Oper_Type_Read = 0;
    public static int Oper_Type_Write = 1;
    public static int Oper_Type_Notify_Enable = 2;
    public static int Oper_Type_Notify_DisEnable = 3;
    private Listener listener;
    /**
     * The list is stored as given, not copied, and must be non-null because getItemCount calls
     * size on it.
     */
    public CharacteristicListAdapter(Context context, List<BluetoothGattCharacteristic> list){
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.list = list;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        final BluetoothGattCharacteristic characteristic = list.get(i);
        ChildViewHolder childViewHolder = (ChildViewHolder) viewHolder;
        // Name and UUID text both come from the same UUID string, so a row always shows the lookup
        // beside its raw key.
        childViewHolder.CharacteristicName.setText(GattNames.getCharacteristicName(characteristic.getUuid().toString()));
        childViewHolder.CharacteristicUUID.setText(characteristic.getUuid().toString());
        childViewHolder.CharacteristicType.setText(BleUtils.getPropertiesString(characteristic));
        // Returning true consumes every event of the gesture, so this touch handler logs and
        // nothing else.
        childViewHolder.read.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.d("childViewHolder.read onTouch");
                return true;
            }
        });
        childViewHolder.write.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.d("childViewHolder.write onTouch");
                return true;
            }
        });


        // A null or empty descriptor list hides the nested panel. Otherwise the panel is shown
        // again, which matters because a recycled row may have hidden it for an earlier
        // characteristic.
        List<BluetoothGattDescriptor> bluetoothGattDescriptors = characteristic.getDescriptors();
        if(bluetoothGattDescriptors == null || bluetoothGattDescriptors.size() == 0){
            childViewHolder.linearLayout.setVisibility(View.GONE);
        }else{
            childViewHolder.linearLayout.setVisibility(View.VISIBLE);
            // A fresh nested adapter is made on every bind. It checks the outer listener at tap
            // time, so a listener set after binding still receives descriptor taps.
            DescriptorListAdapter adapter = new DescriptorListAdapter(mContext, bluetoothGattDescriptors, new DescriptorListAdapter.DescriptorListener() {
                @Override
                public void OnListener(BluetoothGattDescriptor bluetoothGattDescriptor, boolean read) {
                    if(listener != null){
                        listener.OnDescriptor(bluetoothGattDescriptor,read);
                    }
                }
            });

            // A span count of 1 lays the descriptors out as a single column.
            childViewHolder.recyclerView.setLayoutManager(new GridLayoutManager(mContext,1));
            childViewHolder.recyclerView.setAdapter(adapter);
        }


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ChildViewHolder(mLayoutInflater.inflate(R.layout.characteristic_item,viewGroup,false));
    }

    class ChildViewHolder extends RecyclerView.ViewHolder{
        TextView CharacteristicName;
        TextView CharacteristicUUID;
        TextView CharacteristicType;
        LinearLayout linearLayout;
        RecyclerView recyclerView;
        ImageView read;
        ImageView write;

        public ChildViewHolder(@NonNull View itemView) {
            super(itemView);
            CharacteristicName = itemView.findViewById(R.id.characteristic_name);
            CharacteristicUUID = itemView.findViewById(R.id.characteristic_uuid);
            CharacteristicType = itemView.findViewById(R.id.characteristic_properties);
            linearLayout = itemView.findViewById(R.id.characteristic_detail);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            read = itemView.findViewById(R.id.characteristic_read);
            write = itemView.findViewById(R.id.characteristic_write);

        }
    }

    /**
     * OnDescriptor carries the descriptor and whether read (true) or write (false) was tapped;
     * OnCharacteristic pairs a characteristic with one of the Oper_Type codes.
     */
    public interface Listener{
        void OnDescriptor(BluetoothGattDescriptor bluetoothGattDescriptor,boolean read);

        void OnCharacteristic(BluetoothGattCharacteristic characteristic, int operType);
    }

}
