/*
 * Handles the delete button of a note row in NoteAdapter's RecyclerView. After a confirmation that
 * cannot be cancelled, it removes the note from owner.notes at the holder's current position. It
 * then rewrites the "PREFS_SIMPLENOTE" preferences from MainActivity.noteEntries under keys "0"
 * upward and reloads noteEntries from them. Last, it refreshes MainActivity.notesAdapter, the
 * recycler and the note counts, and shows a toast.
 */
package app.notes.list;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.app.simple_notepad.MainActivity;
import com.app.simple_notepad.R;

public final class DeleteNoteClickListener implements View.OnClickListener {
    public final NoteAdapter owner;
    /**
     * The holder of the row that was clicked; its position is read only when yes is pressed.
     */
    public final NoteAdapter.NoteViewHolder item;

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.owner.context);
        alertDialogBuilder.setTitle(this.owner.context.getString(R.string.delete_confirmation));
        alertDialogBuilder.setMessage(this.owner.context.getString(R.string.do_you_want_to_delete));
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            @SuppressLint({"NotifyDataSetChanged"})
            public final void onClick(DialogInterface dialog, int which) {
                // getBindingAdapterPosition gives the holder's position at the moment of
                // confirming, so the right note is removed even if rows moved after binding.
                owner.notes.remove(item.getBindingAdapterPosition());
                // Rewrite the stored notes, then reload the list from them
                owner.editor = owner.context.getSharedPreferences("PREFS_SIMPLENOTE", Context.MODE_PRIVATE).edit();
                // Every old key is cleared first, so a removed note cannot remain under a higher
                // index.
                owner.editor.clear().apply();

                for (int i = 0; i < MainActivity.noteEntries.size(); i++) {
                    owner.editor.putString(String.valueOf(i), MainActivity.noteEntries.get(i));
                    owner.editor.apply();
                }
                MainActivity.noteEntries.clear();
                SharedPreferences prefs = owner.context.getSharedPreferences("PREFS_SIMPLENOTE", Context.MODE_PRIVATE);
                int i = 0;
                // Reads back keys "0" to count minus one, the same sequence written above; "0" is
                // returned for any missing key.
                for (int c = prefs.getAll().size(); i < c; i++) {
                    MainActivity.noteEntries.add(prefs.getString(String.valueOf(i), "0"));
                }
                MainActivity.notesAdapter.notifyDataSetChanged();
                MainActivity.notesRecycler.invalidate();
                MainActivity.updateNoteCounts();
                Toast mToast = Toast.makeText(owner.context, owner.context.getString(R.string.note_removed_successfully), Toast.LENGTH_SHORT);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show();
            }
        });
        alertDialogBuilder.setNegativeButton(android.R.string.no, new NoOpNoteDialogListener());
        alertDialogBuilder.show();
    }

    public DeleteNoteClickListener(NoteAdapter owner, NoteAdapter.NoteViewHolder item) {
        this.owner = owner;
        this.item = item;
    }

    /**
     * The dialog closes by itself on a button press, so "no" needs no action.
     */
    public static final class NoOpNoteDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }
}
