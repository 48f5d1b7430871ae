/*
 * Restores notes from a plain-text backup file the user picks, either merging them with the notes
 * in the PREFS_SIMPLENOTE preferences or replacing those notes. onCreate sets up the banner ad and
 * the file chooser. The chosen file comes back through onActivityResult, which reads it line by
 * line, checks its header, splits the body into records, keeps those with enough fields and logs
 * each step into backupDetails. loadSavedItems fills the static existingItems list from the stored
 * keys "0", "1" and so on, so the merge modes can put those notes first before every note is
 * written back under fresh indices.
 */
package com.app.simple_notepad;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.notes.list.RestoreScrollToBottom;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;

public class Restore extends AppCompatActivity
{

    public TextView backupDetails;
    public ScrollView scrollView;
    public Button chooseFileButton;
    public RadioButton radioMergeUnique;
    public RadioButton radioMergeAll;
    public RadioButton radioReplace;
    /**
     * Records accepted from the current file; in the merge modes it is replaced by the joined list
     * just before saving.
     */
    public ArrayList<String> restoredItems = new ArrayList<>();
    //List Arrays
    public static ArrayList<String> existingItems = new ArrayList<>();
    /**
     * Log text mirrored into backupDetails; it is recreated for each file that opens, so the log
     * covers one restore at a time.
     */
    public StringBuilder logBuilder;
    //Banner Ads
    public FrameLayout adContainer;
    public AdView adView;

    /**
     * Runs on the UI thread when the chooser returns; a cancelled pick, or any result other than
     * RESULT_OK, changes nothing.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK)
            return;

        // Blocks a second pick while this file is processed; the button becomes clickable again at
        // the end.
        chooseFileButton.setClickable(false);

        Uri uri = data.getData();

        // Refreshes existingItems from preferences so the duplicate check and the merges see the
        // notes as currently stored.
        loadSavedItems();

        //Stays null if the file can't be read or is a wrong file
        String mainContent = null;
        // Declared outside the try so that the finally block can close it.
        BufferedReader reader = null;
        StringBuilder total = new StringBuilder();

        try {
            // Opening can throw FileNotFoundException, an IOException, which the catch below turns
            // into a run that saves nothing.
            InputStream inputStream = getContentResolver().openInputStream(uri);
            // Drops records left from an earlier file picked in this same activity, because the
            // list lives as long as the activity.
            if (!restoredItems.isEmpty())
                restoredItems.clear();
            if (inputStream != null) {
                // Empty but non-null marks the file as readable so far; a failed header check sets
                // it back to null.
                mainContent = "";
                InputStreamReader streamReader = new InputStreamReader(inputStream);
                reader = new BufferedReader(streamReader);
                int lineNumber = 0;
                String line;
                loadSavedItems();
                logBuilder = new StringBuilder();
                logBuilder.append(getString(R.string.checking_file));
                backupDetails.setText(logBuilder);

                // Reading stops at the end marker; a file that ends before it is a wrong file.
                while ("##DATA##END##".equals(line = reader.readLine()) == false) {
                    if (line == null || lineNumber == 0 && line.equals("SimpleNotepadBackupFile") == false) {
                        logBuilder.append(getString(R.string.wrong_file)).append("\n");
                        backupDetails.setText(logBuilder);
                        mainContent = null;
                        break;
                    } else {
                        if (lineNumber == 1) {
                            logBuilder.append(getString(R.string.ok_checl_file)).append("\n");
                            logBuilder.append(getString(R.string.prosseing_data)).append("\n");
                            backupDetails.setText(logBuilder);
                        } else if (lineNumber > 1) {
                            total.append(line).append("\n");
                        }
                    }
                    lineNumber++;
                    // View.post queues the runnable on the UI thread's message queue, so it runs
                    // after this handler returns, not at once.
                    scrollView.post(new RestoreScrollToBottom(this));
                }
                //End marker reached
                if (mainContent != null) {
                    // Holds the body lines up to the marker, each ending in a newline; for
                    // example, body lines "a" and "b" give "a\nb\n".
                    mainContent = total.toString();
                    scrollView.post(new RestoreScrollToBottom(this));
                }
            }
        } catch (IOException e) {
            // A read failure saves nothing, so no mode can lose the stored items.
            mainContent = null;
        } finally {
            // Closes the file on every path: read to the end, wrong or failed.
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException ignored) {
            }
        }
        if(mainContent != null) {
            // Splits the body on the record separator; for example,
            // "A##SNBackup##Splitter##B##SNBackup##Splitter##\n" gives A, B and a final "\n".
            String[] records = mainContent.split("##SNBackup##Splitter##");

            // Stops one short of the end, so the piece after the last separator is never restored;
            // in the example above only A and B are checked. A body with no trailing separator
            // therefore has its last record skipped.
            for (int i = 0; i < records.length - 1; i++) {
                //Merge only
                if (radioMergeUnique.isChecked()) {
                    logBuilder.append(getString(R.string.checking) + " " + getString(R.string.item) + " " + (i + 1));
                    backupDetails.setText(logBuilder);
                    //Checks if item content exists
                    if (existingItems.contains(records[i])) {
                        // An exact string match with a stored note counts as a duplicate; the
                        // record is only logged, not added.
                        logBuilder.append("..").append(getString(R.string.item_exist_not_added));
                    } else {
                        //Adds the item only if it splits into more than four fields
                        if (records[i].split("!@#,!@#,").length > 4) {
                            // Reached when split gave at least five fields; because String.split
                            // drops trailing empty fields, "a!@#,!@#,b!@#,!@#,c!@#,!@#,d!@#,!@#,e"
                            // passes with 5 fields, while the same text with an empty last field
                            // gives 4 and fails.
                            restoredItems.add(records[i]);
                            logBuilder.append(" ").append(getString(R.string.ok_data));
                        } else {
                            logBuilder.append(getString(R.string.fail));
                        }
                    }
                } else if (radioMergeAll.isChecked()) {
                    // Merge-all has no duplicate check, so a record equal to a stored note appears
                    // twice after the join below.
                    logBuilder.append(getString(R.string.checking) + " " + getString(R.string.item) + " " + (i + 1));
                    backupDetails.setText(logBuilder);
                    //Adds the item only if it splits into more than four fields
                    if (records[i].split("!@#,!@#,").length > 4) {
                        restoredItems.add(records[i]);
                        logBuilder.append(" ").append(getString(R.string.ok_data));
                    } else {
                        logBuilder.append(getString(R.string.fail));
                    }
                } else {
                    // Taken for replace and also when no mode is selected; the check is the same
                    // as merge-all, and only the join step later differs.
                    logBuilder.append(getString(R.string.checking) + " " + getString(R.string.item) + " " + (i + 1));
                    backupDetails.setText(logBuilder);
                    //Adds the item only if it splits into more than four fields
                    if (records[i].split("!@#,!@#,").length > 4) {
                        restoredItems.add(records[i]);
                        logBuilder.append(" ").append(getString(R.string.ok_data));
                    } else {
                        logBuilder.append(getString(R.string.fail));
                    }
                }
                logBuilder.append("\n");
                backupDetails.setText(logBuilder);
            }
            logBuilder.append("\n").append(getString(R.string.done)).append("\n").append("-----------").append("\n\n");
            backupDetails.setText(logBuilder);
        }
        // Saving runs only when the header check passed and the read finished without an
        // IOException.
        if(mainContent != null) {
            //Merge only
            if (radioMergeUnique.isChecked()) {
                //Join unique arrays
                ArrayList<String> joint = new ArrayList<>(existingItems);
                // Stored notes come first, so they keep keys 0 to n-1 and the restored ones
                // follow; for example, 3 stored and 2 restored notes are saved as keys "0" to "4".
                joint.addAll(restoredItems);
                restoredItems = joint;
            } else if (radioMergeAll.isChecked()) {
                //Join arrays
                ArrayList<String> joint = new ArrayList<>(existingItems);
                joint.addAll(restoredItems);
                restoredItems = joint;
            } else if (radioReplace.isChecked()) {
                //Replace arrays
            }
            //Saves items to userpref
            SharedPreferences.Editor editor = getSharedPreferences("PREFS_SIMPLENOTE", MODE_PRIVATE).edit();
            //Clears list before saving
            editor.clear().apply();
            //Adds items to preferences
            for (int j = 0; j < restoredItems.size(); j++) {
                // Keys are list indices as strings, the format loadSavedItems reads back. Clearing
                // first stops old higher keys from surviving: 5 stored notes replaced by 3 would
                // otherwise leave keys "3" and "4".
                editor.putString(String.valueOf(j), restoredItems.get(j));
                // apply updates the in-memory preferences at once and writes to disk in the
                // background.
                editor.apply();
            }
            // Set only after the notes have been written.
            MainActivity.openMode = 3;
        }
        // Re-enables picking after a wrong, failed or successful read alike.
        chooseFileButton.setClickable(true);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the screen: loads a banner ad sized to the screen width, finds the mode buttons and
     * log views, and connects the file button to the system chooser.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore);
        // The action bar can be absent, hence the check; its up arrow is handled by
        // onSupportNavigateUp.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        //Banner Ad ---------------
        Display display;
        DisplayMetrics outMetrics = new DisplayMetrics();
        adContainer = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        // Get the ad size.
        display = this.getWindowManager().getDefaultDisplay();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the screen width from pixels to dp, the unit the adaptive size takes; for
        // example, 1080 px at density 2.625 gives 411 after truncation.
        int adWidth = (int) (widthPixels / density);

        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

        // Set up and load the ad.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

        //Declare ribs
        radioMergeUnique = findViewById(R.id.radioButton1);
        radioMergeAll = findViewById(R.id.radioButton2);
        radioReplace = findViewById(R.id.radioButton3);

        backupDetails = findViewById(R.id.backup_detials);
        chooseFileButton = findViewById(R.id.choose_backup_file);
        scrollView = findViewById(R.id.scrol_view);

        //Choose backup file from device
        chooseFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Start download folder
                Uri downloadsFolder = Uri.parse(String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)));
                //Start chooser
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // CATEGORY_OPENABLE limits the pick to content that openInputStream can open, and
                // the type asks for plain text.
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setDataAndType(downloadsFolder, "text/plain"); //Only txt
                // Uses request code 1, which onActivityResult does not check.
                startActivityForResult(Intent.createChooser(intent, "Choose a file"), 1);
            }
        });
    }

    /**
     * Makes the up arrow act as back and reports the event as handled.
     */
    @Override
    public final boolean onSupportNavigateUp()
    {
        onBackPressed();
        return true;
    }
    //Load saved items
    public final void loadSavedItems()
    {
        // existingItems is static and shared by every instance, so it is emptied before each
        // refill to keep entries from stacking up.
        if (!existingItems.isEmpty())
            existingItems.clear();
        SharedPreferences prefs = getSharedPreferences("PREFS_SIMPLENOTE", MODE_PRIVATE);
        Map allEntries = prefs.getAll();
        // Reads keys "0" to size-1, as onActivityResult writes them. A missing index in that range
        // reads as the string "0", and keys at or past the entry count are never read.
        for (int i = 0; i < allEntries.size(); i++)
        {
            existingItems.add(prefs.getString(String.valueOf(i), String.valueOf(0)));
        }
    }
}
