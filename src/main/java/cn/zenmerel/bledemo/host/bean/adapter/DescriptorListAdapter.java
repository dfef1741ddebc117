/*
 * RecyclerView adapter listing the descriptors of one characteristic, each row showing the UUID
 * and a name from DescriptorNames.lookup. Each row has a read icon and a write icon. Both report a
 * tap through DescriptorListener when the finger lifts: read true for the read icon, false for the
 * write icon. The list and listener come only from the constructor; CharacteristicListAdapter
 * creates one instance per bound row.
 */
package cn.zenmerel.bledemo.host.bean.adapter;

import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenmerel.bledemo.R;
import cn.zenmerel.bledemo.gatt.DescriptorNames;
import cn.zenmerel.bledemo.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class DescriptorListAdapter extends RecyclerView.Adapter<DescriptorListAdapter.ViewHolder> {
    /**
     * Replaced in the constructor by the caller's list itself, with no copy, so it must be
     * non-null for getItemCount.
     */
    List<BluetoothGattDescriptor> descriptors = new ArrayList<>();
    Context mContext;
    DescriptorListener descriptorListener;
    public DescriptorListAdapter(Context context, List<BluetoothGattDescriptor> list, DescriptorListener listener){
        this.mContext = context;
        this.descriptors = list;
        this.descriptorListener = listener;
    }

    @Override
    public int getItemCount() {
        return descriptors.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {
        final BluetoothGattDescriptor descriptor = descriptors.get(i);
        viewHolder.UUID.setText(descriptor.getUuid().toString());
        // The name lookup is keyed by the descriptor's UUID, the same value shown in the UUID
        // text.
        viewHolder.content.setText(DescriptorNames.lookup(descriptor.getUuid()));
        viewHolder.read.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true on ACTION_DOWN is what makes the rest of the gesture reach this
                // handler. The callback fires only on ACTION_UP, even if the finger has slid off
                // the icon; ACTION_CANCEL and moves do nothing.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Logger.d("viewHolder.read ACTION_DOWN");
                        break;
                    case MotionEvent.ACTION_UP:
                        Logger.d("viewHolder.read ACTION_UP");
                        if(descriptorListener != null){
                            descriptorListener.OnListener(descriptor,true);
                        }
                        break;
                }
                return true;
            }
        });
        // Mirrors the read handler but reports read=false, marking the tap as a write.
        viewHolder.write.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Logger.d("viewHolder.write ACTION_DOWN");
                        break;
                    case MotionEvent.ACTION_UP:
                        Logger.d("viewHolder.write ACTION_UP");
                        if(descriptorListener != null){
                            descriptorListener.OnListener(descriptor,false);
                        }
                        break;
                }
                return true;
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates through mContext, so rows take that context's theme.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.descriptor_item,viewGroup,false));
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView content;
        TextView UUID;
        ImageView read;
        ImageView write;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.descriptor_content);
            UUID = itemView.findViewById(R.id.descriptor_UUID);
            read = itemView.findViewById(R.id.descriptor_read);
            write = itemView.findViewById(R.id.descriptor_write);
        }
    }

    /**
     * read is true for the read icon and false for the write icon, so one callback covers both
     * actions.
     */
    public interface DescriptorListener{
        void OnListener(BluetoothGattDescriptor bluetoothGattDescriptor,boolean read);
    }
}
