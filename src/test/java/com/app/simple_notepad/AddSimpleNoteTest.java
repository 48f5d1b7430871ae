/*
 * Drives the add screen through Robolectric, always reaching it from a freshly started main screen
 * so it receives the intent that screen builds. open, answer, type, fields and toast are shared
 * helpers that other test classes also import. They fill in the screen and its dialogs, then read
 * the saved record from PREFS_SIMPLENOTE by splitting it on S. Main-looper idling is needed before
 * asserting toasts or list rows, because that work is posted. Static state such as
 * AddSimpleNote.listItems and the drafts in PREFS_SETTINGS carries over between screens opened
 * within one test.
 */
package com.app.simple_notepad;

import static android.os.Looper.getMainLooper;
import static com.app.simple_notepad.MainActivityTest.S;
import static com.app.simple_notepad.MainActivityTest.prefs;
import static com.app.simple_notepad.MainActivityTest.start;
import static com.app.simple_notepad.MainActivityTest.store;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddSimpleNoteTest {
    /** Opens the add screen from the main screen: a tap for a note, the menu's checklist item for a list. */
    static ActivityController<AddSimpleNote> open(boolean checklist) {
        // start resets MainActivity.openMode, so each call begins from the same main-screen mode.
        MainActivity main = start();
        if (checklist) {
            main.onOptionsItemSelected(new RoboMenuItem(R.id.action_checklist));
        } else {
            main.addButton.performClick();
        }
        // The intent the main screen started is replayed into a new AddSimpleNote, so its extras
        // carry over; setup runs create, start and resume.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(AddSimpleNote.class, intent).setup();
    }

    /** Types the text into the latest dialog and presses its button. */
    static void answer(String text, int button) {
        // One helper serves two dialog layouts: it uses list_item_input when the dialog has one
        // and otherwise falls back to new_name.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        EditText input = dialog.findViewById(R.id.list_item_input) != null
                ? dialog.findViewById(R.id.list_item_input) : dialog.findViewById(R.id.new_name);
        input.setText(text);
        dialog.getButton(button).performClick();
        // Idling runs the work posted by the button, such as adapter refreshes and toasts, before
        // the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    static String[] fields(int index) {
        // The limit of -1 keeps trailing empty fields, so a record ending in an empty category
        // still splits into eight parts; a missing key reads as "", which gives one element.
        return prefs("PREFS_SIMPLENOTE").getString(String.valueOf(index), "").split(S, -1);
    }

    static void type(AddSimpleNote screen, String title, String description) {
        screen.titleInput.setText(title);
        screen.descriptionInput.setText(description);
    }

    static String toast() {
        // Toasts raised from posted work appear only after the looper drains.
        shadowOf(getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void noteIsSavedWithItsFieldsAndShownAtTheEnd() {
        // store clears the file first, so "Work" is the only category; the test expects spinner
        // position 1 to select it.
        store("PREFS_CATEGORIES", "Work");
        // One record already sits at key 0, so the new note is expected at key 1.
        store("PREFS_SIMPLENOTE", MainActivityTest.note("old", "0", "0", "", "NoList"));
        AddSimpleNote screen = open(false).get();
        assertEquals(View.GONE, screen.findViewById(R.id.list_holder).getVisibility());
        type(screen, "Title", "Body\nline two");
        screen.prioritySpinner.setSelection(2);
        screen.statusSpinner.setSelection(3);
        screen.categorySpinner.setSelection(1);
        shadowOf(getMainLooper()).idle();
        screen.findViewById(R.id.fab_add_newnote).performClick();

        String[] saved = fields(1);
        // Eight fields in the order of MainActivityTest.note: title, description, created,
        // priority, status, category, modified, list; index 2 and 6 are left out because they hold
        // the run's clock time.
        assertEquals(8, saved.length);
        assertArrayEquals(new String[]{"Title", "Body\nline two", "2", "3", "Work", "NoList"},
                new String[]{saved[0], saved[1], saved[3], saved[4], saved[5], saved[7]});
        // A new note gets the same created and modified stamp.
        assertEquals(saved[2], saved[6]);
        assertTrue(screen.isFinishing());
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // Replaying the returned intent rebuilds the main screen, which then counts two notes: the
        // old one and the new one, both NoList.
        Robolectric.buildActivity(MainActivity.class, back).setup();
        assertEquals("Title", MainActivityTest.text(MainActivityTest.row(1), R.id.title));
        assertEquals("2", MainActivity.totalNotesView.getText().toString());
    }

    @Test
    public void checklistItemsAreAddedTickedRenamedDeletedAndSaved() {
        AddSimpleNote screen = open(true).get();
        assertEquals(View.GONE, screen.descriptionInput.getVisibility());
        screen.titleInput.setText("Shop");
        screen.findViewById(R.id.add_ckeck_list_items).performClick();
        // Of six lines, two are blank or whitespace-only and are dropped, and " m ilk" counts as a
        // repeat of Milk, so it is reported once in the toast; Milk, Bread and Eggs remain as
        // three rows.
        answer("Milk\n\n  \nBread\nEggs\n m ilk", DialogInterface.BUTTON_POSITIVE);
        assertEquals("1 " + screen.getString(R.string.item_already_exist), toast());
        GridView grid = screen.findViewById(R.id.grid_list);
        assertEquals(3, grid.getChildCount());

        // Ticks Milk, the first row.
        grid.getChildAt(0).findViewById(R.id.checkBox_item).performClick();
        // Long-clicking Bread opens the rename dialog; "EGGS" is refused as a repeat of Eggs even
        // though its case differs.
        grid.getChildAt(1).findViewById(R.id.checklist_text).performLongClick();
        answer("EGGS", DialogInterface.BUTTON_POSITIVE);
        assertEquals(screen.getString(R.string.item_already_exist), toast());
        grid.getChildAt(1).findViewById(R.id.checklist_text).performLongClick();
        answer("Butter", DialogInterface.BUTTON_POSITIVE);
        shadowOf(getMainLooper()).idle();
        // Deleting the third row, Eggs, leaves Milk and the renamed Butter.
        grid.getChildAt(2).findViewById(R.id.delete_list_item).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, grid.getChildCount());
        assertEquals("Butter", ((TextView) grid.getChildAt(1).findViewById(R.id.checklist_text)).getText().toString());

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        // No record was stored before, so the list is saved at key 0; its list field holds Milk
        // marked 1 after the tick and Butter marked 0.
        assertEquals("1!@#,s!@#,sMilk!@#,l!@#,l0!@#,s!@#,sButter!@#,l!@#,l", fields(0)[7]);
        assertEquals("Shop", fields(0)[0]);
    }

    @Test
    public void emptyNotesAndListsAreRefusedUnlessAllowed() {
        AddSimpleNote note = open(false).get();
        // With both the title and the description empty, the note is refused and nothing is
        // written at key 0.
        note.findViewById(R.id.fab_add_newnote).performClick();
        assertEquals(note.getString(R.string.you_should_enter_description), toast());
        assertFalse(prefs("PREFS_SIMPLENOTE").contains("0"));
        note.descriptionInput.setText("text");
        // A description alone is enough; the empty title is replaced by the untitleled string.
        note.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        assertEquals(note.getString(R.string.untitleled), fields(0)[0]);

        AddSimpleNote list = open(true).get();
        // An empty list is refused, and the dialog for inserting items is opened in its place.
        list.findViewById(R.id.fab_add_newnote).performClick();
        assertEquals(list.getString(R.string.you_should_enter_lis_items), toast());
        assertEquals(list.getString(R.string.insert_list_item),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(prefs("PREFS_SIMPLENOTE").contains("1"));

        // Setting SAVEEMPTYL to 1 lets the empty list through, stored with "EmptyList" as its list
        // field at key 1, after the note at key 0.
        prefs("PREFS_SETTINGS").edit().putInt("SAVEEMPTYL", 1).commit();
        list = open(true).get();
        list.findViewById(R.id.fab_add_newnote).performClick();
        assertEquals("EmptyList", fields(1)[7]);
    }

    @Test
    public void draftsAreKeptWhenLeftAndRestored() {
        ActivityController<AddSimpleNote> note = open(false);
        type(note.get(), "", "unsaved");
        // Stopping with unsaved text writes a draft to oldText, in which the empty title has
        // already become "Untitled".
        note.pause().stop();
        assertEquals("Untitled" + S + "unsaved", prefs("PREFS_SETTINGS").getString("oldText", ""));
        AddSimpleNote again = open(false).get();
        assertEquals("unsaved", again.descriptionInput.getText().toString());
        // Reopening restores the description from the draft, and saving removes the draft.
        again.findViewById(R.id.fab_add_newnote).performClick();
        assertFalse(prefs("PREFS_SETTINGS").contains("oldText"));

        ActivityController<AddSimpleNote> list = open(true);
        list.get().titleInput.setText("Trip");
        list.get().findViewById(R.id.add_ckeck_list_items).performClick();
        answer("Map\nTent", DialogInterface.BUTTON_POSITIVE);
        // A pause and resume must not reload the draft on top of the static list; two items
        // remain.
        list.pause().resume();
        assertEquals(2, AddSimpleNote.listItems.size());
        // Stopping stores the list draft; reopening rebuilds the title and both items, with Tent
        // unticked at index 1.
        list.pause().stop();
        AddSimpleNote restored = open(true).get();
        assertEquals("Trip", restored.titleInput.getText().toString());
        assertEquals(2, AddSimpleNote.listItems.size());
        assertEquals("0!@#,s!@#,sTent", AddSimpleNote.listItems.get(1));
    }
}
