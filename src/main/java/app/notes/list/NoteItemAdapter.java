/*
 * Lists the checklist items of a note shown in ShowSingleNote, each row with a checkbox, a text
 * and a delete button. Editing depends on the static ShowSingleNote.editState. At 0 the delete
 * button is hidden and long presses do nothing; otherwise a long press opens a rename dialog and
 * the delete button removes the item. Each listener edits the static
 * ShowSingleNote.checklistItems, and renames and deletes call
 * ShowSingleNote.gridList.invalidateViews() so getView runs again. Text size, color and style come
 * from MainActivity.
 */
package app.notes.list;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.simple_notepad.MainActivity;
import com.app.simple_notepad.R;
import com.app.simple_notepad.ShowSingleNote;

import java.util.ArrayList;

public final class NoteItemAdapter extends BaseAdapter {
    /**
     * Static and shared by all instances; the most recently constructed adapter's activity
     * supplies it.
     */
    public static LayoutInflater inflater;
    /**
     * Read by getCount and getView; the listeners edit ShowSingleNote.checklistItems.
     */
    public ArrayList<String> noteLines;
    public ShowSingleNote activity;

    public NoteItemAdapter(ShowSingleNote aActivity, ArrayList<String> noteLines) {
        this.noteLines = noteLines;
        activity = aActivity;
        inflater = (LayoutInflater) aActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        return noteLines.size();
    }

    /**
     * Returns the position itself, boxed as an Integer, not the line string.
     */
    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        // A new holder on each call that is never stored on the row, so the lookups below repeat
        // even for a reused convertView.
        ViewHolder holder = new ViewHolder();
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(R.layout.program_list, parent, false);
        }

        holder.checklistText = v.findViewById(R.id.checklist_text);
        holder.deleteButton = v.findViewById(R.id.delete_list_item);
        // Bound to this row's position; after a delete, invalidateViews rebinds later rows to
        // their shifted positions.
        holder.deleteButton.setOnClickListener(new DeleteNoteItemClickListener(position));

        holder.checkBox = v.findViewById(R.id.checkBox_item);

        // Each item is stored as "<checked flag>!@#,s!@#,s<text>", flag "0" meaning unchecked
        final String[] parts = this.noteLines.get(position).split("!@#,s!@#,s");
        // For "0!@#,s!@#,sEggs", parts is {"0", "Eggs"}, so the box is left unchecked; any other
        // flag checks it.
        holder.checkBox.setChecked(!parts[0].equals("0"));
        holder.checklistText.setText(parts[1]);
        final View rowView = v;
        holder.checklistText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View view) {
                // With editState at 0 the press is reported as unhandled and no dialog opens.
                if (ShowSingleNote.editState == 0) {
                    return false;
                } else {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                    alertDialogBuilder.setTitle(R.string.rename_item);

                    // The content view is only the layout parent, and false keeps the prompt from
                    // being attached to it.
                    View promptsView = LayoutInflater.from(activity).inflate(R.layout.rename_layout, rowView.findViewById(android.R.id.content), false);
                    EditText userInput = promptsView.findViewById(R.id.new_name);
                    // Prefills the field with the row's current text.
                    userInput.setText(holder.checklistText.getText());
                    alertDialogBuilder.setView(promptsView);
                    alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            String newName = userInput.getText().toString();
                            Toast mToast;
                            // A blank or whitespace-only name only shows a toast.
                            if (newName.trim().equals("")) {
                                mToast = Toast.makeText(activity, activity.getString(R.string.you_shuld_enter_categry_name), Toast.LENGTH_SHORT);
                                mToast.setGravity(Gravity.CENTER, 0, 0);
                                mToast.show();
                            } else {
                                // Names are compared ignoring case and whitespace
                                ArrayList<String> existingNames = new ArrayList<>();
                                int i = 0;

                                // Normalized names come from every item, including the one being
                                // renamed.
                                for (int c = ShowSingleNote.checklistItems.size(); i < c; ++i) {
                                    String[] itemParts = ShowSingleNote.checklistItems.get(i).split("!@#,s!@#,s");
                                    existingNames.add(itemParts[1].toLowerCase().replaceAll("\\s+", ""));
                                }

                                // Example: an existing "Call Mom" becomes "callmom", so "call mom"
                                // or "CALLMOM" is rejected with a toast.
                                if (!existingNames.contains(newName.toLowerCase().replaceAll("\\s+", ""))) {
                                    // Keeps the bind-time flag and replaces only the text;
                                    // invalidateViews rebinds every row with fresh parts and
                                    // listeners.
                                    ShowSingleNote.checklistItems.set(position, parts[0] + "!@#,s!@#,s" + newName);
                                    ShowSingleNote.gridList.invalidateViews();
                                } else {
                                    mToast = Toast.makeText(activity, R.string.item_already_exist, Toast.LENGTH_SHORT);
                                    mToast.setGravity(Gravity.CENTER, 0, 0);
                                    mToast.show();
                                }

                            }
                        }
                    });
                    alertDialogBuilder.setNegativeButton(android.R.string.cancel, new NoteItemAdapter.CancelDialogListener());
                    alertDialogBuilder.show();

                    // Returning false leaves the long press marked as not consumed.
                    return false;
                }
            }
        });

        // Gets the bind-time parts, so it writes back the text this row showed.
        holder.checkBox.setOnClickListener(new NoteCheckChangeListener(position, parts));

        // Visibility is set on every bind because a recycled row keeps whatever the previous bind
        // set.
        if (ShowSingleNote.editState == 0) {
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
        }

        // Scaled pixels (sp), so the size follows the user's font scale.
        holder.checklistText.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainActivity.textSize);
        holder.checklistText.setTextColor(MainActivity.textColor);

        // 0 is Typeface.NORMAL: a null typeface resets to the default family, while other styles
        // are applied over the current typeface.
        if (MainActivity.textStyle == 0) {
            holder.checklistText.setTypeface(null, MainActivity.textStyle);
        } else {
            holder.checklistText.setTypeface(holder.checklistText.getTypeface(), MainActivity.textStyle);
        }

        return v;
    }

    public static final class DeleteNoteItemClickListener implements View.OnClickListener {
        public final int position;

        public DeleteNoteItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public final void onClick(View view) {
            // Removes the item at the bound position, shifts later items down one place, and
            // redraws the grid.
            ShowSingleNote.checklistItems.remove(this.position);
            ShowSingleNote.gridList.invalidateViews();
        }
    }

    public static final class CancelDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // Closes the rename dialog without changing any item.
            dialogInterface.cancel();
        }
    }

    /**
     * Rewrites only its item's flag; for example, unchecking "1!@#,s!@#,sEggs" stores
     * "0!@#,s!@#,sEggs". No redraw is needed because the CheckBox already shows its state.
     */
    public static final class NoteCheckChangeListener implements View.OnClickListener {
        public final int position;
        public final String[] parts;

        public NoteCheckChangeListener(int position, String[] parts) {
            this.position = position;
            this.parts = parts;
        }

        @Override
        public final void onClick(View view) {
            if (((CompoundButton) view).isChecked()) {
                ShowSingleNote.checklistItems.set(this.position, "1!@#,s!@#,s" + this.parts[1]);
            } else {
                ShowSingleNote.checklistItems.set(this.position, "0!@#,s!@#,s" + this.parts[1]);
            }

        }
    }

    public static final class ViewHolder {
        public TextView checklistText;
        public CheckBox checkBox;
        public ImageView deleteButton;
    }
}
