/*
 * Gives typed access to the 27 views of the fragment_dialog_write layout under its LinearLayout
 * root. Among them are Buttons, EditTexts, TextViews, RadioButtons with a RadioGroup, a
 * ProgressBar, a CheckBox and a SwitchButton from the com.suke.widget library. inflate builds the
 * tree from the layout and passes it to bind, which can also take a tree built elsewhere. bind
 * looks the IDs up one by one, nesting each lookup inside the previous one's null check. It calls
 * the private constructor only when all have been found, so each public final field is non-null
 * for the life of the binding.
 */
package cn.zenmerel.bledemo.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zenmerel.bledemo.R;

import com.suke.widget.SwitchButton;

public final class DialogWriteBinding implements ViewBinding {
    /**
     * Kept private and returned through getRoot; it is the same view bind was given, cast to
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;
    /**
     * The first lookup in bind, so a missing checkbox_random is reported before any other missing
     * view.
     */
    @NonNull
    public final CheckBox checkboxRandom;
    /**
     * chooseFile, clear, exit and write are all Button fields. Because they share a type, the
     * constructor call in bind is the only thing that keeps each one tied to its own ID.
     */
    @NonNull
    public final Button chooseFile;
    @NonNull
    public final Button clear;
    @NonNull
    public final Button exit;
    @NonNull
    public final TextView filePath;
    /**
     * linerLayoutEditText, linerLayoutFile, linerLayoutInterval and writeValue are bound as
     * containers. Since findViewById searches the whole tree under the root, views inside them
     * that have their own fields here are found directly, not through these containers.
     */
    @NonNull
    public final LinearLayout linerLayoutEditText;
    @NonNull
    public final LinearLayout linerLayoutFile;
    @NonNull
    public final LinearLayout linerLayoutInterval;
    /**
     * progress and progressValue are separate views with the separate IDs progress and
     * progress_value; bind checks them in that order.
     */
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final TextView progressValue;
    /**
     * The field name radioContingsend and the ID radio_continingsend are spelled differently. The
     * two are linked only by the lookup in bind, so renaming either side means changing that
     * lookup too.
     */
    @NonNull
    public final RadioButton radioContingsend;
    @NonNull
    public final RadioButton radioFilesend;
    @NonNull
    public final RadioButton radioSinglesend;
    @NonNull
    public final RadioButton radioTimingsend;
    /**
     * The RadioGroup is bound separately from the four radio_ buttons; nothing in bind checks that
     * those buttons sit inside it.
     */
    @NonNull
    public final RadioGroup radiogroupWrite;
    /**
     * randomMax and randomMin are EditTexts bound from random_max and random_min. bind checks
     * random_max first, so it is the one named when both are missing.
     */
    @NonNull
    public final EditText randomMax;
    @NonNull
    public final EditText randomMin;
    /**
     * rbWriteDefault and rbWriteNoResponse are RadioButtons whose IDs, unlike most here, are camel
     * case; the lookups in bind use those exact names.
     */
    @NonNull
    public final RadioButton rbWriteDefault;
    @NonNull
    public final RadioButton rbWriteNoResponse;
    @NonNull
    public final TextView sendCount;
    /**
     * sendData and sendInterval are the other two EditTexts; any EditText subclass declared under
     * those IDs also satisfies the assignment in bind.
     */
    @NonNull
    public final EditText sendData;
    /**
     * The only field typed with a view class from outside Android and AndroidX. The layout must
     * declare send_hex as that SwitchButton or a subclass, or the assignment in bind throws
     * ClassCastException instead of the missing-view NullPointerException.
     */
    @NonNull
    public final SwitchButton sendHex;
    @NonNull
    public final EditText sendInterval;
    /**
     * sendCount, sendSpeed, toggleLabel and filePath are TextViews. An EditText or Button under
     * one of those IDs would also pass the assignment, since both extend TextView.
     */
    @NonNull
    public final TextView sendSpeed;
    @NonNull
    public final TextView toggleLabel;
    @NonNull
    public final Button write;
    @NonNull
    public final LinearLayout writeValue;

    /**
     * Private, so bind is its only caller. It receives all 27 views already null-checked, in the
     * same order as the fields are declared; that order is what keeps same-typed arguments such as
     * the four Buttons and six RadioButtons from being swapped.
     */
    private DialogWriteBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkboxRandom, @NonNull Button chooseFile, @NonNull Button clear, @NonNull Button exit, @NonNull TextView filePath, @NonNull LinearLayout linerLayoutEditText, @NonNull LinearLayout linerLayoutFile, @NonNull LinearLayout linerLayoutInterval, @NonNull ProgressBar progress, @NonNull TextView progressValue, @NonNull RadioButton radioContingsend, @NonNull RadioButton radioFilesend, @NonNull RadioButton radioSinglesend, @NonNull RadioButton radioTimingsend, @NonNull RadioGroup radiogroupWrite, @NonNull EditText randomMax, @NonNull EditText randomMin, @NonNull RadioButton rbWriteDefault, @NonNull RadioButton rbWriteNoResponse, @NonNull TextView sendCount, @NonNull EditText sendData, @NonNull SwitchButton sendHex, @NonNull EditText sendInterval, @NonNull TextView sendSpeed, @NonNull TextView toggleLabel, @NonNull Button write, @NonNull LinearLayout writeValue) {
        this.rootView = rootView;
        this.checkboxRandom = checkboxRandom;
        this.chooseFile = chooseFile;
        this.clear = clear;
        this.exit = exit;
        this.filePath = filePath;
        this.linerLayoutEditText = linerLayoutEditText;
        this.linerLayoutFile = linerLayoutFile;
        this.linerLayoutInterval = linerLayoutInterval;
        this.progress = progress;
        this.progressValue = progressValue;
        this.radioContingsend = radioContingsend;
        this.radioFilesend = radioFilesend;
        this.radioSinglesend = radioSinglesend;
        this.radioTimingsend = radioTimingsend;
        this.radiogroupWrite = radiogroupWrite;
        this.randomMax = randomMax;
        this.randomMin = randomMin;
        this.rbWriteDefault = rbWriteDefault;
        this.rbWriteNoResponse = rbWriteNoResponse;
        this.sendCount = sendCount;
        this.sendData = sendData;
        this.sendHex = sendHex;
        this.sendInterval = sendInterval;
        this.sendSpeed = sendSpeed;
        this.toggleLabel = toggleLabel;
        this.write = write;
        this.writeValue = writeValue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * With no parent, the root's layout_ attributes are not turned into LayoutParams by the
     * inflater. Use the three-argument overload when the root will live in a known parent.
     */
    @NonNull
    public static DialogWriteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static DialogWriteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false so that bind runs on the inflated root itself. With
        // true, the inflater would return parent instead, and the cast in bind would be applied to
        // the wrong view. Attaching is done by addView below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_dialog_write, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static DialogWriteBinding bind(@NonNull View rootView) {
        // IDs are checked in alphabetical order of their names, not in layout order. id is set
        // before each lookup so that, when one returns null, falling out of the nest leaves id on
        // that view's ID.
        int id = R.id.checkbox_random;
        CheckBox checkboxRandom = rootView.findViewById(R.id.checkbox_random);
        if (checkboxRandom != null) {
            id = R.id.choose_file;
            Button chooseFile = rootView.findViewById(R.id.choose_file);
            if (chooseFile != null) {
                id = R.id.clear;
                Button clear = rootView.findViewById(R.id.clear);
                if (clear != null) {
                    id = R.id.exit;
                    Button exit = rootView.findViewById(R.id.exit);
                    if (exit != null) {
                        id = R.id.filePath;
                        // Example: if the layout had no filePath view, lookups one to four
                        // (checkbox_random, choose_file, clear, exit) succeed, id becomes
                        // R.id.filePath, and this lookup returns null. The exception then names
                        // filePath, and the 22 lookups after it are skipped.
                        TextView filePath = rootView.findViewById(R.id.filePath);
                        if (filePath != null) {
                            id = R.id.linerLayout_editText;
                            LinearLayout linerLayoutEditText = rootView.findViewById(R.id.linerLayout_editText);
                            if (linerLayoutEditText != null) {
                                id = R.id.linerLayout_file;
                                LinearLayout linerLayoutFile = rootView.findViewById(R.id.linerLayout_file);
                                if (linerLayoutFile != null) {
                                    id = R.id.linerLayout_interval;
                                    LinearLayout linerLayoutInterval = rootView.findViewById(R.id.linerLayout_interval);
                                    if (linerLayoutInterval != null) {
                                        id = R.id.progress;
                                        ProgressBar progress = rootView.findViewById(R.id.progress);
                                        if (progress != null) {
                                            id = R.id.progress_value;
                                            TextView progressValue = rootView.findViewById(R.id.progress_value);
                                            if (progressValue != null) {
                                                id = R.id.radio_continingsend;
                                                // Each lookup assigns to a typed local. A view found
                                                // under the right ID but of another type, for
                                                // example a CheckBox here, throws ClassCastException
                                                // at this assignment and never reaches the
                                                // missing-view message.
                                                RadioButton radioContingsend = rootView.findViewById(R.id.radio_continingsend);
                                                if (radioContingsend != null) {
                                                    id = R.id.radio_filesend;
                                                    RadioButton radioFilesend = rootView.findViewById(R.id.radio_filesend);
                                                    if (radioFilesend != null) {
                                                        id = R.id.radio_singlesend;
                                                        RadioButton radioSinglesend = rootView.findViewById(R.id.radio_singlesend);
                                                        if (radioSinglesend != null) {
                                                            id = R.id.radio_timingsend;
                                                            RadioButton radioTimingsend = rootView.findViewById(R.id.radio_timingsend);
                                                            if (radioTimingsend != null) {
                                                                id = R.id.radiogroup_write;
                                                                // Bound as RadioGroup, a LinearLayout subclass; a
                                                                // plain LinearLayout under radiogroup_write would
                                                                // fail the cast here.
                                                                RadioGroup radiogroupWrite = rootView.findViewById(R.id.radiogroup_write);
                                                                if (radiogroupWrite != null) {
                                                                    id = R.id.random_max;
                                                                    EditText randomMax = rootView.findViewById(R.id.random_max);
                                                                    if (randomMax != null) {
                                                                        id = R.id.random_min;
                                                                        EditText randomMin = rootView.findViewById(R.id.random_min);
                                                                        if (randomMin != null) {
                                                                            id = R.id.rbWriteDefault;
                                                                            RadioButton rbWriteDefault = rootView.findViewById(R.id.rbWriteDefault);
                                                                            if (rbWriteDefault != null) {
                                                                                id = R.id.rbWriteNoResponse;
                                                                                RadioButton rbWriteNoResponse = rootView.findViewById(R.id.rbWriteNoResponse);
                                                                                if (rbWriteNoResponse != null) {
                                                                                    id = R.id.send_count;
                                                                                    // Reaching this lookup means the 19 views before it
                                                                                    // were all found. If send_count is missing, the
                                                                                    // message names it and the last 7 IDs are not
                                                                                    // searched.
                                                                                    TextView sendCount = rootView.findViewById(R.id.send_count);
                                                                                    if (sendCount != null) {
                                                                                        id = R.id.send_data;
                                                                                        EditText sendData = rootView.findViewById(R.id.send_data);
                                                                                        if (sendData != null) {
                                                                                            id = R.id.send_hex;
                                                                                            SwitchButton sendHex = rootView.findViewById(R.id.send_hex);
                                                                                            if (sendHex != null) {
                                                                                                id = R.id.send_interval;
                                                                                                EditText sendInterval = rootView.findViewById(R.id.send_interval);
                                                                                                if (sendInterval != null) {
                                                                                                    id = R.id.send_speed;
                                                                                                    TextView sendSpeed = rootView.findViewById(R.id.send_speed);
                                                                                                    if (sendSpeed != null) {
                                                                                                        id = R.id.toggle_label;
                                                                                                        TextView toggleLabel = rootView.findViewById(R.id.toggle_label);
                                                                                                        if (toggleLabel != null) {
                                                                                                            id = R.id.write;
                                                                                                            Button write = rootView.findViewById(R.id.write);
                                                                                                            if (write != null) {
                                                                                                                id = R.id.write_value;
                                                                                                                // writeValue is the 27th and last lookup; only when
                                                                                                                // it is found does control reach the constructor
                                                                                                                // call.
                                                                                                                LinearLayout writeValue = rootView.findViewById(R.id.write_value);
                                                                                                                if (writeValue != null) {
                                                                                                                    // The root cast means the layout's top view has to
                                                                                                                    // be a LinearLayout; arguments follow the
                                                                                                                    // constructor's parameter order exactly.
                                                                                                                    return new DialogWriteBinding((LinearLayout)rootView,
                                                                                                                        checkboxRandom,
                                                                                                                        chooseFile,
                                                                                                                        clear,
                                                                                                                        exit,
                                                                                                                        filePath,
                                                                                                                        linerLayoutEditText,
                                                                                                                        linerLayoutFile,
                                                                                                                        linerLayoutInterval,
                                                                                                                        progress,
                                                                                                                        progressValue,
                                                                                                                        radioContingsend,
                                                                                                                        radioFilesend,
                                                                                                                        radioSinglesend,
                                                                                                                        radioTimingsend,
                                                                                                                        radiogroupWrite,
                                                                                                                        randomMax,
                                                                                                                        randomMin,
                                                                                                                        rbWriteDefault,
                                                                                                                        rbWriteNoResponse,
                                                                                                                        sendCount,
                                                                                                                        sendData,
                                                                                                                        sendHex,
                                                                                                                        sendInterval,
                                                                                                                        sendSpeed,
                                                                                                                        toggleLabel,
                                                                                                                        write,
                                                                                                                        writeValue);
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Every failed lookup ends here with id on the first missing view; getResourceName turns
        // it into the full package:type/entry name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
