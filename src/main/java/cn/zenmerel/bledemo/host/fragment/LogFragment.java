/*
 * Log window fragment: it collects LogEntry objects in a concurrent queue and shows them in a
 * one-column list. It has buttons to copy all displayed text to the clipboard, clear the list, and
 * pause or resume display. addEntry can be called from any thread: it always enqueues the entry,
 * then posts to the main looper to append it to the adapter, but only while the view exists and
 * recording is on. The pause state is the volatile running flag, flipped by the stop button, whose
 * label also encodes the state. The host must be a MainActivity because onAttach casts to it.
 */
package cn.zenmerel.bledemo.host.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.zenmerel.bledemo.R;
import cn.zenmerel.bledemo.host.MainActivity;
import cn.zenmerel.bledemo.host.log.LogAdapter;
import cn.zenmerel.bledemo.host.log.LogEntry;

import es.dmoral.toasty.Toasty;

import java.util.concurrent.ConcurrentLinkedQueue;

public class LogFragment extends Fragment {
    /*日志窗口fragment类*/
    private Context context;
    private MainActivity ctx;
    Unbinder unbinder;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.linerLayout_show)
    LinearLayout linerLayoutShow;

    @BindView(R.id.clear)
    Button clear;

    @BindView(R.id.copy)
    Button copy;

    @BindView(R.id.stop)
    Button stop;
    @BindView(R.id.log_text)
    RecyclerView logText;
    LogAdapter logAdapter;

    /**
     * Every entry added through addEntry lands here. Nothing in this class removes entries, so the
     * queue keeps them across view recreation and after clearLog.
     */
    private ConcurrentLinkedQueue<LogEntry> logQueue = new ConcurrentLinkedQueue<>();

    /**
     * Read by the runnables posted from addEntry and flipped by toggleRecording. While it is
     * false, new entries still reach logQueue but are not shown.
     */
    volatile boolean running = true;

    public static LogFragment newInstance( ) {
        Bundle args = new Bundle();
        LogFragment fragment = new LogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {

        // Throws ClassCastException if the host is not a MainActivity; copyLog gets the clipboard
        // service through this reference.
        ctx = (MainActivity) getActivity();
        this.context = context;
        super.onAttach(context);
    }

    /**
     * Empties only the displayed list; logQueue keeps its entries.
     */
    void clearLog(){//清空显示区域
        if(logAdapter != null)
            logAdapter.clear();
    }

    void copyLog(){
        if(logAdapter == null) return;
        //得到剪切板管理器
        ClipboardManager cmb = (ClipboardManager)ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        // The adapter's exported text becomes a plain-text clip labelled "log".
        ClipData clipData = ClipData.newPlainText("log", logAdapter.exportText());
        if(clipData == null || clipData.getItemCount() == 0){
            Toasty.error(context, "复制失败").show();
        }else{
            cmb.setPrimaryClip(clipData);
            Toasty.success(context, "成功复制到剪切板").show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }
    public ConcurrentLinkedQueue<LogEntry> getLogQueue(){
        return logQueue;
    }

    /**
     * Returns null before onCreateView has created the adapter.
     */
    public String getLogText(){
        if(logAdapter != null)
        return logAdapter.exportText();
        else return null;
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        LayoutInflater mInflater = LayoutInflater.from(context);
        View v = mInflater.inflate(R.layout.fragment_log, container, false);
        unbinder = ButterKnife.bind(this, v);

        logAdapter = new LogAdapter(context);
        logText.setLayoutManager(new GridLayoutManager(context, 1));
        logText.setAdapter(logAdapter);
        setupLogView();
        return v;
    }
    /**
     * Safe to call before the view exists: the queue always gets the entry, and the posted
     * runnable skips the display when logText is unbound.
     */
    public void addEntry(@NonNull LogEntry entry){
        logQueue.add(entry);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // logText becomes null after unbind, so entries that arrive once the view is
                // destroyed are kept only in the queue.
                if(logText!=null && running ){
                    logAdapter.addEntry(entry);
                }
            }
        });
    }

    /**
     * Hands the exported text to any app that accepts ACTION_SEND with text/plain, without showing
     * a chooser.
     */
    void shareLog(){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, logAdapter.exportText());
        intent.setType("text/plain");

        startActivity(intent);
    }

    void toggleRecording(){
        // The state is read from the button label: when it equals the pause label, recording stops
        // and the label switches to the resume text. Any other label resumes recording, so the
        // layout must start with the pause label for the first tap to pause.
        if(stop.getText().toString().equals("暂停记录")){
            running = false;
            stop.setText("继续记录");
        }else{
            running = true;
            stop.setText("暂停记录");
        }
    }
    void setupLogView(){
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public String toString() {
        return "Log";
    }

    /**
     * ButterKnife routes clicks on the copy, clear and stop buttons to this method, which
     * dispatches on the view id.
     */
    @OnClick({R.id.copy, R.id.clear, R.id.stop})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.copy:
                copyLog();
                break;
            case R.id.clear:
                clearLog();
                break;
            case R.id.stop:
                toggleRecording();
                break;
        }
    }

}
