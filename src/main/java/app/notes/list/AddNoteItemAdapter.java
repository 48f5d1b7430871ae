/*
 * Lists the rows of a checklist being built in AddSimpleNote, each row showing a checkbox, a text
 * and a delete icon. getView splits each stored entry into a checked flag and a text, binds them,
 * and attaches listeners that edit the static AddSimpleNote.listItems. The delete icon removes an
 * entry, the checkbox rewrites its flag, and a long press on the text opens a rename dialog that
 * turns away blank and duplicate names. After a delete or rename,
 * AddSimpleNote.noteGrid.invalidateViews() makes the grid call getView again, so rows follow the
 * edited list. Text size, color and style come from static settings in MainActivity.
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

import com.app.simple_notepad.AddSimpleNote;
import com.app.simple_notepad.MainActivity;
import com.app.simple_notepad.R;

import java.util.ArrayList;

public final class AddNoteItemAdapter extends BaseAdapter {
    /**
     * Static, so all instances share it; each constructor call replaces it with the inflater of
     * the activity it was given.
     */
    public static LayoutInflater inflater;
    /**
     * Entries that getCount and getView read; every listener below edits AddSimpleNote.listItems.
     */
    public ArrayList<String> items;
    public AddSimpleNote activity;

    public AddNoteItemAdapter(AddSimpleNote aActivity, ArrayList<String> items) {
        this.items = items;
        activity = aActivity;
        inflater = (LayoutInflater) aActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    /**
     * Returns the position itself, boxed as an Integer, not the entry string.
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
        // A new holder is made on each call and never stored on the row, so it only groups the
        // lookups below, which run again even when convertView is reused.
        final ViewHolder holder = new ViewHolder();
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(R.layout.program_list, parent, false);
        }

        holder.itemText = v.findViewById(R.id.checklist_text);
        ImageView deleteImg = v.findViewById(R.id.delete_list_item);
        // The listener keeps the position this row was bound for; a recycled row gets a new
        // listener on its next bind.
        deleteImg.setOnClickListener(new AddNoteItemAdapter.DeleteAddNoteItemClickListener(position));
        holder.itemCheckBox = v.findViewById(R.id.checkBox_item);
        // Each item is stored as "<checked flag>!@#,s!@#,s<text>", flag "0" meaning unchecked
        final String[] parts = this.items.get(position).split("!@#,s!@#,s");
        // For "1!@#,s!@#,sMilk", parts is {"1", "Milk"}, so the box is checked; any flag other
        // than "0" counts as checked.
        holder.itemCheckBox.setChecked(!parts[0].equals("0"));
        holder.itemText.setText(parts[1]);
        // Final copy of the row so the long-click listener can use it as the root for looking up
        // the dialog layout's parent.
        final View rowView = v;
        holder.itemText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View arg0) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                alertDialogBuilder.setTitle(R.string.rename_item);

                // The content view is used only as layout parent; false keeps the prompt unattached.
                View promptsView = LayoutInflater.from(activity).inflate(R.layout.rename_layout, rowView.findViewById(android.R.id.content), false);
                EditText userInput = promptsView.findViewById(R.id.new_name);
                // Prefills the field with the text the row currently shows.
                userInput.setText(holder.itemText.getText());
                alertDialogBuilder.setView(promptsView);
                alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        String newName = userInput.getText().toString();
                        Toast mToast;
                        // A blank or whitespace-only name shows a toast and leaves the list
                        // unchanged.
                        if (newName.trim().equals("")) {
                            mToast = Toast.makeText(activity, activity.getString(R.string.you_shuld_enter_categry_name), Toast.LENGTH_SHORT);
                            mToast.setGravity(Gravity.CENTER, 0, 0);
                            mToast.show();
                        } else {
                            // Names are compared ignoring case and whitespace
                            ArrayList<String> existingNames = new ArrayList<>();
                            int i = 0;

                            // Collects normalized names from every entry, including the one being
                            // renamed.
                            for (int c = AddSimpleNote.listItems.size(); i < c; ++i) {
                                String[] itemParts = AddSimpleNote.listItems.get(i).split("!@#,s!@#,s");
                                existingNames.add(itemParts[1].toLowerCase().replaceAll("\\s+", ""));
                            }

                            // Example: an existing "Buy Milk" normalizes to "buymilk", so entering
                            // "buy milk" or "BUYMILK" is refused with a toast.
                            if (!existingNames.contains(newName.toLowerCase().replaceAll("\\s+", ""))) {
                                // Keeps the checked flag parsed at bind time and replaces only the
                                // text; invalidateViews then rebinds every row, so the new text
                                // and fresh listeners appear.
                                AddSimpleNote.listItems.set(position, parts[0] + "!@#,s!@#,s" + newName);
                                AddSimpleNote.noteGrid.invalidateViews();
                            } else {
                                mToast = Toast.makeText(activity, R.string.item_already_exist, Toast.LENGTH_SHORT);
                                mToast.setGravity(Gravity.CENTER, 0, 0);
                                mToast.show();
                            }

                        }
                    }
                });

                alertDialogBuilder.setNegativeButton(android.R.string.cancel, new AddNoteItemAdapter.CancelAddNoteDialogListener());
                alertDialogBuilder.show();

                // Returning false reports the long press as not consumed.
                return false;
            }
        });

        // Gets the parts parsed at bind time, so it writes back the text this row showed.
        holder.itemCheckBox.setOnClickListener(new AddNoteItemAdapter.AddNoteCheckChangeListener(position, parts));

        // Size is in sp, so it follows the user's font scale.
        holder.itemText.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainActivity.textSize);
        holder.itemText.setTextColor(MainActivity.textColor);
        // 0 is Typeface.NORMAL: a null typeface resets the family to the default, while any other
        // style is applied on top of the view's current typeface.
        if (MainActivity.textStyle == 0) {
            holder.itemText.setTypeface(null, MainActivity.textStyle);
        } else {
            holder.itemText.setTypeface(holder.itemText.getTypeface(), MainActivity.textStyle);
        }

        return v;
    }

    /**
     * Removes the entry at its bound position; later entries shift down one place, and
     * invalidateViews rebinds the rows so their listeners get the new positions.
     */
    public static final class DeleteAddNoteItemClickListener implements View.OnClickListener {
        public final int position;

        public DeleteAddNoteItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public final void onClick(View view) {
            AddSimpleNote.listItems.remove(this.position);
            AddSimpleNote.noteGrid.invalidateViews();
        }
    }

    /**
     * Closes the rename dialog and leaves the list as it was.
     */
    public static final class CancelAddNoteDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

    /**
     * Rewrites only the flag of its entry; for example, checking "0!@#,s!@#,sMilk" stores
     * "1!@#,s!@#,sMilk". The grid is not redrawn because the CheckBox already shows its new state.
     */
    public static final class AddNoteCheckChangeListener implements View.OnClickListener {
        public final int position;
        public final String[] parts;

        public AddNoteCheckChangeListener(int position, String[] parts) {
            this.position = position;
            this.parts = parts;
        }

        @Override
        public final void onClick(View view) {
            if (((CompoundButton) view).isChecked()) {
                AddSimpleNote.listItems.set(this.position, "1!@#,s!@#,s" + this.parts[1]);
            } else {
                AddSimpleNote.listItems.set(this.position, "0!@#,s!@#,s" + this.parts[1]);
            }

        }
    }

    public static final class ViewHolder {
        public TextView itemText;
        public CheckBox itemCheckBox;
    }
}
