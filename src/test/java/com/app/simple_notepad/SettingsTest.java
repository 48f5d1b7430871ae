/*
 * Robolectric tests of the Settings screen and of how its stored values reach the note editor.
 * Each test opens Settings from the drawer and drives its widgets, picker or menu. It then pauses
 * the activity and reads the PREFS_SETTINGS SharedPreferences, because the asserted values appear
 * there only after a pause. The colour test reaches the picker's sliders through
 * firstSliderParent. The editor test seeds the preferences first and uses ruledPixels to count
 * drawn pixels, which shows whether ruled lines are painted.
 */
package com.app.simple_notepad;

import static com.app.simple_notepad.AddSimpleNoteTest.toast;
import static com.app.simple_notepad.CategoriesTest.openFromDrawer;
import static com.app.simple_notepad.MainActivityTest.prefs;
import static com.app.simple_notepad.NoteRowActionsTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Throws ClassCastException if the id names a view that is not a CompoundButton.
     */
    static boolean checked(Settings screen, int id) {
        return ((CompoundButton) screen.findViewById(id)).isChecked();
    }

    /**
     * Converts sp to pixels with the application's display metrics, the unit TextView.getTextSize
     * returns, so sp(24) compares directly with the size read back.
     */
    static float sp(float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                org.robolectric.RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
    }

    @Test
    public void changedSettingsAreStoredWhenLeft() {
        ActivityController<Settings> controller = openFromDrawer(Settings.class, R.id.nav_settings);
        Settings screen = controller.get();
        // Fresh defaults: these three start unticked, while the four below start ticked with the
        // normal size and style chosen.
        assertFalse(checked(screen, R.id.hide_lines) || checked(screen, R.id.save_empty) || checked(screen, R.id.hide_notif));
        assertTrue(checked(screen, R.id.auto_save_edit) && checked(screen, R.id.activate_card_color)
                && checked(screen, R.id.normal_size) && checked(screen, R.id.normal_style));

        // Size and style clicks restyle the example text at once, before anything is stored.
        screen.findViewById(R.id.large_size).performClick();
        screen.findViewById(R.id.bold_italic_style).performClick();
        assertEquals(sp(24), screen.exampleText.getTextSize(), 0.01);
        assertEquals(Typeface.BOLD_ITALIC, screen.exampleText.getTypeface().getStyle());
        // Clicking each once flips it from its default, so auto_save_edit and activate_card_color
        // end off and the other five end on, matching assertStored(24, 3, 0, 1).
        for (int id : new int[]{R.id.hide_lines, R.id.auto_save_edit, R.id.hide_float_icons, R.id.save_empty,
                R.id.save_empty_list, R.id.activate_card_color, R.id.hide_notif}) {
            screen.findViewById(id).performClick();
        }
        controller.pause();
        // Style 3 equals Typeface.BOLD_ITALIC, so the stored style is the Typeface constant
        // itself.
        assertStored(24, 3, 0, 1);

        // Reset restores the widgets and confirms by toast; the next pause stores the defaults:
        // size 18, style 0 (normal), on-flags 1, off-flags 0.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.reset_settings));
        assertEquals(screen.getString(R.string.settings_reset), toast());
        controller.pause();
        assertStored(18, 0, 1, 0);
    }

    /** Checks the stored size and style, the two flags that start on, and the five that start off. */
    static void assertStored(int size, int style, int onByDefault, int offByDefault) {
        // Reading with -1 as default makes a missing key fail instead of passing as 0.
        SharedPreferences stored = prefs("PREFS_SETTINGS");
        assertEquals(size, stored.getInt("TEXTSIZE", -1));
        assertEquals(style, stored.getInt("TEXTSTYLE", -1));
        for (String key : new String[]{"AUTOSAVEEDIT", "CARDCOLOR"}) {
            assertEquals(key, onByDefault, stored.getInt(key, -1));
        }
        for (String key : new String[]{"HIDELINES", "HIDEFLOATICONS", "SAVEEMPTY", "SAVEEMPTYL", "SIMPLEMODE"}) {
            assertEquals(key, offByDefault, stored.getInt(key, -1));
        }
    }

    @Test
    public void pickedColourBecomesTheTextColour() {
        ActivityController<Settings> controller = openFromDrawer(Settings.class, R.id.nav_settings);
        Settings screen = controller.get();
        screen.chooseColorButton.performClick();
        // Cancelling hands no colour back, so textColor keeps its starting value.
        press((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0xDE000000, screen.textColor);

        screen.chooseColorButton.performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Hue 240 degrees, saturation 100 percent, brightness 80 percent, alpha 255; the loop
        // assumes the first four children of the slider layout are these sliders in this order, so
        // all four must be shown.
        int[] values = {240, 100, 80, 255};
        ViewGroup layout = firstSliderParent(picker.getWindow().getDecorView());
        for (int i = 0; i < 4; i++) {
            ((SeekBar) layout.getChildAt(i)).setProgress(values[i]);
        }
        press(picker, DialogInterface.BUTTON_POSITIVE);
        // HSVToColor without an alpha gives an opaque colour, matching the alpha of 255 set on the
        // slider, so this is exactly what OK hands back.
        int blue = Color.HSVToColor(new float[]{240, 1, 0.8f});
        assertEquals(blue, screen.textColor);
        assertEquals(blue, screen.exampleText.getCurrentTextColor());
        // The colour reaches TEXTCOLOR only on pause; the default of 0 lets a missing key fail.
        controller.pause();
        assertEquals(blue, prefs("PREFS_SETTINGS").getInt("TEXTCOLOR", 0));
    }

    /**
     * Searches depth first, children in index order, and returns the parent of the first SeekBar
     * found, or null when the tree holds none.
     */
    static ViewGroup firstSliderParent(View view) {
        if (view instanceof SeekBar) {
            return (ViewGroup) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewGroup found = firstSliderParent(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Native graphics mode makes Canvas drawing produce real pixels, which ruledPixels counts.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void noteScreensFollowTheSettings() {
        // Seeded and committed before the editor opens: 14sp, style 2 (Typeface.ITALIC), red text
        // and hidden floating icons.
        prefs("PREFS_SETTINGS").edit().putInt("TEXTSIZE", 14).putInt("TEXTSTYLE", 2).putInt("TEXTCOLOR", Color.RED)
                .putInt("HIDEFLOATICONS", 1).commit();
        AddSimpleNote screen = AddSimpleNoteTest.open(false).get();
        assertEquals(sp(14), screen.titleInput.getTextSize(), 0.01);
        assertEquals(Typeface.ITALIC, screen.descriptionInput.getTypeface().getStyle());
        assertEquals(Color.RED, screen.descriptionInput.getCurrentTextColor());
        assertEquals(View.GONE, screen.findViewById(R.id.fab_add_newnote).getVisibility());
        // With HIDELINES unset, the editor paints ruled lines.
        assertTrue(ruledPixels(screen.descriptionInput) > 0);

        // A new editor is opened after this change, and it paints no ruled line.
        prefs("PREFS_SETTINGS").edit().putInt("HIDELINES", 1).commit();
        screen = AddSimpleNoteTest.open(false).get();
        assertEquals(0, ruledPixels(screen.descriptionInput));
    }

    /** Counts the pixels at least half opaque: with no hint and no underline, the ruled lines' only. */
    static int ruledPixels(TextView view) {
        // Changes the view in place, so callers use it last on that view.
        view.setHint(null);
        view.setBackground(null);
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Only alpha 0x80 or more counts, so faint anti-aliased edges are left out.
                count += Color.alpha(bitmap.getPixel(x, y)) >= 0x80 ? 1 : 0;
            }
        }
        return count;
    }
}
