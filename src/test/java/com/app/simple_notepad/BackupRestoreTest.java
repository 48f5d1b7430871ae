/*
 * Covers writing, listing, sharing and deleting backup files, and restoring them in three modes,
 * using screens opened from the main drawer. backup writes one file under files/backup. restore
 * clicks a mode radio button, answers the file chooser with a file Uri, and returns the log the
 * screen shows. stored reads PREFS_SIMPLENOTE keys 0 to n-1 in order, so each assertion also
 * checks the order in which records were appended. A and B are plain notes, and C carries a single
 * list item.
 */
package com.app.simple_notepad;

import static android.os.Looper.getMainLooper;
import static com.app.simple_notepad.AddSimpleNoteTest.toast;
import static com.app.simple_notepad.CategoriesTest.openFromDrawer;
import static com.app.simple_notepad.MainActivityTest.note;
import static com.app.simple_notepad.MainActivityTest.prefs;
import static com.app.simple_notepad.MainActivityTest.store;
import static com.app.simple_notepad.NoteRowActionsTest.press;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {
    static final String A = note("a", "1", "0", "", "NoList"), B = note("b", "0", "2", "", "NoList"),
            C = note("c", "0", "0", "", "0!@#,s!@#,sx!@#,l!@#,l");

    static File[] backups(Activity activity) {
        File[] files = new File(activity.getFilesDir(), "backup").listFiles();
        // listFiles gives null when the backup folder does not exist, so the helper returns an
        // empty array, which lets tests assert a length of 0.
        return files == null ? new File[0] : files;
    }

    /** Writes a backup of the stored notes through the Backup screen. */
    static File backup() {
        Backup screen = openFromDrawer(Backup.class, R.id.nav_backup).get();
        screen.createBackupButton.performClick();
        // Each test creates at most one backup, so the first file is the one just written.
        return backups(screen)[0];
    }

    /** Chooses the file on the Restore screen with the given mode button and returns its log. */
    static String restore(File file, int mode) {
        Restore screen = openFromDrawer(Restore.class, R.id.nav_restore).get();
        screen.findViewById(mode).performClick();
        screen.chooseFileButton.performClick();
        // The choose button starts a chooser for result; the request it wraps in EXTRA_INTENT must
        // be GET_CONTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent wanted = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, wanted.getAction());
        // Delivering RESULT_OK with the file's Uri acts as if the user picked that file; idling
        // lets the restore finish and fill in the log.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(getMainLooper()).idle();
        return screen.backupDetails.getText().toString();
    }

    static String[] stored() {
        // Assumes the keys are contiguous from 0: a gap would read "" at the missing index and
        // leave out the highest key.
        int size = prefs("PREFS_SIMPLENOTE").getAll().size();
        String[] notes = new String[size];
        for (int i = 0; i < size; i++) {
            notes[i] = prefs("PREFS_SIMPLENOTE").getString(String.valueOf(i), "");
        }
        return notes;
    }

    @Test
    public void backupIsWrittenListedSharedAndDeleted() throws Exception {
        store("PREFS_SIMPLENOTE", A, B);
        Backup screen = openFromDrawer(Backup.class, R.id.nav_backup).get();
        screen.createBackupButton.performClick();
        File file = backups(screen)[0];
        // The name is SNB_, then four digits and three two-digit groups joined by underscores,
        // then three two-digit groups joined by colons, ending in .txt.
        assertTrue(file.getName().matches("SNB_\\d{4}_\\d\\d_\\d\\d_\\d\\d:\\d\\d:\\d\\d\\.txt"));
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        assertEquals("SimpleNotepadBackupFile", lines.get(0));
        // The layout is: a header line, a line the test does not check, all records each followed
        // by the splitter on one line, then the end marker.
        assertEquals(A + "##SNBackup##Splitter##" + B + "##SNBackup##Splitter##", lines.get(2));
        assertEquals("##DATA##END##", lines.get(3));
        shadowOf(getMainLooper()).idle();
        GridView grid = screen.findViewById(R.id.backup_grid);
        assertEquals(file.getName(), MainActivityTest.text(grid.getChildAt(0), R.id.backup_file_name));

        grid.getChildAt(0).findViewById(R.id.share_backup).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The send intent carries a mailto selector, and its stream goes through the FileProvider
        // path with the file name encoded, since the name contains colons.
        assertEquals("mailto:", send.getSelector().getData().toString());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.app.simple_notepad.fileprovider/backup/" + Uri.encode(file.getName()), uri.toString());

        grid.getChildAt(0).findViewById(R.id.delete_backup).performClick();
        // Confirming the delete dialog removes both the file and its grid row.
        press((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(file.exists());
        assertEquals(0, grid.getChildCount());
    }

    @Test
    public void backupIsRefusedWithDraftsOrNoNotes() {
        Backup screen = openFromDrawer(Backup.class, R.id.nav_backup).get();
        screen.createBackupButton.performClick();
        // With no notes at all, no backup is made.
        assertEquals(screen.getString(R.string.you_dont_notes_to_backup), toast());
        store("PREFS_SIMPLENOTE", A);
        // An unsaved list draft in oldList blocks the backup; once an oldText draft is added as
        // well, the note message is the one shown.
        prefs("PREFS_SETTINGS").edit().putString("oldList", "t!@#,!@#,0!@#,s!@#,sx!@#,l!@#,l").commit();
        screen = openFromDrawer(Backup.class, R.id.nav_backup).get();
        screen.createBackupButton.performClick();
        assertEquals(screen.getString(R.string.found_unsaved_list), toast());
        prefs("PREFS_SETTINGS").edit().putString("oldText", "t!@#,!@#,d").commit();
        screen = openFromDrawer(Backup.class, R.id.nav_backup).get();
        screen.createBackupButton.performClick();
        assertEquals(screen.getString(R.string.found_unsaved_note), toast());
        // None of the three refused attempts wrote a file.
        assertEquals(0, backups(screen).length);
    }

    @Test
    public void restoreMergesUniqueMergesAllOrReplaces() {
        store("PREFS_SIMPLENOTE", A, B);
        File file = backup();
        // The backup holds A and B; the store now holds B and C.
        store("PREFS_SIMPLENOTE", B, C);
        // radioButton1 appends only records not already present: A is added, and B, item 2 of the
        // file, is logged as existing.
        String log = restore(file, R.id.radioButton1);
        assertArrayEquals(new String[]{B, C, A}, stored());
        assertTrue(log, log.contains("Checking item 2..item exists, not added"));

        store("PREFS_SIMPLENOTE", B, C);
        // radioButton2 appends every record, so B ends up stored twice.
        restore(file, R.id.radioButton2);
        assertArrayEquals(new String[]{B, C, A, B}, stored());

        // The main screen is paused before the replacing restore, so its resume re-reads the two
        // plain notes, A and B, and shows 2 notes and 0 lists.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().pause();
        restore(file, R.id.radioButton3);
        assertArrayEquals(new String[]{A, B}, stored());
        main.resume();
        shadowOf(getMainLooper()).idle();
        assertEquals("2", MainActivity.totalNotesView.getText().toString());
        assertEquals("0", MainActivity.totalListsView.getText().toString());
    }

    @Test
    public void wrongFilesAndShortRecordsAreRefused() throws Exception {
        store("PREFS_SIMPLENOTE", C);
        File file = File.createTempFile("notes", ".txt");
        // A file whose first line is not the expected header is reported as a wrong file and
        // leaves the store untouched.
        Files.write(file.toPath(), "Something else\nx\n##DATA##END##\n".getBytes(StandardCharsets.UTF_8));
        assertTrue(restore(file, R.id.radioButton3).contains("Wrong file"));
        assertArrayEquals(new String[]{C}, stored());
        // The right header without the end marker is also refused.
        Files.write(file.toPath(), ("SimpleNotepadBackupFile\nnow\n" + A + "##SNBackup##Splitter##\n").getBytes(StandardCharsets.UTF_8));
        assertTrue(restore(file, R.id.radioButton3).contains("Wrong file"));
        // A file that does not exist leaves the store as it was; its log is not checked.
        restore(new File(file.getPath() + ".gone"), R.id.radioButton3);
        assertArrayEquals(new String[]{C}, stored());

        // The second record has only two fields, so its check fails while A passes; replace mode
        // still drops C and keeps only A.
        Files.write(file.toPath(), ("SimpleNotepadBackupFile\nnow\n" + A + "##SNBackup##Splitter##short!@#,!@#,x"
                + "##SNBackup##Splitter##\n##DATA##END##\n").getBytes(StandardCharsets.UTF_8));
        String log = restore(file, R.id.radioButton3);
        assertTrue(log, log.contains("Checking item 1 OK\nChecking item 2.. failed"));
        assertArrayEquals(new String[]{A}, stored());
    }
}
