/*
 * Closes a dialog by cancelling it, for use as a negative button listener.
 */
package app.notes.list;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
