// Stand-in for the ColorPickerPopup of the colour-picker library top.defaults.colorpicker, which no
// registry here serves: a small working picker written from its callers. A dialog of hue,
// saturation, brightness and alpha sliders; OK hands the colour to the observer, cancel hands
// nothing.
package top.defaults.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class ColorPickerPopup {
    /** Settings of the popup. */
    public static class Builder {
        private final Context context;
        private int initialColor = Color.BLACK;
        private boolean enableBrightness;
        private boolean enableAlpha;
        private String okTitle;
        private String cancelTitle;
        private boolean showIndicator;
        private boolean showValue;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder initialColor(int color) {
            initialColor = color;
            return this;
        }

        public Builder enableBrightness(boolean enable) {
            enableBrightness = enable;
            return this;
        }

        public Builder enableAlpha(boolean enable) {
            enableAlpha = enable;
            return this;
        }

        public Builder okTitle(String title) {
            okTitle = title;
            return this;
        }

        public Builder cancelTitle(String title) {
            cancelTitle = title;
            return this;
        }

        public Builder showIndicator(boolean show) {
            showIndicator = show;
            return this;
        }

        public Builder showValue(boolean show) {
            showValue = show;
            return this;
        }

        public ColorPickerPopup build() {
            return new ColorPickerPopup(this);
        }
    }

    /** Receives the colour picked when OK is pressed. */
    public abstract static class ColorPickerObserver {
        public abstract void onColorPicked(int color);
    }

    private final Builder builder;

    private ColorPickerPopup(Builder builder) {
        this.builder = builder;
    }

    /** Shows the popup over the anchor's window. */
    public void show(View anchor, final ColorPickerObserver observer) {
        float[] hsv = new float[3];
        Color.colorToHSV(builder.initialColor, hsv);
        LinearLayout layout = new LinearLayout(builder.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final View indicator = new View(builder.context);
        final TextView value = new TextView(builder.context);
        final SeekBar hue = slider(layout, 360, (int) hsv[0], true);
        final SeekBar saturation = slider(layout, 100, (int) (hsv[1] * 100), true);
        final SeekBar brightness = slider(layout, 100, (int) (hsv[2] * 100), builder.enableBrightness);
        final SeekBar alpha = slider(layout, 255, Color.alpha(builder.initialColor), builder.enableAlpha);
        if (builder.showIndicator) {
            layout.addView(indicator, LinearLayout.LayoutParams.MATCH_PARENT, 96);
        }
        if (builder.showValue) {
            layout.addView(value);
        }
        final Runnable update = new Runnable() {
            @Override
            public void run() {
                int color = color(hue, saturation, brightness, alpha);
                indicator.setBackgroundColor(color);
                value.setText(String.format("#%08X", color));
            }
        };
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                update.run();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        for (SeekBar bar : new SeekBar[]{hue, saturation, brightness, alpha}) {
            bar.setOnSeekBarChangeListener(listener);
        }
        update.run();
        // Opens an AlertDialog of plain sliders, which Robolectric's
        // ShadowAlertDialog.getLatestAlertDialog returns; the library's popup instead shows a
        // popup window with a colour wheel.
        new AlertDialog.Builder(anchor.getContext())
                .setView(layout)
                .setPositiveButton(builder.okTitle, (dialog, which) -> observer.onColorPicked(color(hue, saturation, brightness, alpha)))
                .setNegativeButton(builder.cancelTitle, null)
                .show();
    }

    private SeekBar slider(LinearLayout layout, int max, int progress, boolean shown) {
        SeekBar bar = new SeekBar(builder.context);
        bar.setMax(max);
        bar.setProgress(progress);
        if (shown) {
            layout.addView(bar);
        }
        return bar;
    }

    private static int color(SeekBar hue, SeekBar saturation, SeekBar brightness, SeekBar alpha) {
        return Color.HSVToColor(alpha.getProgress(), new float[]{hue.getProgress(),
                saturation.getProgress() / 100f, brightness.getProgress() / 100f});
    }
}
