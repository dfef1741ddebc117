/*
 * RecyclerView adapter listing bonded Bluetooth devices, each row showing name, address and a
 * fixed BONDED label. The caller passes a list to update. When that list is empty and an empty
 * view has been set, the adapter reports one extra row of a separate view type, and that row
 * reuses the empty view. Taps on a row's ButtonM are forwarded through OnButtonListener: the main
 * part calls Connect, the more part calls More.
 */
package cn.zenmerel.bledemo.host.bean.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenmerel.bledemo.R;
import cn.zenmerel.bledemo.host.ui.ButtonM;

import java.util.ArrayList;
import java.util.List;

public class BondedListAdapter extends RecyclerView.Adapter<BondedListAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Starts empty; update swaps in the caller's list itself, not a copy, so clear() then empties
     * the caller's list too.
     */
    private List<BluetoothDevice> deviceList = new ArrayList<>();
    private OnButtonListener onButtonListener;
    /**
     * When non-null and the list is empty, this view is shown as the single placeholder row.
     */
    private View mEmptyView = null;
    private final int ITEM_TYPE_EMPTY = 3;
    private final int ITEM_TYPE_NORMAL = 4;

    public BondedListAdapter(Context context, OnButtonListener listener) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.onButtonListener = listener;
    }

    /**
     * The null check covers the field; notifyDataSetChanged runs either way so the screen redraws.
     */
    public void clear(){
        if(deviceList != null){
            this.deviceList.clear();
        }
        notifyDataSetChanged();
    }
    /**
     * Delegates to List.get, so an index outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public BluetoothDevice getItem(int i){
        return this.deviceList.get(i);
    }
    @Override
    public int getItemCount() {
        // Example: with an empty view set and 0 devices the count is 1, the placeholder row; with
        // 3 devices it is 3; with no empty view and 0 devices it is 0.
        if(deviceList == null){
            return 0;
        }else{
            int count =  deviceList.size();
            //如果列表为空，则显示自定义的布局
            if (mEmptyView != null && count == 0){
                count++;
            }
            return count;
        }
    }

    @Override
    public int getItemViewType(int position) {
        //如果列表为空，返回emptyview类型
        if (mEmptyView != null && deviceList.size() == 0){
            return ITEM_TYPE_EMPTY;
        }else{
            return ITEM_TYPE_NORMAL;
        }
    }

    public void setEmptyView(View emptyView){
        this.mEmptyView = emptyView;
    }
    /**
     * Keeps the given list by reference and redraws every row.
     */
    public void update(@NonNull List<BluetoothDevice> list){
        this.deviceList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {

        //空布局时不需要设置数据
        if(getItemViewType(position) == ITEM_TYPE_EMPTY){
            return;
        }

        final BluetoothDevice device = deviceList.get(position);
        // getName can return null, so rows show "Unknown Device" in that case.
        viewHolder.name.setText(device.getName() == null ? "Unknown Device" : device.getName());
        viewHolder.mac.setText(device.getAddress());
        viewHolder.bond.setText("BONDED");
        // The listener is built on each bind so that it captures this row's device, position and
        // holder.
        viewHolder.buttonM.setClickListener(new ButtonM.ButtonClickListener() {
            @Override
            public void onClickMain() {
                if(onButtonListener != null){
                    onButtonListener.Connect(device);
                }
            }

            @Override
            public void onClickMore() {
                if(onButtonListener != null){
                    onButtonListener.More(position,device,viewHolder.buttonM);
                }
            }
        });

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every empty-type holder wraps the one mEmptyView instance rather than a freshly inflated
        // view.
        if (i == ITEM_TYPE_EMPTY){
            return new ViewHolder(mEmptyView);
        }else{
            return new ViewHolder(mLayoutInflater.inflate(R.layout.bond_devicelist_item,viewGroup,false));
        }
    }

    public interface OnClicklistener{
        void OnClickListener(int position);
    }

    /**
     * Connect receives the tapped device; More also receives the row position and the ButtonM to
     * use as the anchor view.
     */
    public interface OnButtonListener{
        void Connect(BluetoothDevice device);
        void More(final int position,final  BluetoothDevice device,View view);
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView name;
        TextView mac;
        TextView bond;
        ButtonM buttonM;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Holders for the empty view skip the lookups, so their fields stay null.
            // onBindViewHolder returns before reading them.
            if(itemView == mEmptyView){
                return;
            }
            this.name = itemView.findViewById(R.id.ble_name);
            this.mac = itemView.findViewById(R.id.ble_address);
            this.bond = itemView.findViewById(R.id.ble_bonded);
            this.buttonM = itemView.findViewById(R.id.buttonMore);
        }
    }
}
