/*
 * Applies a color picked in the popup to the Settings screen: stores it in textColor, which
 * onPause saves, and shows it on the color button and the sample text.
 */
package com.app.simple_notepad;

import top.defaults.colorpicker.ColorPickerPopup;

public final class ColorPickerCallback extends ColorPickerPopup.ColorPickerObserver {
    public ColorPickerCallback(ColorPickerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public final ColorPickerClickListener clickListener;

    @Override
    public final void onColorPicked(int color) {
        Settings settings = clickListener.settings;
        settings.textColor = color;
        settings.chooseColorButton.setBackgroundColor(color);
        settings.exampleText.setTextColor(color);
    }
}
