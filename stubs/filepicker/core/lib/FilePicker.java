// Stands in for the file picker library's FilePicker: a builder that opens FilePickerActivity for a result.
package filepicker.core.lib;

import android.app.Activity;
import android.content.Intent;

public class FilePicker {
    private Activity activity;
    private int requestCode;
    private boolean multiSelect;
    private boolean directoryMode;

    public FilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public FilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public FilePicker withMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        return this;
    }

    public FilePicker withDirectoryMode(boolean directoryMode) {
        this.directoryMode = directoryMode;
        return this;
    }

    /** The activity gets RESULT_OK and the chosen paths in the ArrayList<String> extra "paths". */
    public void start() {
        Intent intent = new Intent(activity, FilePickerActivity.class);
        intent.putExtra(FilePickerActivity.EXTRA_MULTI_SELECT, multiSelect);
        intent.putExtra(FilePickerActivity.EXTRA_DIRECTORY_MODE, directoryMode);
        activity.startActivityForResult(intent, requestCode);
    }
}
