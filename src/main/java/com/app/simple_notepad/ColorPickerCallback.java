package com.app.simple_notepad;

import y4.f_2;

/**
 * Holds the click listener for the color picker result.
 */
public final class ColorPickerCallback extends f_2.e_2 {
    public ColorPickerCallback(ColorPickerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public final ColorPickerClickListener clickListener;

    @Override
    public final void a(int color) {
        Settings settings = clickListener.settings;
        settings.textColor = color;
        settings.chooseColorButton.setBackgroundColor(color);
        settings.exampleText.setTextColor(color);
    }
}
