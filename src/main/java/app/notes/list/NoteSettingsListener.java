/*
 * Opens a settings dialog for one note row, preloaded from that row's parsed fields, where the
 * user picks priority, status and category with radio buttons and a spinner. Confirming rebuilds
 * the entry string with the chosen values and a fresh timestamp in field 6. It then replaces the
 * entry in MainActivity.noteEntries, refreshes the list, and rewrites every note to the
 * "PREFS_SIMPLENOTE" preferences. The chosen category passes from the spinner listener to the save
 * step through the shared adapter.selectedCategory field.
 */
package app.notes.list;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.app.simple_notepad.MainActivity;
import com.app.simple_notepad.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class NoteSettingsListener implements View.OnClickListener {

    public final NoteAdapter adapter;
    /**
     * The entry's fields as they were when the row was bound. Fields 0 to 2 and field 7 are copied
     * unchanged into the saved entry.
     */
    public final String[] parts;
    public final NoteAdapter.NoteViewHolder holder;

    public NoteSettingsListener(NoteAdapter adapter, String[] parts, NoteAdapter.NoteViewHolder holder) {
        this.adapter = adapter;
        this.parts = parts;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // note settings
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setTitle(adapter.context.getString(R.string.note_settings));
        View view = LayoutInflater.from(adapter.context).inflate(R.layout.recycled_settings, v.findViewById(android.R.id.content), false);
        RadioButton radioNP = view.findViewById(R.id.radio_nonep);
        RadioButton radioLP = view.findViewById(R.id.radio_lowp);
        RadioButton radioMP = view.findViewById(R.id.radio_mediump);
        RadioButton radioHP = view.findViewById(R.id.radio_highp);
        RadioButton radioStatusNone = view.findViewById(R.id.radio_status_none);
        RadioButton radioStatusPlaning = view.findViewById(R.id.radio_status_planing);
        RadioButton radioStatusStarted = view.findViewById(R.id.radio_status_started);
        RadioButton radioStatusFinished = view.findViewById(R.id.radio_status_finished);
        // The blank first option stands for no category, which shifts every real category one
        // place down the spinner.
        ArrayList<String> options = new ArrayList<>();
        options.add("");
        options.addAll(MainActivity.categoryEntries);
        Spinner categorySpinner = view.findViewById(R.id.spinner_settings_category);
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(adapter.context, android.R.layout.simple_spinner_item,
                options);
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(categoryAdapter);
        // The dialog cannot be dismissed by back or by an outside tap, so only its two buttons
        // close it.
        builder.setCancelable(false);
        // Priority text outside "0" to "3" leaves all four buttons unchecked, and the OK handler
        // then rejects the dialog.
        if (parts[3].equals("0") || parts[3].equals("1") || parts[3].equals("2") || parts[3].equals("3")) {
        switch (parts[3]) {
                case "0":
                    // NO PRIORITY
                    radioNP.setChecked(true);
                    break;
                case "1":
                    // LOW PRIORITY
                    radioLP.setChecked(true);
                    break;
                case "2":
                    // MEDIUM PRIORITY
                    radioMP.setChecked(true);
                    break;
                case "3":
                    // HIGH PRIORITY
                    radioHP.setChecked(true);
                    break;
            }
        }
        if (parts.length > 4) {
            if (parts[4].equals("0") ||parts[4].equals("1") || parts[4].equals("2") || parts[4].equals("3")) {
                // STATUS
                switch (parts[4]) {
                    case "0":
                        radioStatusNone.setChecked(true);
                        break;
                    case "1":
                        radioStatusPlaning.setChecked(true);
                        break;
                    case "2":
                        radioStatusStarted.setChecked(true);
                        break;
                    case "3":
                        radioStatusFinished.setChecked(true);
                        break;
                }
            }
        }
        if (parts.length > 5)
            if (!parts[5].equals("none") && MainActivity.categoryEntries.contains(parts[5])) {
                // The +1 accounts for the blank option: with categories ["Work", "Home"], a stored
                // "Home" is at index 1 in the list and at position 2 in the spinner.
                categorySpinner.setSelection(MainActivity.categoryEntries.indexOf(parts[5]) + 1);
            }
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The value is stored on the adapter rather than in this listener, so the OK
                // handler reads whatever any row's spinner picked most recently.
                adapter.selectedCategory = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        builder.setView(view);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // This stays null only when no priority button is checked, a case the check below
                // rejects before the value is used.
                String priorityNumber = null;
                if (radioNP.isChecked()) {
                    priorityNumber = "0";
                }
                if (radioLP.isChecked()) {
                    priorityNumber = "1";
                }
                if (radioMP.isChecked()) {
                    priorityNumber = "2";
                }
                if (radioHP.isChecked()) {
                    priorityNumber = "3";
                }
                String statusNumber = null;
                if (radioStatusNone.isChecked()) {
                    statusNumber = "0";
                }
                if (radioStatusPlaning.isChecked()) {
                    statusNumber = "1";
                }
                if (radioStatusStarted.isChecked()) {
                    statusNumber = "2";
                }
                if (radioStatusFinished.isChecked()) {
                    statusNumber = "3";
                }
                // Priority is checked first, so when both groups are empty only the priority
                // prompt appears. Returning skips the save entirely.
                if (!radioNP.isChecked() && !radioLP.isChecked() && !radioMP.isChecked() && !radioHP.isChecked()) {
                    Toast cancelledToast = Toast.makeText(adapter.context, adapter.context.getString(R.string.you_should_choose_priority), Toast.LENGTH_SHORT);
                    cancelledToast.setGravity(Gravity.CENTER, 0, 0);
                    cancelledToast.show();
                    return;
                } else if (!radioStatusNone.isChecked() && !radioStatusPlaning.isChecked() && !radioStatusStarted.isChecked() && !radioStatusFinished.isChecked()) {
                    Toast cancelledToast = Toast.makeText(adapter.context, adapter.context.getString(R.string.you_should_choose_status), Toast.LENGTH_SHORT);
                    cancelledToast.setGravity(Gravity.CENTER, 0, 0);
                    cancelledToast.show();
                    return;
                }
                // The position is read now rather than at bind time, so the entry replaced is the
                // one the row currently shows.
                int position = holder.getBindingAdapterPosition();
                // the modification date is refreshed on every change
                String date = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US).format(new Date());
                // The new timestamp goes into field 6, the second date, while field 2 keeps its
                // original text.
                String updatedNote = parts[0] + "!@#,!@#," + parts[1] + "!@#,!@#," + parts[2]
                        + "!@#,!@#," + priorityNumber + "!@#,!@#," + statusNumber
                        + "!@#,!@#," + adapter.selectedCategory + "!@#,!@#," + date;
                if (parts.length > 7) {
                    // list notes keep their items
                    updatedNote = updatedNote + "!@#,!@#," + parts[7];
                } else {
                    // Entries without field 7 gain "NoList", so they still show the note icon but
                    // now carry all eight fields.
                    updatedNote = updatedNote + "!@#,!@#,NoList";
                }
                MainActivity.noteEntries.set(position, updatedNote);
                // Rebinding every row also gives each settings button a fresh copy of its parsed
                // fields.
                MainActivity.notesAdapter.notifyDataSetChanged();
                MainActivity.notesRecycler.invalidate();
                Toast savedToast = Toast.makeText(adapter.context, adapter.context.getString(R.string.chenged_successfully), Toast.LENGTH_SHORT);
                savedToast.setGravity(Gravity.CENTER, 0, 0);
                savedToast.show();
                // rewrite all stored notes
                adapter.editor = adapter.context.getSharedPreferences("PREFS_SIMPLENOTE", Context.MODE_PRIVATE).edit();
                // Clearing first removes keys that no longer map to an entry. Each note is then
                // stored with its list index as the key: "0", "1" and so on.
                adapter.editor.clear().apply();
                for (int i = 0; i < MainActivity.noteEntries.size(); i++) {
                    adapter.editor.putString(String.valueOf(i), MainActivity.noteEntries.get(i));
                    adapter.editor.apply();
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new NoteSettingsCancelListener());
        builder.show();
    }
}
