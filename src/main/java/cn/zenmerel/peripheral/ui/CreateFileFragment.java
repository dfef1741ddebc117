/*
 * Asks for a file name, pre-filled from the current time, and creates that empty file in the app's
 * Save directory. The create button runs checkAndCreateFile, which rejects an empty name or an
 * existing file; createFileOnDisk then makes any missing parent folders and the file itself. Each
 * failure shows a Toast and keeps the dialog open. On success the file field, set during the
 * check, supplies the absolute path passed to the optional callback after the dialog is dismissed.
 */
package cn.zenmerel.peripheral.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

import cn.zenmerel.peripheral.R;
import cn.zenmerel.peripheral.util.DateUtils;
import cn.zenmerel.peripheral.util.FileSaver;

import java.io.File;
import java.io.IOException;

/**
 * 实现文件创建的Fragment
 */

public class CreateFileFragment extends androidx.fragment.app.DialogFragment {
    EditText fileNameInput;
    Button cancelButton;
    Button createButton;
    File file;

    //利用接口回调来标记创建成功，并允许上层回调利用file地址来寻找管理文件
    public interface FileCreatedCallback {
        void onFileCreated(String filePath);
    }

    FileCreatedCallback callback;

    //初始化Fragment的方法
    public static CreateFileFragment newInstance() {
        Bundle args = new Bundle();
        CreateFileFragment fragment = new CreateFileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //主线程Handler，用于显示Toast
    Handler handler = new Handler(Looper.getMainLooper());

    //创建时检测文件名为空或已经存在，以及创建失败
    private boolean checkAndCreateFile() {
        String fileName = fileNameInput.getText().toString();
        if (TextUtils.isEmpty(fileName)) {
            showToast("文件名为空");
            return false;
        } else {
            //新建文件对象，查看是否已经存在文件，如果存在还文件名，提示已经存在文件
            file = new File(FileSaver.getSaveDir(getActivity()), fileName);
            // Checked before createNewFile so an existing name gets its own message rather than
            // the generic failure.
            if (file.exists()) {
                showToast("文件已经存在");
                return false;
            } else {
                boolean success = createFileOnDisk();
                if (success) {
                    return true;
                } else {
                    showToast("创建文件失败");
                    return false;
                }
            }
        }
    }

    //尝试创建文件
    private boolean createFileOnDisk() {
        // Parent folders are made only when missing, since mkdirs returns false for a folder that
        // already exists and that would be read as a failure.
        File parentFile = file.getParentFile();
        if (parentFile != null) {
            if (!parentFile.exists()) {
                if (!parentFile.mkdirs()) {
                    //创建父文件夹，如果失败直接返回false
                    return false;
                }
            }
        }
        try {
            // createNewFile returns false if the file appeared after the exists check, and that is
            // reported as a failed creation; an IOException is logged and reported the same way.
            boolean success = file.createNewFile();
            return success;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    //初始化DailogFragment里面的组件
    private void bindViews(View root) {
        fileNameInput = root.findViewById(R.id.et_filename);
        cancelButton = root.findViewById(R.id.btn_cancel);
        createButton = root.findViewById(R.id.btn_confirm);

        // The default is 14 digits in yyyyMMddHHmmss form plus ".txt", so if a file was already
        // created in the same second, the proposed name is rejected by the exists check.
        fileNameInput.setText(String.format("%s.txt", DateUtils.fileTimestamp()));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checkSuccess = checkAndCreateFile();
                // dismiss runs before the callback, and file can be read here because
                // checkAndCreateFile set it on this path.
                if (checkSuccess) {
                    dismiss();
                    if (callback != null) {
                        callback.onFileCreated(file.getAbsolutePath());
                    }
                }
            }
        });
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.fragment_createfile, null);
        bindViews(view);
        return view;
    }

    public void setCallback(FileCreatedCallback callback) {
        this.callback = callback;
    }

    //Toast再子线程中不好使,handler.post(new Runnable())好使
    void showToast(final String msg) {
        // Posted to the main looper so that showToast works from any thread; getActivity() is read only when
        // the Runnable runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
