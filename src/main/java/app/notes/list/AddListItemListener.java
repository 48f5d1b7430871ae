/*
 * Adds checklist items from a dialog's text field to ShowSingleNote.checklistItems when the dialog
 * is confirmed. Each non-blank line is compared with the existing items, ignoring case and
 * whitespace. New lines are appended with a "0" status prefix and the grid is redrawn. Lines that
 * match are counted in note.duplicateCount and reported together in one toast.
 */
package app.notes.list;

import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

import com.app.simple_notepad.R;
import com.app.simple_notepad.ShowSingleNote;

import java.util.ArrayList;

public final class AddListItemListener implements DialogInterface.OnClickListener {
    public final ShowSingleNote note;
    public final EditText input;
    public AddListItemListener(ShowSingleNote context, EditText input){
        note = context;
        this.input = input;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        dialog.dismiss();
        String inputText = input.getText().toString();
        // Input that is only whitespace adds nothing, and a prompt is shown instead.
        if (inputText.trim().equals("")) {
            Toast cancelledToast = Toast.makeText(note,
                    R.string.you_should_enter_list_item,
                    Toast.LENGTH_SHORT);
            cancelledToast.setGravity(Gravity.CENTER, 0, 0);
            cancelledToast.show();
            return;
        }
        // removing empty lines
        inputText = inputText.replaceAll("(?m)^[ \t]*\r?\n", "");
        // For "Milk\n  \nmilk " the blank middle line is removed, which leaves the two lines
        // "Milk" and "milk ".
        String[] list = inputText.split("\\r?\\n");
        for (String string : list) {
            // check if this line existed before
            ArrayList<String> itemsNoStatus = new ArrayList<>();
            for (int i = 0; i < ShowSingleNote.checklistItems.size(); i++) {
                // Each stored item is status, separator, text, so index 1 is the text.
                String listItemText = ShowSingleNote.checklistItems.get(i).split("!@#,s!@#,s")[1];
                itemsNoStatus.add(listItemText.toLowerCase().replaceAll("\\s+", ""));
            }
            if (itemsNoStatus.contains(string.toLowerCase().replaceAll("\\s+", ""))) {
                // The count is never reset in this method, so the caller must zero it.
                note.duplicateCount++;
                continue;
            }
            // adding the item if the item does not exist in the list
            ShowSingleNote.checklistItems.add(0 + "!@#,s!@#,s" + string);
            ShowSingleNote.gridList.invalidateViews();
        }
        if (note.duplicateCount > 0){
            // at least one item already existed in the list
            Toast cancelledToast = Toast.makeText(note,
                    note.duplicateCount + " " + note.getString(R.string.item_already_exist),
                    Toast.LENGTH_SHORT);
            cancelledToast.setGravity(Gravity.CENTER, 0, 0);
            cancelledToast.show();
        }
    }
}
