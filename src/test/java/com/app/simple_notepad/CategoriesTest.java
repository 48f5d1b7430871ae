/*
 * Tests the Categories screen, which lists, adds and deletes names stored in PREFS_CATEGORIES
 * under keys "0", "1" and so on. openFromDrawer, which BackupRestoreTest also uses, starts the
 * main screen and fires a drawer item. It then replays the intent that item started into the
 * target screen. add fills and confirms the name dialog, and stored reads the first two keys to
 * show both contents and order.
 */
package com.app.simple_notepad;

import static android.os.Looper.getMainLooper;
import static com.app.simple_notepad.AddSimpleNoteTest.toast;
import static com.app.simple_notepad.MainActivityTest.prefs;
import static com.app.simple_notepad.MainActivityTest.start;
import static com.app.simple_notepad.MainActivityTest.store;
import static com.app.simple_notepad.MainActivityTest.text;
import static com.app.simple_notepad.NoteRowActionsTest.press;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {
    /** Opens a screen from the main screen's drawer. */
    static <T extends android.app.Activity> ActivityController<T> openFromDrawer(Class<T> screen, int item) {
        // Each call starts a new main screen, so the started intent read next is the one from this
        // drawer item.
        MainActivity main = start();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /**
     * Types into the latest dialog's client_name_input and presses its positive button.
     */
    static void add(String name) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.client_name_input)).setText(name);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    static String stored() {
        // A missing key reads as "", so "My Work," means only key 0 is left.
        return prefs("PREFS_CATEGORIES").getString("0", "") + "," + prefs("PREFS_CATEGORIES").getString("1", "");
    }

    @Test
    public void categoriesAreListedAddedAndDeleted() {
        store("PREFS_CATEGORIES", "Home");
        Categories screen = openFromDrawer(Categories.class, R.id.nav_categories).get();
        GridView grid = screen.findViewById(R.id.grid_categories);
        screen.findViewById(R.id.fab_category_add).performClick();
        // The new name is appended at key 1, after Home.
        add("My Work");
        shadowOf(getMainLooper()).idle();
        assertEquals("Home,My Work", stored());
        assertEquals(2, grid.getChildCount());
        assertEquals("My Work", text(grid.getChildAt(1), R.id.textView1));

        // Deleting the first row and confirming moves My Work down to key 0 and shows the removal
        // toast.
        grid.getChildAt(0).findViewById(R.id.imageView1).performClick();
        press((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("My Work,", stored());
        assertEquals(screen.getString(R.string.category_removed_successfully), toast());
        assertEquals(1, grid.getChildCount());
    }

    @Test
    public void emptyAndExistingNamesAreRefused() {
        store("PREFS_CATEGORIES", "My Work");
        Categories screen = openFromDrawer(Categories.class, R.id.nav_categories).get();
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.add_catergory));
        // A name of spaces only is refused with the enter-name message.
        add("  ");
        assertEquals(screen.getString(R.string.you_shuld_enter_categry_name), toast());
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.add_catergory));
        // "myWORK " is refused as a repeat of "My Work", so the duplicate check ignores both case
        // and spaces, and the store is left unchanged.
        add("myWORK ");
        assertEquals(screen.getString(R.string.category_already_exist), toast());
        assertEquals("My Work,", stored());
    }
}
