/*
 * Activity that lists the backup files in the app's private "backup" directory and writes a new
 * backup of all notes when its button is pressed. onCreate reads the note and list drafts from the
 * settings prefs and loads a banner ad. It then fills the static backupFileNames from the
 * directory listing and binds it to the grid through BackupListAdapter. BackupScrollRunnable later
 * moves the grid to its final position through the static backupGrid. The button handler refuses
 * to back up while a draft is pending or when MainActivity.noteEntries is empty; otherwise it
 * writes one text file and re-lists the directory so the grid shows the new name.
 */
package com.app.simple_notepad;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.notes.list.BackupListAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Backup extends AppCompatActivity  {
    public AdView adView;
    public FrameLayout adContainer;

    /**
     * Points to <files dir>/backup and is created on first launch if absent.
     */
    public File backupDir;
    /**
     * Reassigned to the newly named file on each successful pass of the button handler.
     */
    public File backupFile;

    /**
     * Static so BackupScrollRunnable can call setSelection on it without holding a reference to
     * this activity.
     */
    @SuppressLint("StaticFieldLeak")
    public static GridView backupGrid;
    public Button createBackupButton;

    /**
     * Draft text stored under the settings key "oldText"; any non-empty value blocks creating a
     * backup, as does a non-empty unsavedList.
     */
    public String unsavedNote;
    public String unsavedList;

    /**
     * File names only, not paths, in listFiles order; it is static and refilled in place, so the
     * object passed to backupAdapter is the one that changes.
     */
    public static ArrayList<String> backupFileNames = new ArrayList<>();

    @SuppressLint("StaticFieldLeak")
    public static BackupListAdapter backupAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);

        // Null when the theme supplies no action bar, in which case no up arrow is shown.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar !=null){
            actionBar .setDisplayHomeAsUpEnabled(true);
        }

        // Read once per onCreate, so drafts saved after this screen opens are not seen by the
        // button handler.
        SharedPreferences prefs = getSharedPreferences("PREFS_SETTINGS", MODE_PRIVATE);
        unsavedNote = prefs.getString("oldText","");
        unsavedList = prefs.getString("oldList","");

        // The AdView is attached and given a size before loadAd; getAdSize derives that size from
        // the current screen width.
        adContainer = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
        adContainer.addView(adView);
        AdSize adSize = getAdSize();
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

        backupGrid =findViewById(R.id.backup_grid);
        createBackupButton = findViewById(R.id.create_backup_but);

        backupDir = new File(getFilesDir() + File.separator + "backup");
        // mkdirs also creates any missing parent directories.
        if (!backupDir.exists() && !backupDir.isDirectory()) {
            backupDir.mkdirs();
        }
        // The static list outlives earlier instances of this activity, so it is emptied first to
        // avoid listing names twice.
        if (!backupFileNames.isEmpty()){
            backupFileNames.clear();
        }
        // listFiles makes no ordering promise, so the grid order follows whatever the file system
        // returns.
        File[] files = backupDir.listFiles();
        for (File file:files) {
            backupFileNames.add(file.getName());
        }
        backupAdapter = new BackupListAdapter(this, backupFileNames);
        backupGrid.setAdapter(backupAdapter);
        backupGrid.clearFocus();
        // Posting defers the scroll until the grid has laid out with the new adapter; with 5 files
        // it selects index 4.
        backupGrid.post(new BackupScrollRunnable(files));

        createBackupButton.setOnClickListener(view -> {
            // Disabled against repeated taps and re-enabled after whichever branch runs.
            createBackupButton.setEnabled(false);
            // A pending note draft is reported before a pending list draft, and neither case lets
            // a backup be written.
            if (!unsavedNote.equals("")){
                Toast toast = Toast.makeText(Backup.this, R.string.found_unsaved_note, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }else if (!unsavedList.equals("")){
                Toast toast = Toast.makeText(Backup.this, R.string.found_unsaved_list, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }else if (!MainActivity.noteEntries.isEmpty()){
                // Locale.ENGLISH keeps the digits ASCII whatever the device locale is; the same
                // stamp is used in the header and in the file name.
                String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH:mm:ss", Locale.ENGLISH).format(new Date());

                // Layout: a "SimpleNotepadBackupFile" line, the stamp line, then every entry
                // followed by the splitter marker, and after the last entry a newline and
                // "##DATA##END##". With entries A and B the body is
                // A##SNBackup##Splitter##B##SNBackup##Splitter##, a newline, then ##DATA##END##.
                StringBuilder data = new StringBuilder();
                data.append("SimpleNotepadBackupFile")
                        .append("\n")
                        .append(timeStamp)
                        .append("\n");

                for (int i = 0; i < MainActivity.noteEntries.size(); i++) {
                    String entry = MainActivity.noteEntries.get(i);
                    int lastIndex = MainActivity.noteEntries.size()-1;
                    data.append(entry).append("##SNBackup##Splitter##");
                    if (i == lastIndex) {
                        data.append("\n")
                                .append("##DATA##END##");
                    }
                }

                // Two backups made in the same second get the same name, and FileWriter replaces
                // the earlier file.
                String fileName = "SNB_"+timeStamp+".txt";
                backupFile = new File(backupDir, fileName);
                // try-with-resources closes the writer; an IOException is ignored, so no message
                // is shown and the grid still re-lists whatever is on disk.
                try (FileWriter fileWriter = new FileWriter(backupFile)) {
                    fileWriter.append(data);
                    fileWriter.flush();
                } catch (IOException ignored) {
                }
                // Re-listing from disk, rather than appending fileName, keeps the grid matching
                // what actually exists.
                if (!backupFileNames.isEmpty()){
                    backupFileNames.clear();
                }
                File[] savedFiles = backupDir.listFiles();
                for (File f:savedFiles) {
                    backupFileNames.add(f.getName());
                }
                backupAdapter.notifyDataSetChanged();
                backupGrid.invalidateViews();
                backupGrid.clearFocus();
                backupGrid.post(new BackupScrollRunnable(savedFiles));

            }else {
                Toast toast = Toast.makeText(Backup.this, R.string.you_dont_notes_to_backup, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            createBackupButton.setEnabled(true);
        });
    }
    /**
     * The up arrow behaves like Back and returns to the previous activity.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Dividing pixels by density gives the width in dp, which the adaptive banner API expects;
     * 1080 px at density 2.75 gives 392 dp after truncation.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
