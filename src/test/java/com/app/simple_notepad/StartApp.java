/*
 * Boots the launcher activity under Robolectric on a fixed 360 by 640 dp mdpi screen, then reports
 * the main screen as console text and as a PNG. The launcher class is looked up through the
 * package manager rather than named, and the recursive texts helper flattens each recycler row to
 * its visible texts.
 */
package com.app.simple_notepad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as Android does, from the manifest's launcher entry, prints what the main screen
 * shows and writes a picture of it to target/start.png. Run by the README's start command only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the manifest's main launcher entry; if there is none, the result is null and
        // the next line throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException unless the launcher is MainActivity or a subclass
        // of it.
        Class<? extends MainActivity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // totalNotesView, totalListsView and notesRecycler are static fields of MainActivity, read
        // only after setup has created the activity.
        System.out.println("Notes: " + MainActivity.totalNotesView.getText()
                + "  Lists: " + MainActivity.totalListsView.getText() + "  " + activity.modeText.getText());
        for (int i = 0; i < MainActivity.notesRecycler.getChildCount(); i++) {
            System.out.println("Row " + (i + 1) + ": " + texts(MainActivity.notesRecycler.getChildAt(i)));
        }
        // Setup has laid out the decor view, so its size follows the configured screen, where at
        // mdpi one dp is one pixel.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; a missing target folder makes
        // FileOutputStream throw FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
    }

    /**
     * Depth first: a TextView adds its text and a separator only when visible and non-empty, a
     * hidden ViewGroup is skipped with all its children, and any other view adds nothing. Because
     * the TextView test comes first, buttons and other TextView subclasses count as text.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return view.getVisibility() == View.VISIBLE && text.length() > 0 ? text + " | " : "";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
