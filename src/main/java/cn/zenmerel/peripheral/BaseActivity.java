package cn.zenmerel.peripheral;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import filepicker.core.lib.FilePicker;

/**
 * Base of the peripheral screen: onCreate sets the content view, then the views; activity results
 * are handed to handleActivityResult.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
        initViews();
    }

    protected abstract void initContentView();

    protected abstract void initViews();

    protected void startTask() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleActivityResult(requestCode, resultCode, data);
    }

    protected abstract void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    /**
     * Shows a short toast; callable from any thread.
     */
    protected void showMessage(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Picks one file; the result comes to handleActivityResult with its path in the "paths" extra.
     */
    protected void openFilePicker(int requestCode) {
        new FilePicker()
                .withActivity(this)
                .withRequestCode(requestCode)
                .withMultiSelect(false)
                .withDirectoryMode(false)
                .start();
    }
}
