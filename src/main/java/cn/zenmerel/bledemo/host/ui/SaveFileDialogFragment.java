/*
 * Dialog that asks for a file name. newInstance stores the starting name in the arguments.
 * createContentView inflates the layout, binds the views with ButterKnife and calls
 * setupListeners, which attaches the button handlers and fills in the name. Confirm refuses an
 * empty name with a toast and keeps the dialog open; otherwise it passes the name with ".txt"
 * appended to the listener and closes. Cancel notifies the listener and closes. The view bindings
 * are released in onDestroyView.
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

public class SaveFileDialogFragment extends BaseDialogFragment {
    @BindView(R.id.path)
    EditText path;
    @BindView(R.id.cancel)
    Button cancel;
    @BindView(R.id.confirm)
    Button confirm;
    Unbinder unbinder;

    /**
     * Stores filePath under "FilePath", the same key setupListeners reads to prefill the name
     * field.
     */
    public static SaveFileDialogFragment newInstance(String filePath) {
        Bundle bundle = new Bundle();
        SaveFileDialogFragment fragment = new SaveFileDialogFragment();
        bundle.putString("FilePath", filePath);//向bundle中加入数据
        fragment.setArguments(bundle);//将bundle作为参数传递给fragment
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references and click listeners taken by ButterKnife.bind in
        // createContentView.
        unbinder.unbind();
    }
//在创建时初始化数据
    @Override
    @Nullable
    public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//设置dialog内容不显示标题
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置透明背景
        View view = inflater.inflate(R.layout.fragment_dialog_save_file, null);
        // Binding installs click listeners that call onViewClicked. setupListeners runs right
        // after and replaces them, since a view holds only one click listener.
        unbinder = ButterKnife.bind(this, view);
        setupListeners();
        return view;
    }
//设置监听器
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
                // Only a completely empty field is refused. For "report" the listener receives
                // "report.txt", and a name already ending in ".txt" gets the extension added
                // again.
                if (TextUtils.isEmpty(path.getText().toString())) {
                    MainActivity.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toasty.normal(getActivity().getApplicationContext(), "文件名不能为空", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }

                if (listener != null) {
                    listener.onSave(path.getText().toString() + ".txt");
                }
                dismiss();
            }
        });

        // Leaves the field empty when the key is absent. It needs the fragment to have arguments,
        // as newInstance sets them.
        path.setText(getArguments().getString("FilePath" , ""));
    }

    FileSaveListener listener;

    public void setListener(FileSaveListener listener) {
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

    public interface FileSaveListener {
        void onSave(String path);

        void onCancel();
    }
}
