/*
 * Robolectric tests of the single-note screen, reached as in the app by tapping a row of the main
 * list, with notes seeded in PREFS_SIMPLENOTE by helpers of the other test classes. A note opens
 * read-only. The floating button or the edit menu item switches it to edit mode, and a second
 * floating button tap saves. Pausing the activity also writes changes, but not when AUTOSAVEEDIT
 * is 0. Results are checked on the stored fields returned by fields, and on toasts, started
 * intents and the clipboard.
 */
package com.app.simple_notepad;

import static android.os.Looper.getMainLooper;
import static com.app.simple_notepad.AddSimpleNoteTest.answer;
import static com.app.simple_notepad.AddSimpleNoteTest.fields;
import static com.app.simple_notepad.AddSimpleNoteTest.toast;
import static com.app.simple_notepad.MainActivityTest.note;
import static com.app.simple_notepad.MainActivityTest.prefs;
import static com.app.simple_notepad.MainActivityTest.start;
import static com.app.simple_notepad.MainActivityTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ShowSingleNoteTest {
    /**
     * Two checklist items, Milk then Bread, each a leading flag, separator markers and the text;
     * Bread's flag 1 shows as ticked and Milk's 0 as unticked, as the grid and share tests show.
     */
    static final String LIST = "0!@#,s!@#,sMilk!@#,l!@#,l1!@#,s!@#,sBread!@#,l!@#,l";

    /** Taps the row on the main screen and opens what it starts. */
    static ActivityController<ShowSingleNote> open(int row) {
        MainActivity main = start();
        MainActivityTest.row(row).performClick();
        // Uses the intent MainActivity actually started, so the screen gets the same extras as in
        // the app; setup runs it through create, start and resume.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ShowSingleNote.class, intent).setup();
    }

    static GridView grid(ShowSingleNote screen) {
        // Runs posted work on the main looper so the grid's rows exist before getChildAt reads
        // them.
        shadowOf(getMainLooper()).idle();
        return screen.findViewById(R.id.grid_list);
    }

    @Test
    public void noteIsShownReadOnlyThenEditedAndSaved() {
        store("PREFS_CATEGORIES", "Home", "Work");
        store("PREFS_SIMPLENOTE", note("first", "0", "0", "", "NoList"), note("Plan", "2", "1", "Work", "NoList"));
        // Row 1 opens Plan, the second stored note.
        ShowSingleNote screen = open(1).get();
        assertEquals("Plan", screen.title.getText().toString());
        // The note helper stores the description as "text of " plus the title.
        assertEquals("text of Plan", screen.description.getText().toString());
        assertFalse(screen.title.isEnabled());
        assertEquals(2, screen.prioritySpinner.getSelectedItemPosition());
        assertEquals(1, screen.statusSpinner.getSelectedItemPosition());
        // Work sits at spinner position 2 because one entry precedes the stored categories, as
        // setSelection(1) later saving Home confirms.
        assertEquals(2, screen.categorySpinner.getSelectedItemPosition());
        // In read-only mode the priority and status block is hidden and only sharing shows in the
        // menu.
        assertEquals(View.GONE, screen.priorityStatus.getVisibility());
        assertTrue(screen.menu.findItem(R.id.share_from_single).isVisible());
        assertFalse(screen.menu.findItem(R.id.save_from_single).isVisible());

        // The first floating button tap enables editing and swaps the save item in for edit.
        screen.fab.performClick();
        assertTrue(screen.title.isEnabled());
        assertEquals(View.VISIBLE, screen.priorityStatus.getVisibility());
        assertTrue(screen.menu.findItem(R.id.save_from_single).isVisible());
        assertFalse(screen.menu.findItem(R.id.edit_from_single).isVisible());
        screen.title.setText("Plan B");
        screen.prioritySpinner.setSelection(3);
        screen.categorySpinner.setSelection(1);
        // Idles so the spinners' posted selection work runs before the save tap reads them.
        shadowOf(getMainLooper()).idle();
        // The second tap saves, finishes the screen and starts MainActivity.
        screen.fab.performClick();

        // Fields of stored note 1: 0 title, 3 priority, 5 category, 7 list; field 2 must keep its
        // stored value while field 6 must change, so saving rewrites only the latter.
        String[] saved = fields(1);
        assertEquals("Plan B", saved[0]);
        assertEquals("01-01-2026 10:00 AM", saved[2]);
        assertEquals("3", saved[3]);
        assertEquals("Home", saved[5]);
        assertNotEquals("02-01-2026 11:00 AM", saved[6]);
        assertEquals("NoList", saved[7]);
        // The other note stays unchanged at index 0.
        assertEquals("first", fields(0)[0]);
        assertTrue(screen.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checklistIsEditedInEditModeAndKeptOnLeaving() {
        store("PREFS_SIMPLENOTE", note("Shop", "0", "0", "", LIST));
        ActivityController<ShowSingleNote> controller = open(0);
        ShowSingleNote screen = controller.get();
        // A checklist note hides the description and shows its items in the grid.
        assertEquals(View.GONE, screen.description.getVisibility());
        assertTrue(((CheckBox) grid(screen).getChildAt(1).findViewById(R.id.checkBox_item)).isChecked());
        assertEquals(View.GONE, grid(screen).getChildAt(0).findViewById(R.id.delete_list_item).getVisibility());
        // The add button is INVISIBLE, not GONE, in read-only mode.
        assertEquals(View.INVISIBLE, screen.addChecklistButton.getVisibility());

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.edit_from_single));
        assertEquals(View.VISIBLE, grid(screen).getChildAt(0).findViewById(R.id.delete_list_item).getVisibility());
        screen.addChecklistButton.performClick();
        // Three lines are offered: Eggs is added, the blank line adds nothing, and BREAD counts as
        // one duplicate of Bread, so matching ignores case; the toast gives that count.
        answer("Eggs\n\nBREAD", DialogInterface.BUTTON_POSITIVE);
        assertEquals("1 " + screen.getString(R.string.item_already_exist), toast());
        // Long-clicking an item's text opens a rename dialog; Milk becomes Oat milk and keeps its
        // unticked flag.
        grid(screen).getChildAt(0).findViewById(R.id.checklist_text).performLongClick();
        answer("Oat milk", DialogInterface.BUTTON_POSITIVE);
        // Row 1 is Bread, so deleting it leaves Oat milk and the appended Eggs.
        grid(screen).getChildAt(1).findViewById(R.id.delete_list_item).performClick();
        // Leaving without pressing save still stores the edited list.
        controller.pause();
        assertEquals("0!@#,s!@#,sOat milk!@#,l!@#,l0!@#,s!@#,sEggs!@#,l!@#,l", fields(0)[7]);
    }

    @Test
    public void shareAndCopySendTheNoteAsText() {
        store("PREFS_SIMPLENOTE", note("Plan", "0", "0", "", "NoList"), note("Shop", "0", "0", "", LIST));
        ShowSingleNote screen = open(0).get();
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.share_from_single));
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // A plain note is shared as title, newline, description.
        assertEquals("Plan\ntext of Plan", sent.getStringExtra(Intent.EXTRA_TEXT));

        ShowSingleNote list = open(1).get();
        list.onOptionsItemSelected(new RoboMenuItem(R.id.share_from_single));
        // A checklist is shared as the title line and one line per item: x and two spaces when
        // unticked, the square root sign and two spaces when ticked, each line ending in a
        // newline.
        assertEquals("Shop\nx  Milk\n\u221a  Bread\n", shadowOf(list).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        // Copy puts the same text on the clipboard and confirms by toast.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.copy_from_single));
        ClipboardManager clipboard = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Shop\nx  Milk\n\u221a  Bread\n", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(list.getString(R.string.note_copied_secces), toast());
    }

    @Test
    public void emptyTitleIsRefusedAutoSaveAndTicksAreKept() {
        store("PREFS_SIMPLENOTE", note("Plan", "0", "0", "", "NoList"), note("Shop", "0", "0", "", LIST));
        ActivityController<ShowSingleNote> controller = open(0);
        ShowSingleNote screen = controller.get();
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.edit_from_single));
        // A title of only a space counts as empty: save returns false, shows a toast and stores
        // nothing.
        screen.title.setText(" ");
        assertFalse(screen.onOptionsItemSelected(new RoboMenuItem(R.id.save_from_single)));
        assertEquals(screen.getString(R.string.you_should_enter_title), toast());
        assertEquals("Plan", fields(0)[0]);
        // With AUTOSAVEEDIT at its default, pausing in edit mode stores the new title.
        screen.title.setText("Auto");
        controller.pause();
        assertEquals("Auto", fields(0)[0]);

        // Committed before the next screen opens; with auto-save off, pausing with an emptied
        // title keeps Shop stored.
        prefs("PREFS_SETTINGS").edit().putInt("AUTOSAVEEDIT", 0).commit();
        controller = open(1);
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.edit_from_single));
        controller.get().title.setText("");
        controller.pause();
        assertEquals("Shop", fields(1)[0]);

        // A checklist opened after that edit is read-only again; a tick is kept on leaving.
        controller = open(1);
        GridView grid = grid(controller.get());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.delete_list_item).getVisibility());
        // The checkbox stays clickable in read-only mode, and after the pause the stored list
        // begins with flag 1 for Milk.
        grid.getChildAt(0).findViewById(R.id.checkBox_item).performClick();
        controller.pause();
        assertTrue(fields(1)[7].startsWith("1!@#,s!@#,sMilk"));
    }
}
