/*
 * Tests the delete and settings buttons on each main-screen row, and shares the press helper used
 * by other test classes. tap clicks a button inside a laid-out row and returns the dialog it
 * opened; press clicks a dialog button and drains the looper. Results are read back through fields
 * on PREFS_SIMPLENOTE and through the rebuilt rows and counts. The settings dialog must have both
 * a priority and a status chosen before it rewrites a record.
 */
package com.app.simple_notepad;

import static android.os.Looper.getMainLooper;
import static com.app.simple_notepad.AddSimpleNoteTest.fields;
import static com.app.simple_notepad.AddSimpleNoteTest.toast;
import static com.app.simple_notepad.MainActivityTest.S;
import static com.app.simple_notepad.MainActivityTest.note;
import static com.app.simple_notepad.MainActivityTest.prefs;
import static com.app.simple_notepad.MainActivityTest.row;
import static com.app.simple_notepad.MainActivityTest.start;
import static com.app.simple_notepad.MainActivityTest.store;
import static com.app.simple_notepad.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.RadioButton;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NoteRowActionsTest {
    /**
     * Idling lets the dialog show before the latest dialog is fetched.
     */
    static AlertDialog tap(int row, int button) {
        row(row).findViewById(button).performClick();
        shadowOf(getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    static boolean checked(AlertDialog dialog, int id) {
        return ((RadioButton) dialog.findViewById(id)).isChecked();
    }

    @Test
    public void deleteRemovesTheRowsNoteAfterConfirmation() {
        store("PREFS_SIMPLENOTE", note("a", "0", "0", "", "NoList"), note("b", "0", "0", "", "0!@#,s!@#,sx!@#,l!@#,l"),
                note("c", "0", "0", "", "NoList"));
        MainActivity main = start();
        // Cancelling leaves all three records in place.
        press(tap(1, R.id.delete), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, prefs("PREFS_SIMPLENOTE").getAll().size());

        // Confirming removes b, and c moves from key 2 to key 1; b was the only list, so the
        // counts become 2 notes and 0 lists.
        press(tap(1, R.id.delete), DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, prefs("PREFS_SIMPLENOTE").getAll().size());
        assertEquals("a", fields(0)[0]);
        assertEquals("c", fields(1)[0]);
        assertEquals(main.getString(R.string.note_removed_successfully), toast());
        assertEquals("c", text(row(1), R.id.title));
        assertEquals("2", MainActivity.totalNotesView.getText().toString());
        assertEquals("0", MainActivity.totalListsView.getText().toString());
    }

    @Test
    public void settingsRewriteTheRowsNoteAndKeepItsItems() {
        store("PREFS_CATEGORIES", "Home", "Work");
        store("PREFS_SIMPLENOTE", note("a", "0", "0", "", "NoList"), note("b", "2", "3", "Work", "0!@#,s!@#,sx!@#,l!@#,l"));
        MainActivity main = start();
        AlertDialog dialog = tap(1, R.id.recycled_settings);
        // The dialog preselects from the stored record: priority 2 checks medium and status 3
        // checks finished, and Work is at spinner position 2, so position 1 is Home.
        assertTrue(checked(dialog, R.id.radio_mediump));
        assertTrue(checked(dialog, R.id.radio_status_finished));
        Spinner category = dialog.findViewById(R.id.spinner_settings_category);
        assertEquals(2, category.getSelectedItemPosition());
        ((RadioButton) dialog.findViewById(R.id.radio_highp)).setChecked(true);
        ((RadioButton) dialog.findViewById(R.id.radio_status_started)).setChecked(true);
        category.setSelection(1);
        shadowOf(getMainLooper()).idle();
        // Saving writes priority 3 (high), status 2 (started) and Home, replaces the modified
        // stamp, and keeps the title and list field; the other record is untouched.
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        String[] saved = fields(1);
        assertEquals("b", saved[0]);
        assertEquals("3", saved[3]);
        assertEquals("2", saved[4]);
        assertEquals("Home", saved[5]);
        assertNotEquals("02-01-2026 11:00 AM", saved[6]);
        assertEquals("0!@#,s!@#,sx!@#,l!@#,l", saved[7]);
        assertEquals("a", fields(0)[0]);
        assertEquals(main.getString(R.string.chenged_successfully), toast());
        assertEquals("Priority: High", text(row(1), R.id.priority));
    }

    @Test
    public void settingsAreRefusedWithoutPriorityOrStatus() {
        // Record a has priority 9, which matches no button; record b has only four fields, with
        // priority 1 and no status.
        store("PREFS_SIMPLENOTE", note("a", "9", "1", "", "NoList"), "b" + S + "d" + S + "01-01-2026 10:00 AM" + S + "1");
        MainActivity main = start();
        AlertDialog dialog = tap(0, R.id.recycled_settings);
        assertFalse(checked(dialog, R.id.radio_nonep) || checked(dialog, R.id.radio_lowp)
                || checked(dialog, R.id.radio_mediump) || checked(dialog, R.id.radio_highp));
        // With no priority checked, saving is refused and the stored 9 stays.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.you_should_choose_priority), toast());
        assertEquals("9", fields(0)[3]);

        dialog = tap(1, R.id.recycled_settings);
        assertTrue(checked(dialog, R.id.radio_lowp));
        // Low is preselected, but without a status the save is refused and the record keeps its
        // four fields.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.you_should_choose_status), toast());
        assertEquals(4, fields(1).length);

        dialog = tap(1, R.id.recycled_settings);
        ((RadioButton) dialog.findViewById(R.id.radio_status_none)).setChecked(true);
        // Once a status is picked, the record is written with all eight fields: status 0, an empty
        // category and NoList.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        String[] saved = fields(1);
        assertEquals(8, saved.length);
        assertEquals("0", saved[4]);
        assertEquals("", saved[5]);
        assertEquals("NoList", saved[7]);
    }
}
