/*
 * Cancels the dialog whose button was clicked; AddSimpleNote uses it as the list-item dialog's
 * negative button.
 */
package com.app.simple_notepad;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener{
    @Override
    public final void onClick(DialogInterface dialog, int which){
        dialog.cancel();
    }

}
