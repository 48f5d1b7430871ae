package com.app.simple_notepad;

import android.graphics.Color;
import android.view.View;

import y4.f_2;

/**
 * Opens the color picker dialog from Settings, using the platform OK and Cancel labels.
 */
public final class ColorPickerClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        f_2.d_2 builder = new f_2.d_2(settings);

        builder.b = Color.GRAY;
        builder.c = true;
        builder.d = true;
        builder.e = settings.getString(android.R.string.ok);
        builder.f = settings.getString(android.R.string.cancel);
        builder.g = true;
        builder.h = false;
        // Shows the picker anchored at the clicked view and passes a callback that keeps this
        // listener.
        new f_2(builder).b(v, new ColorPickerCallback(this));
    }

    public final Settings settings;

    public ColorPickerClickListener(Settings settings) {
        this.settings = settings;
    }
}
