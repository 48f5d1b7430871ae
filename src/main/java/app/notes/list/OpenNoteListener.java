/*
 * Opens the tapped note in ShowSingleNote. The row position is read at click time and stored in
 * the static ShowSingleNote.selectedIndex before the activity starts, so a row that has moved
 * still opens the note it shows.
 */
package app.notes.list;

import android.content.Intent;
import android.view.View;

import com.app.simple_notepad.ShowSingleNote;

public final class OpenNoteListener implements View.OnClickListener {
    public final NoteAdapter adapter;
    public final NoteAdapter.NoteViewHolder holder;

    public OpenNoteListener(NoteAdapter adapter, NoteAdapter.NoteViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ShowSingleNote.selectedIndex = holder.getBindingAdapterPosition();
        Intent intent = new Intent(adapter.context, ShowSingleNote.class);
        adapter.context.startActivity(intent);
    }
}
