/*
 * Opens the color picker popup when the Settings color button is clicked, with brightness and
 * alpha enabled, and passes the chosen color to a ColorPickerCallback.
 */
package com.app.simple_notepad;

import android.graphics.Color;
import android.view.View;

import top.defaults.colorpicker.ColorPickerPopup;

public final class ColorPickerClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        ColorPickerPopup.Builder builder = new ColorPickerPopup.Builder(settings);

        // Starts from gray every time, not from the current textColor.
        builder.initialColor(Color.GRAY);
        builder.enableBrightness(true);
        builder.enableAlpha(true);
        builder.okTitle(settings.getString(android.R.string.ok));
        builder.cancelTitle(settings.getString(android.R.string.cancel));
        builder.showIndicator(true);
        builder.showValue(false);
        // The popup is anchored to the clicked view, and the callback reaches Settings through
        // this listener.
        builder.build().show(v, new ColorPickerCallback(this));
    }

    public final Settings settings;

    public ColorPickerClickListener(Settings settings) {
        this.settings = settings;
    }
}
