/*
 * Lists saved devices in a RecyclerView, each row showing a name, an address and a day string with
 * a delete button, and shows an optional empty view when there are no entries. A delete tap
 * removes the row from the list passed to the constructor, tells RecyclerView of the change, and
 * then reports the device's address to the DeleteListener.
 */
package cn.zenmerel.bledemo.host.bean.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenmerel.bledemo.R;
import cn.zenmerel.bledemo.util.Logger;

import java.util.ArrayList;

public class FavouriteListAdapter extends RecyclerView.Adapter<FavouriteListAdapter.MyViewHolder> {
    /**
     * Holds the caller's list after construction, so deletions here change that list too.
     */
    private ArrayList<SimpleDevice> list = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * When this is set and the list is empty, one extra row shows it.
     */
    private View mEmptyView = null;
    /**
     * View-type codes shared by getItemViewType and onCreateViewHolder.
     */
    private final int ITEM_TYPE_EMPTY = 0;
    private final int ITEM_TYPE_NORMAL = 1;
    private DeleteListener listener;

    public FavouriteListAdapter(Context context, ArrayList<SimpleDevice> list) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.list = list;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView address;
        TextView Day;
        Button delete;

        /**
         * The empty view goes through the same lookups; a field stays null if its id is not found
         * in that view.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.ble_name);
            address = itemView.findViewById(R.id.ble_address);
            Day = itemView.findViewById(R.id.ble_day);
            delete = itemView.findViewById(R.id.ble_delete);
        }
    }

    @Override
    public int getItemCount() {
        // Example: an empty list with an empty view gives 1; two devices give 2.
        int count = list.size();
        if (mEmptyView != null && count == 0) {
            return count + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Once any device is listed, every row is a normal row.
        if (mEmptyView != null && list.size() == 0) {
            return ITEM_TYPE_EMPTY;
        }
        return ITEM_TYPE_NORMAL;
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.listener = deleteListener;
    }

    public void setEmptyView(View mEmptyView) {
        this.mEmptyView = mEmptyView;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, int i) {
        int type = getItemViewType(i);
        if (type == ITEM_TYPE_EMPTY) return;
        if (type == ITEM_TYPE_NORMAL) {
            // Reads the device at the holder's current adapter position rather than the position
            // argument.
            final SimpleDevice device = list.get(myViewHolder.getAdapterPosition());
            // Logs each device as it is bound, through the app's Logger.
            Logger.d(device.toString());
            myViewHolder.name.setText(device.getName());
            myViewHolder.address.setText(device.getAddress());
            myViewHolder.Day.setText(device.getDay());
            // The device captured here is the one whose address is reported, even if the row has
            // moved since binding.
            myViewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row is removed from the list before the change is announced. The
                    // listener receives the address only after the row is gone. A row already on
                    // its way out has no position, and a second tap on it does nothing.
                    int position = myViewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    list.remove(position);
                    // The last row's place goes to the empty view, so that row changes instead.
                    if (mEmptyView != null && list.isEmpty()) notifyItemChanged(position);
                    else notifyItemRemoved(position);
                    if (listener != null) {
                        listener.delete(device.getAddress());
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case ITEM_TYPE_EMPTY:
                // The empty type reuses the single mEmptyView instance.
                return new MyViewHolder(mEmptyView);
            case ITEM_TYPE_NORMAL:
                // Inflated against the parent for layout params but not attached; RecyclerView
                // attaches it.
                return new MyViewHolder(mLayoutInflater.inflate(R.layout.favourite_device_ltem, viewGroup, false));
        }
        return null;
    }

    /**
     * Plain record of a saved device; the constructor sets its fields, and it has only getters.
     */
    public static class SimpleDevice {
        String name;
        String address;
        String day;

        public SimpleDevice(String name, String address, String day) {
            this.name = name;
            this.address = address;
            this.day = day;
        }

        public String getAddress() {
            return address;
        }

        public String getDay() {
            return day;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return "SimpleDevice{" +
                    "name='" + name + '\'' +
                    ", address='" + address + '\'' +
                    ", day='" + day + '\'' +
                    '}';
        }
    }

    /**
     * Called after a row is removed, with that device's address.
     */
    public interface DeleteListener {
        void delete(String address);
    }
}
