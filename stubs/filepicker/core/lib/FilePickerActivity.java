// Stands in for the file picker library's screen: lists a folder, goes into folders on tap and returns
// the chosen paths as the ArrayList<String> extra "paths" with RESULT_OK; never an empty choice.
package filepicker.core.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilePickerActivity extends Activity {
    public static final String EXTRA_MULTI_SELECT = "multiSelect";
    public static final String EXTRA_DIRECTORY_MODE = "directoryMode";
    public static final String EXTRA_PATHS = "paths";

    private final List<File> entries = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private File root;
    private File current;
    private boolean multiSelect;
    private boolean directoryMode;
    private ListView listView;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        multiSelect = getIntent().getBooleanExtra(EXTRA_MULTI_SELECT, false);
        directoryMode = getIntent().getBooleanExtra(EXTRA_DIRECTORY_MODE, false);
        root = Environment.getExternalStorageDirectory();
        current = root;

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, multiSelect
                ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setChoiceMode(multiSelect ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onEntryClick(entries.get(position));
            }
        });
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (multiSelect || directoryMode) {
            Button confirm = new Button(this);
            confirm.setText("确定");
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (directoryMode) {
                        selected.clear();
                        selected.add(current.getAbsolutePath());
                    }
                    if (selected.isEmpty()) {
                        return; // nothing ticked yet: an empty choice is not handed back
                    }
                    finishWith(selected);
                }
            });
            layout.addView(confirm);
        }
        setContentView(layout);
        showFolder(current);
    }

    /** Folders are entered (".." goes up); a file is returned, or toggled when several may be chosen. */
    private void onEntryClick(File file) {
        if (file.isDirectory()) {
            showFolder(file);
        } else if (multiSelect) {
            if (!selected.remove(file.getAbsolutePath())) {
                selected.add(file.getAbsolutePath());
            }
        } else {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(file.getAbsolutePath());
            finishWith(paths);
        }
    }

    /** Lists ".." (below the start folder), then the folders, then the files, each sorted by name. */
    private void showFolder(File folder) {
        current = folder;
        setTitle(folder.getAbsolutePath());
        entries.clear();
        adapter.clear();
        listView.clearChoices();
        if (!folder.equals(root) && folder.getParentFile() != null) {
            entries.add(folder.getParentFile());
            adapter.add("..");
        }
        File[] files = folder.listFiles();
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                entries.add(file);
                adapter.add(file.getName() + "/");
            }
        }
        if (!directoryMode) {
            for (File file : files) {
                if (file.isFile()) {
                    entries.add(file);
                    adapter.add(file.getName());
                }
            }
        }
        for (int i = 0; i < entries.size(); i++) {
            listView.setItemChecked(i, selected.contains(entries.get(i).getAbsolutePath()));
        }
    }

    private void finishWith(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_PATHS, paths);
        setResult(RESULT_OK, data);
        finish();
    }
}
