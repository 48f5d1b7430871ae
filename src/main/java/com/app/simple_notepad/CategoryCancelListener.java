/*
 * Handles the negative button of the add-category dialog by cancelling it, so nothing is saved.
 */
package com.app.simple_notepad;

import android.content.DialogInterface;

public final class CategoryCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int id) {
        dialogInterface.cancel();
    }
}
