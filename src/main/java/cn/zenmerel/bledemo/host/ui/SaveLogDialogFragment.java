/*
 * Dialog that asks for a log file name. createContentView inflates the save-log layout, binds it
 * with ButterKnife and installs the Cancel and Confirm handlers. Confirm refuses an empty name
 * with a toast and keeps the dialog open; otherwise it calls onSave with the name plus ".txt" and
 * an append flag of false, then closes. Cancel calls onCancel and closes. Without a listener, both
 * buttons just close the dialog.
 */
package cn.zenmerel.bledemo.host.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.zenmerel.bledemo.R;
import cn.zenmerel.bledemo.host.MainActivity;

import es.dmoral.toasty.Toasty;

public class SaveLogDialogFragment extends BaseDialogFragment {
    @BindView(R.id.path)
    EditText path;
    @BindView(R.id.cancel)
    Button cancel;
    @BindView(R.id.confirm)
    Button confirm;
    Unbinder unbinder;

    public static SaveLogDialogFragment newInstance(String filePath) {
        Bundle bundle = new Bundle();
        SaveLogDialogFragment fragment = new SaveLogDialogFragment();
        bundle.putString("Content", filePath);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    @Nullable
    public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//设置dialog内容不显示标题
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置透明背景
        View view = inflater.inflate(R.layout.fragment_dialog_save_log, null);//在当前对象中加载视图
        // Binding attaches listeners that call onViewClicked. setupListeners replaces them
        // immediately, so its handlers decide what the buttons do.
        unbinder = ButterKnife.bind(this, view);//将视图绑定
        setupListeners();
        return view;
    }

    void setupListeners() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace counts as a name; only a completely empty field is refused.
                if (TextUtils.isEmpty(path.getText().toString())) {
                    // Posts the toast through MainActivity's UI thread, so
                    // MainActivity.getInstance() must be non-null when Confirm is pressed.
                    MainActivity.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toasty.normal(getActivity().getApplicationContext(), "文件名不能为空", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }

                if (listener != null) {
                    // For "ble" the listener receives "ble.txt" with isAppend false. This dialog
                    // never asks for appending.
                    listener.onSave(path.getText().toString() + ".txt", false);
                }
                dismiss();
            }
        });
    }

    /**
     * Null until setListener is called. Both handlers check it before calling it.
     */
    LogSaveListener listener;

    public void setListener(LogSaveListener listener) {
        this.listener = listener;
    }

    @OnClick({R.id.cancel, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                break;
            case R.id.confirm:
                break;
        }
    }

    /**
     * Result callback. onSave gets the file name with its extension and whether to append;
     * onCancel runs when Cancel is pressed.
     */
    public interface LogSaveListener {
        void onSave(String path, boolean isAppend);

        void onCancel();
    }
}
