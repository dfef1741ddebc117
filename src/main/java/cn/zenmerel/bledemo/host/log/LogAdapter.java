/*
 * Shows log entries in a RecyclerView, one row per entry with its time and its message text
 * colored by level through LogColors. Entries are only appended at the end or cleared all at once,
 * and exportText joins them into one text block.
 */
package cn.zenmerel.bledemo.host.log;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenmerel.bledemo.R;

import java.util.ArrayList;

public class LogAdapter extends RecyclerView.Adapter<LogAdapter.LogViewHolder> {
    private Context context;
    private ArrayList<LogEntry> entries = new ArrayList<>();

    public LogAdapter(Context context) {
        this.context = context;
    }

    class LogViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        TextView messageView;

        public LogViewHolder(@NonNull View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.time);
            messageView = itemView.findViewById(R.id.msg);
        }
    }

    /**
     * All rows go at once, so the whole data set is reported as changed.
     */
    public void clear() {
        entries.clear();
        notifyDataSetChanged();
    }

    /**
     * Only the new last row is announced; for example, after four entries the fifth is inserted at
     * index 4.
     */
    public void addEntry(@NonNull LogEntry entry) {
        entries.add(entry);
        notifyItemInserted(entries.size() - 1);
    }

    /**
     * Iterates over a copy of the list and writes each entry as time-->message followed by CRLF;
     * with no entries it returns an empty string.
     */
    public String exportText() {
        ArrayList<LogEntry> rawData = new ArrayList<>(entries);
        StringBuilder sb = new StringBuilder();
        for (LogEntry entry : rawData) {
            sb.append(entry.toString() + "\r\n");
        }
        return sb.toString();
    }

    @Override
    public void onBindViewHolder(@NonNull LogViewHolder holder, int position) {
        final LogEntry logEntry = entries.get(position);
        holder.timeView.setText(logEntry.getTime());
        int color = LogColors.getColor(logEntry.getLevel());
        holder.messageView.setTextColor(color);
        holder.messageView.setText(logEntry.getMessage());
    }

    @NonNull
    @Override
    public LogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LogViewHolder(LayoutInflater.from(context).inflate(R.layout.log_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }
}
