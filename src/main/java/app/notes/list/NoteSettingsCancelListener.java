/*
 * Cancels the note settings dialog, leaving the note and stored preferences unchanged.
 */
package app.notes.list;

import android.content.DialogInterface;

public final class NoteSettingsCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
