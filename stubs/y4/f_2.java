// Stand-in for a colour-picker popup library that no registry here serves: a small working picker
// written from its callers. A dialog of hue, saturation, brightness and alpha sliders; OK hands the
// colour to the observer, cancel hands nothing.
package y4;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public final class f_2 {
    /** Settings of the popup. */
    public static final class d_2 {
        public final Context a;
        /** Initial colour. */
        public int b = Color.BLACK;
        /** Shows the brightness slider. */
        public boolean c;
        /** Shows the alpha slider. */
        public boolean d;
        /** OK and cancel labels. */
        public String e;
        public String f;
        /** Shows the colour indicator. */
        public boolean g;
        /** Shows the colour's value as text. */
        public boolean h;

        public d_2(Context context) {
            a = context;
        }
    }

    /** Receives the colour picked when OK is pressed. */
    public abstract static class e_2 {
        public abstract void a(int color);
    }

    public final d_2 builder;

    public f_2(d_2 builder) {
        this.builder = builder;
    }

    /** Shows the popup over the anchor's window. */
    public void b(View anchor, final e_2 observer) {
        float[] hsv = new float[3];
        Color.colorToHSV(builder.b, hsv);
        LinearLayout layout = new LinearLayout(builder.a);
        layout.setOrientation(LinearLayout.VERTICAL);
        final View indicator = new View(builder.a);
        final TextView value = new TextView(builder.a);
        final SeekBar hue = slider(layout, 360, (int) hsv[0], true);
        final SeekBar saturation = slider(layout, 100, (int) (hsv[1] * 100), true);
        final SeekBar brightness = slider(layout, 100, (int) (hsv[2] * 100), builder.c);
        final SeekBar alpha = slider(layout, 255, Color.alpha(builder.b), builder.d);
        if (builder.g) {
            layout.addView(indicator, LinearLayout.LayoutParams.MATCH_PARENT, 96);
        }
        if (builder.h) {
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
        new AlertDialog.Builder(anchor.getContext())
                .setView(layout)
                .setPositiveButton(builder.e, (dialog, which) -> observer.a(color(hue, saturation, brightness, alpha)))
                .setNegativeButton(builder.f, null)
                .show();
    }

    private SeekBar slider(LinearLayout layout, int max, int progress, boolean shown) {
        SeekBar bar = new SeekBar(builder.a);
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
