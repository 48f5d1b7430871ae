/*
 * Shows one stored note read-only, lets the user switch to edit mode, and writes the note back to
 * storage. onCreate reloads every note from the "PREFS_SIMPLENOTE" preferences into
 * MainActivity.noteEntries, takes the entry at selectedIndex and splits it into title,
 * description, creation date, priority, status, category, modified date and checklist. The
 * floating button or the edit menu item unlocks the fields; saving runs buildNote, which encodes
 * the fields back into one string, and then saveNotes, which replaces the entry and rewrites the
 * whole preference file. Static fields (selectedIndex, editState, checklistItems, gridList) carry
 * state across openings, and onPause can save without a tap.
 */
package com.app.simple_notepad;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import app.notes.list.AddListItemListener;
import app.notes.list.CancelDialogListener;
import app.notes.list.NoteItemAdapter;

public class ShowSingleNote extends AppCompatActivity {

    /**
     * Assigned anew in each saveNotes call; static, so the last editor used outlives this
     * activity.
     */
    public static SharedPreferences.Editor prefsEditor;
    /**
     * Output of buildNote and input of saveNotes, so buildNote must run first or saveNotes writes
     * a stale or null value.
     */
    public String encodedNote;
    /**
     * 0 while read-only, 1 once edit mode is entered; the floating button uses it to choose
     * between entering edit mode and saving.
     */
    public int editing = 0;
    public EditText title, description;
    /**
     * Priority and status hold spinner positions as strings, defaulting to "0" when the stored
     * value is not one of "0" to "3".
     */
    public String priority = "0";
    public String status = "0";
    /**
     * An empty string means no category; it matches the blank first entry of categoryChoices.
     */
    public String category = "";
    /**
     * A blank entry followed by categories, so a category at index k sits at spinner position k +
     * 1.
     */
    public ArrayList<String> categoryChoices = new ArrayList<>();
    public ArrayList<String> categories = new ArrayList<>();
    public Spinner prioritySpinner, statusSpinner, categorySpinner;
    public ViewGroup priorityStatus, categoryLayout;
    /**
     * Creation date from field 2, written back unchanged; buildNote puts the current time in a
     * separate field.
     */
    public String noteDate;
    /**
     * Must hold a valid index into MainActivity.noteEntries before onCreate runs, since it is used
     * there and in saveNotes without a range check.
     */
    public static int selectedIndex;
    /**
     * 1 in edit mode, 0 otherwise; onPause reads it to decide between auto-save and the checklist
     * save.
     */
    public static int editState;
    public FloatingActionButton fab;
    public LinearLayout listHolder;
    /**
     * Each element is a state, the separator "!@#,s!@#,s", then the item text; a state of "0" is
     * shown as unticked when shared or copied. A single "NoList" element marks a plain note.
     * Static, so onCreate clears it before filling.
     */
    public static ArrayList<String> checklistItems = new ArrayList<>();
    @SuppressLint("StaticFieldLeak")
    public static GridView gridList;
    /**
     * Set in onCreateOptionsMenu; the edit handlers address items 0 to 3 by position, so the order
     * in the menu resource matters.
     */
    public Menu menu;
    public FrameLayout adContainer;
    public AdView adView;
    public ImageButton addChecklistButton;
    /**
     * Reset to 0 each time the add-item dialog opens.
     */
    public int duplicateCount;
    /**
     * 1 when field 7 holds a checklist, 0 for a plain note; share and copy pick their text format
     * from it.
     */
    public int listMode;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_single_note);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle("");
        }

        // The adaptive banner needs its width in dp, found as pixel width divided by density; for
        // example 1080 px at density 2.625 gives 411 dp.
        adContainer = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

        listHolder = findViewById(R.id.list_holder);
        gridList = findViewById(R.id.grid_list);
        // Items from a previously shown note would otherwise still be in this static list.
        if (!checklistItems.isEmpty()) {
            checklistItems.clear();
        }

        addChecklistButton = findViewById(R.id.add_ckeck_list_items);
        // Opens a dialog to type a new checklist item; AddListItemListener gets this activity and
        // the input field to act on when OK is pressed.
        addChecklistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                duplicateCount = 0;
                // Skips building a dialog when the activity is already closing.
                if (!isFinishing()) {

                    AlertDialog.Builder listBuilder = new AlertDialog.Builder(ShowSingleNote.this);
                    listBuilder.setTitle(R.string.insert_checklist_items);

                    LayoutInflater layOutInflater = LayoutInflater.from(ShowSingleNote.this);
                    @SuppressLint("InflateParams") View view = layOutInflater.inflate(R.layout.add_list_layout,
                            findViewById(android.R.id.content), false);
                    final EditText input = view.findViewById(R.id.list_item_input);
                    listBuilder.setView(view);

                    listBuilder.setPositiveButton(android.R.string.ok, new AddListItemListener(ShowSingleNote.this, input));
                    listBuilder.setNegativeButton(android.R.string.cancel, new CancelDialogListener());
                    listBuilder.show();

                }
            }
        });
        // Items can only be added in edit mode, where this button is made visible.
        addChecklistButton.setVisibility(View.INVISIBLE);

        // Held at 99 while this screen is open; both save paths set it to 1 before returning to
        // MainActivity.
        MainActivity.openMode = 99;
        // Every note opens read-only, whatever edit state the last one was left in.
        editState = 0;

        fab = findViewById(R.id.fab_show_note);
        fab.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onClick(View view) {
                // First tap unlocks the fields just like the edit menu item; any later tap saves,
                // provided the title is not blank.
                if (editing == 0) {
                    fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_save));
                    editing = 1;
                    title.setEnabled(true);
                    title.setFocusable(true);
                    title.setCursorVisible(true);
                    title.setFocusableInTouchMode(true);
                    description.setFocusableInTouchMode(true);
                    // Typing was turned off with a null key listener, so the listener of a fresh
                    // EditText is borrowed to turn it back on.
                    description.setKeyListener(new EditText(getApplicationContext()).getKeyListener());
                    description.setFocusable(true);
                    description.setCursorVisible(true);
                    // Hides the first three menu items and shows the fourth; needs menu to be set,
                    // which onCreateOptionsMenu does.
                    menu.getItem(0).setVisible(false);
                    menu.getItem(1).setVisible(false);
                    menu.getItem(2).setVisible(false);
                    menu.getItem(3).setVisible(true);
                    if (getSupportActionBar() != null) {
                        setTitle(R.string.edit_mode);
                    }
                    editState = 1;
                    // Redraws the checklist rows right after editState changes to 1.
                    gridList.invalidateViews();

                    Toast toastEditMode = Toast.makeText(ShowSingleNote.this, getString(R.string.edit_mode), Toast.LENGTH_SHORT);
                    toastEditMode.setGravity(Gravity.CENTER, 0, 0);
                    toastEditMode.show();

                    // Priority, status and category controls are only offered when simple mode is
                    // off.
                    if (MainActivity.simpleMode == 0) {
                        priorityStatus.setVisibility(View.VISIBLE);
                        categoryLayout.setVisibility(View.VISIBLE);
                    }

                    addChecklistButton.setVisibility(View.VISIBLE);

                } else if (title.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(ShowSingleNote.this, getString(R.string.you_should_enter_title), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    // buildNote must come before saveNotes; CLEAR_TOP brings back the existing
                    // MainActivity instead of stacking a new one.
                    buildNote();
                    saveNotes();
                    MainActivity.openMode = 1;
                    Intent intent = new Intent(ShowSingleNote.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        });

        // With floating icons hidden, only the menu items can start edit mode or save.
        if (MainActivity.hideFloatIcons == 1) {
            fab.setVisibility(View.GONE);
        } else {
            fab.setVisibility(View.VISIBLE);
        }

        // The shared list is rebuilt from storage so selectedIndex points into current data.
        if (!MainActivity.noteEntries.isEmpty()) {
            MainActivity.noteEntries.clear();
        }

        SharedPreferences prefsSimpleNote = getSharedPreferences("PREFS_SIMPLENOTE", MODE_PRIVATE);
        // Notes are stored under keys "0" to "n-1", so the entry count doubles as the key range;
        // three notes under "0", "1" and "2" give size 3 and all three are read. A missing key
        // yields "0".
        for (int i = 0; i < prefsSimpleNote.getAll().size(); i++) {
            MainActivity.noteEntries.add(prefsSimpleNote.getString(String.valueOf(i), String.valueOf(0)));
        }

        if (!categories.isEmpty()) {
            categories.clear();
        }
        // Categories use the same index-keyed layout as notes.
        SharedPreferences prefsCategories = getSharedPreferences("PREFS_CATEGORIES", MODE_PRIVATE);
        for (int i = 0; i < prefsCategories.getAll().size(); i++) {
            categories.add(prefsCategories.getString(String.valueOf(i), String.valueOf(0)));
        }

        // The blank first choice lets a note have no category.
        categoryChoices.add("");
        categoryChoices.addAll(categories);

        priorityStatus = findViewById(R.id.prior_status);
        categoryLayout = findViewById(R.id.layout_category_show);

        title = findViewById(R.id.simple_note_title);
        description = findViewById(R.id.simple_nore_description);

        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainActivity.textSize);
        description.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainActivity.textSize);

        title.setTextColor(MainActivity.textColor);
        description.setTextColor(MainActivity.textColor);

        // Style 0 resets to the default typeface; any other style is applied on top of the current
        // typeface.
        if (MainActivity.textStyle == 0) {
            title.setTypeface(null, MainActivity.textStyle);
            description.setTypeface(null, MainActivity.textStyle);
        } else {
            title.setTypeface(title.getTypeface(), MainActivity.textStyle);
            description.setTypeface(description.getTypeface(), MainActivity.textStyle);
        }

        //Get selected note from MainActivity
        String selected = MainActivity.noteEntries.get(selectedIndex);
        // Fields 0 to 3 are read without a length check, so each stored entry needs at least four
        // fields; fields 4, 5 and 7 are checked for before use.
        String[] currentNote = selected.split("!@#,!@#,");
        noteDate = currentNote[2];

        // Read-only state: title disabled, and description kept visible but not editable by
        // removing its key listener.
        title.setEnabled(false);
        title.setFocusable(false);
        title.setTextColor(MainActivity.textColor);
        description.setFocusableInTouchMode(false);
        description.clearFocus();
        description.setKeyListener(null);
        description.setFocusable(false);
        description.setCursorVisible(false);

        title.setText(currentNote[0]);
        description.setText(currentNote[1]);

        //Fill priority spinner
        prioritySpinner = findViewById(R.id.priority_spinner);
        ArrayAdapter<CharSequence> priorityAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.proirity_spinner));
        priorityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        prioritySpinner.setAdapter(priorityAdapter);
        prioritySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Uses the position, not the label, so the stored value does not depend on the
                // language of the labels.
                priority = String.valueOf(adapterView.getSelectedItemPosition());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        //Fill status spinner
        statusSpinner = findViewById(R.id.status_spinner);
        ArrayAdapter<CharSequence> statusAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.status_spinner));
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        statusSpinner.setAdapter(statusAdapter);
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                status = String.valueOf(adapterView.getSelectedItemPosition());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        //Fill category spinner
        categorySpinner = findViewById(R.id.category_spinner);
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, categoryChoices);
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(categoryAdapter);
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 yields the blank choice, so choosing it clears the category.
                category = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapter) {

            }
        });

        // Only "0" to "3" are accepted; anything else leaves the spinner at its first entry and
        // priority at "0".
        if (currentNote[3].equals("0") || currentNote[3].equals("1") ||
                currentNote[3].equals("2") || currentNote[3].equals("3")) {
            prioritySpinner.setSelection(Integer.parseInt(currentNote[3]));
            priority = currentNote[3];
        }

        if (currentNote.length > 4 && (currentNote[4].equals("0") ||
                currentNote[4].equals("1") || currentNote[4].equals("2") ||
                currentNote[4].equals("3"))) {
            // Setting the field here as well keeps status correct even if the selection listener
            // does not fire.
            statusSpinner.setSelection(Integer.parseInt(currentNote[4]));
            status = currentNote[4];
        }

        // The index comes from MainActivity.categoryEntries, but the spinner lists the categories
        // read above, so the position is right only while both lists share one order; "Home" at
        // index 1 selects position 2.
        if (currentNote.length > 5 && MainActivity.categoryEntries.contains(currentNote[5])) {
            int pos = MainActivity.categoryEntries.indexOf(currentNote[5]);
            categorySpinner.setSelection(pos + 1);
            category = currentNote[5];
        }

        // Notes with fewer than eight fields count as plain notes; "EmptyList" marks a checklist
        // with no items yet.
        if (currentNote.length > 7 && !currentNote[7].equals("NoList")) {
            listMode = 1;
            description.setVisibility(View.GONE);
            if (!currentNote[7].equals("EmptyList")) {
                // buildNote puts the separator after every item, including the last; split drops
                // the trailing empty string, so the items round-trip unchanged.
                String[] checkItems = currentNote[7].split("!@#,l!@#,l");
                checklistItems.addAll(Arrays.asList(checkItems));
            }
            // Setup cutom checklist adapter
            NoteItemAdapter adapter = new NoteItemAdapter(this, checklistItems);
            gridList.setAdapter(adapter);
        } else {
            listHolder.setVisibility(View.GONE);
            listMode = 0;
            // This marker keeps the checklist save in onPause from running for a plain note.
            checklistItems.add("NoList");
        }

    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Same steps as the first floating-button tap, applied from the menu.
            case R.id.edit_from_single:

                title.setEnabled(true);
                title.setFocusable(true);
                title.setCursorVisible(true);
                title.setFocusableInTouchMode(true);
                description.setFocusableInTouchMode(true);
                description.setKeyListener(new EditText(getApplicationContext()).getKeyListener());
                description.setFocusable(true);
                description.setCursorVisible(true);
                menu.getItem(0).setVisible(false);
                menu.getItem(1).setVisible(false);
                menu.getItem(2).setVisible(false);
                menu.getItem(3).setVisible(true);
                fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_save));
                editing = 1;
                editState = 1;
                gridList.invalidateViews();
                addChecklistButton.setVisibility(View.VISIBLE);

                if (getSupportActionBar() != null) {
                    setTitle(R.string.edit_mode);
                }

                Toast toastEditMode = Toast.makeText(this, getString(R.string.edit_mode), Toast.LENGTH_SHORT);
                toastEditMode.setGravity(Gravity.CENTER, 0, 0);
                toastEditMode.show();

                if (MainActivity.simpleMode == 0) {
                    priorityStatus.setVisibility(View.VISIBLE);
                    categoryLayout.setVisibility(View.VISIBLE);
                }

                break;

            case R.id.save_from_single:
                // Returning false here leaves the note unsaved and the screen in edit mode.
                if (title.getText().toString().trim().equals("")) {
                    Toast toastEmptyTitle = Toast.makeText(this, getString(R.string.you_should_enter_title), Toast.LENGTH_SHORT);
                    toastEmptyTitle.setGravity(Gravity.CENTER, 0, 0);
                    toastEmptyTitle.show();
                    return false;
                } else {
                    buildNote();
                    saveNotes();
                    MainActivity.openMode = 1;
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    return true;
                }

            case R.id.share_from_single:
                // A plain note shares title and description on separate lines.
                if (listMode == 0) {
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_SEND);
                    i.putExtra(Intent.EXTRA_TEXT, title.getText() + "\n" +
                            description.getText());
                    i.setType("text/plain");
                    startActivity(i);
                } else if (listMode == 1) {
                    // With no real items only the title and a line break are shared.
                    if (checklistItems.isEmpty() || checklistItems.get(0).equals("Nolist") || checklistItems.get(0).equals("EmptyList")) {
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_SEND);
                        i.putExtra(Intent.EXTRA_TEXT, title.getText() + "\n");
                        i.setType("text/plain");
                        startActivity(i);
                    } else {
                        StringBuilder checkListForIntent = new StringBuilder();
                        if (!checklistItems.isEmpty()) {
                            String[] checkItems;
                            String unSplittedValue;
                            for (int i = 0; i < checklistItems.size(); i++) {
                                unSplittedValue = checklistItems.get(i);
                                // Each item must contain the state separator, or reading index 1
                                // fails; "1!@#,s!@#,sMilk" becomes the line "√  Milk",
                                // "0!@#,s!@#,sMilk" becomes "x  Milk".
                                checkItems = unSplittedValue.split("!@#,s!@#,s");
                                if (checkItems[0].equals("0")) {
                                    checkListForIntent.append("x").append("  ").append(checkItems[1]).append("\n");
                                } else {
                                    checkListForIntent.append("\u221a").append("  ").append(checkItems[1]).append("\n");
                                }
                            }

                            Intent sendNote = new Intent();
                            sendNote.setAction(Intent.ACTION_SEND);
                            sendNote.putExtra(Intent.EXTRA_TEXT, title.getText() + "\n" + checkListForIntent);
                            sendNote.setType("text/plain");
                            startActivity(sendNote);
                        } else {
                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_SEND);
                            i.putExtra(Intent.EXTRA_TEXT, title.getText() + "\n");
                            i.setType("text/plain");
                            startActivity(i);
                        }

                    }

                }
                break;

            case R.id.copy_from_single:

                // Builds the same text as sharing, but places it on the clipboard.
                if (listMode == 0) {
                    ClipboardManager clipboardObject = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clipObject = ClipData.newPlainText("label", title.getText() + "\n" +
                            description.getText());
                    // With no clipboard service the switch is left before the toast, so no success
                    // message appears.
                    if (clipboardObject == null) {
                        break;
                    }
                    clipboardObject.setPrimaryClip(clipObject);
                } else if (listMode == 1) {
                    if (checklistItems.isEmpty() || checklistItems.get(0).equals("NoList") || checklistItems.get(0).equals("EmptyList")) {
                        ClipboardManager clipboardObject = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData clipObject = ClipData.newPlainText("label", title.getText() + "\n");
                        if (clipboardObject == null) {
                            break;
                        }
                        clipboardObject.setPrimaryClip(clipObject);
                    } else {
                        ClipboardManager clipboardObject = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        StringBuilder checkList = new StringBuilder();
                        if (!checklistItems.isEmpty()) {
                            String[] toCheckListItems;
                            String unSplitItems;
                            for (int i = 0; i < checklistItems.size(); i++) {
                                unSplitItems = checklistItems.get(i);
                                toCheckListItems = unSplitItems.split("!@#,s!@#,s");
                                if (toCheckListItems[0].equals("0")) {
                                    checkList.append("x").append("  ").append(toCheckListItems[1]).append("\n");
                                } else {
                                    checkList.append("\u221a").append("  ").append(toCheckListItems[1]).append("\n");
                                }

                            }
                            ClipData clipObject = ClipData.newPlainText("label", title.getText() + "\n" + checkList);
                            if (clipboardObject == null) {
                                break;
                            }
                            clipboardObject.setPrimaryClip(clipObject);
                        } else {
                            ClipData clipObject = ClipData.newPlainText("label", title.getText() + "\n");
                            if (clipboardObject == null) {
                                break;
                            }
                            clipboardObject.setPrimaryClip(clipObject);
                        }
                    }
                }

                // Reached only when a clip was set, or when listMode holds neither 0 nor 1.
                Toast toast = Toast.makeText(ShowSingleNote.this, R.string.note_copied_secces, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                break;
        }
        // Cases other than save fall through to the default handling, which also covers items not
        // listed here.
        return super.onOptionsItemSelected(item);
    }

    public final void buildNote() {
        // Modified time, with day-month-year and a 12-hour clock; Locale.US keeps digits and the
        // AM/PM marker in one fixed form.
        String date = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US).format(new Date());
        String encodedItems;
        if (listMode == 0) {
            encodedItems = "NoList";
        } else {
            StringBuilder listItems = new StringBuilder();
            // Items are joined with a separator after each, so items A and B give
            // "A!@#,l!@#,lB!@#,l!@#,l"; an empty list is stored as "EmptyList".
            if (!checklistItems.isEmpty() && !checklistItems.get(0).equals("EmptyList")) {
                for (String s : checklistItems) {
                    listItems.append(s).append("!@#,l!@#,l");
                }
                encodedItems = listItems.toString();
            } else {
                encodedItems = "EmptyList";
            }
        }

        // Field order must match the split indices in onCreate: title, description, creation date,
        // priority, status, category, modified date, checklist. Text that contains the field
        // separator would shift every later field.
        StringBuilder noteToSend = new StringBuilder();
        noteToSend.append(title.getText());
        noteToSend.append("!@#,!@#,");
        noteToSend.append(description.getText());
        noteToSend.append("!@#,!@#,");
        noteToSend.append(noteDate);
        noteToSend.append("!@#,!@#,");
        noteToSend.append(priority);
        noteToSend.append("!@#,!@#,");
        noteToSend.append(status);
        noteToSend.append("!@#,!@#,");
        noteToSend.append(category);
        noteToSend.append("!@#,!@#,");
        noteToSend.append(date);
        noteToSend.append("!@#,!@#,");
        noteToSend.append(encodedItems);
        encodedNote = noteToSend.toString();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.singlenote, menu);
        // Kept so the edit handlers can show and hide items by position.
        this.menu = menu;
        return true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Auto-save only covers a note being edited; a blank title is replaced by a placeholder so
        // the note is still saved.
        if (MainActivity.autoSaveEdit == 1 && editState == 1) {
            if (title.getText().toString().trim().equals("")) {
                title.setText(getString(R.string.untitleled));
            }
            buildNote();
            saveNotes();
            MainActivity.openMode = 1;
            // Resetting editState here means the checklist block below also runs for a checklist
            // note in the same pause.
            editState = 0;
        }
        // A note in checklist mode is rebuilt and saved on every pause outside edit mode. Item
        // ticks made in the adapter are therefore persisted, and the modified date is refreshed
        // each time. Edits that auto-save did not take are left unsaved.
        if (editState == 0 && !checklistItems.isEmpty() && !checklistItems.get(0).equals("NoList")) {
            // Saves checklist notes left outside edit mode; together with the auto-save above, a
            // checklist note can be written twice in one pause.
            buildNote();
            saveNotes();
        }
    }

    // Up navigation behaves like the back button
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public final void saveNotes() {
        // Replaces only the selected entry, then rewrites the full list so keys stay "0" to "n-1"
        // as the loader in onCreate expects.
        MainActivity.noteEntries.set(selectedIndex, encodedNote);
        prefsEditor = getSharedPreferences("PREFS_SIMPLENOTE", MODE_PRIVATE).edit();
        // Old keys are cleared first; each entry is then put under its index and applied
        // asynchronously.
        prefsEditor.clear().apply();
        for (int i = 0; i < MainActivity.noteEntries.size(); i++) {
            prefsEditor.putString(String.valueOf(i), MainActivity.noteEntries.get(i));
            prefsEditor.apply();
        }
    }

}
