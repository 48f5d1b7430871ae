/*
 * Lets the user write one new item, either a text note or a checklist depending on
 * MainActivity.newItemType, and stores it in the "PREFS_SIMPLENOTE" preferences. onCreate loads
 * every stored entry into MainActivity.noteEntries and builds the form. The floating button and
 * the Save menu item run the same checks, then buildNoteText followed by saveNote, which rewrites
 * the whole preference file and returns to MainActivity. Unsaved work is kept as a draft in
 * "PREFS_SETTINGS": onPause writes "oldText" or "oldList", onCreate, onResume and restoreDraft
 * read them back, and saveNote deletes the matching key. Fields and list entries are joined with
 * fixed separator strings that the split calls must match exactly.
 */
package com.app.simple_notepad;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import app.notes.list.AddNoteItemAdapter;

public class AddSimpleNote extends AppCompatActivity {

	/**
	 * Static, so it is shared by every instance and outlives this screen; onCreate clears it,
	 * onPause clears it after saving a list draft and onResume reads that draft back. Each entry
	 * has the form "<state>!@#,s!@#,s<text>", and a new item starts with state "0".
	 */
	public static ArrayList<String> listItems = new ArrayList<String>();

	public static SharedPreferences.Editor notesEditor;
	public SharedPreferences.Editor removeEditor;
	public SharedPreferences.Editor settingsEditor;

	// all widgets
	public EditText descriptionInput;
	public EditText titleInput;

	/**
	 * Selected spinner positions as strings, "0" until the user picks another; they go into the
	 * saved text as they are.
	 */
	public String priority = "0";
	public String status = "0";

	/**
	 * Label of the chosen category; the empty string is the blank first choice, meaning no
	 * category.
	 */
	public String category = "";
	/**
	 * categories holds the stored names, and categoryChoices holds the same names after a leading
	 * empty entry; categoryChoices backs the category spinner.
	 */
	public ArrayList<String> categories = new ArrayList<>();
	public ArrayList<String> categoryChoices = new ArrayList<>();

	// all data
	public String noteData;

	/**
	 * Grid that shows listItems through AddNoteItemAdapter; this class calls invalidateViews on it
	 * after adding items so the grid redraws.
	 */
	@SuppressLint("StaticFieldLeak")
	public static GridView noteGrid;

	public Spinner prioritySpinner;
	public Spinner statusSpinner;
	public Spinner categorySpinner;

	public FrameLayout adContainer;

	public AdView adView;

	/**
	 * Count of duplicate lines skipped by the list-item dialog, shown in its toast; only the
	 * add-items button resets it to zero before opening the dialog.
	 */
	public int duplicateCount;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_add_simple_note);

		//set actionabr up
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			setTitle(getString(MainActivity.newItemType == 0 ? R.string.add_new_note : R.string.add_new_list));
		}

		//setup ad in add new note activity
		adContainer = findViewById(R.id.ad_view_container);

		// The banner is built in code and put into the container; its ad unit and size are set
		// before loadAd runs.
		adView = new AdView(this);
		adView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));

		adContainer.addView(adView);

		AdRequest.Builder builder = new AdRequest.Builder();

		AdRequest adRequest = builder.build();

		Display display = getWindowManager().getDefaultDisplay();

		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;

		float density = outMetrics.density;

		// Banner width in dp, e.g. 1080 px at density 2.75 gives 392, which sizes the anchored
		// adaptive banner.
		int adWidth = (int) (widthPixels / density);

		AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

		adView.setAdSize(adSize);

		adView.loadAd(adRequest);


		//clear list items first
		if (!listItems.isEmpty()) {
			// The list is static and can still hold items from an earlier screen, so it is emptied
			// before any list draft is loaded into it below.
			listItems.clear();
		}

		noteGrid = findViewById(R.id.grid_list);

		AddNoteItemAdapter listAdapter = new AddNoteItemAdapter(this, listItems);
		noteGrid.setAdapter(listAdapter);

		MainActivity.openMode = 99;

		// All stored entries are reloaded so saveNote can append the new one and rewrite the full
		// set. Keys run from "0" to count minus one, the layout saveNote writes, and a missing key
		// yields "0".
		if (!MainActivity.noteEntries.isEmpty()) {
			MainActivity.noteEntries.clear();
		}

		SharedPreferences pref = getSharedPreferences("PREFS_SIMPLENOTE", MODE_PRIVATE);

		for (int i = 0; i < pref.getAll().size(); i++) {
			String value = pref.getString(String.valueOf(i), String.valueOf(0));
			MainActivity.noteEntries.add(value);
		}

		if (!categories.isEmpty()) {
			categories.clear();
		}

		//get all available category
		SharedPreferences categoryPrefs = getSharedPreferences("PREFS_CATEGORIES", MODE_PRIVATE);

		// Categories are read the same way, by consecutive numeric keys starting at "0".
		for (int i = 0; i < categoryPrefs.getAll().size(); i++) {

			String categoryValue = categoryPrefs.getString(String.valueOf(i), String.valueOf(0));

			categories.add(categoryValue);
		}

		//add value to category spinner
		categoryChoices.add("");
		// The blank first entry is selected by default, so a note can be saved with no category.
		categoryChoices.addAll(categories);

		titleInput = findViewById(R.id.simple_note_title);
		descriptionInput = findViewById(R.id.simple_nore_description);

		//set all necessary layouts
		titleInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainActivity.textSize);
		descriptionInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainActivity.textSize);

		titleInput.setTextColor(MainActivity.textColor);
		descriptionInput.setTextColor(MainActivity.textColor);

		prioritySpinner = findViewById(R.id.priority_spinner);
		statusSpinner = findViewById(R.id.status_spinner);
		categorySpinner = findViewById(R.id.category_spinner);

		LinearLayout listLayout = findViewById(R.id.list_holder);
		LinearLayout prioritystatusLayout = findViewById(R.id.prior_status);
		LinearLayout categoryLyout = findViewById(R.id.layout_category_show);

		//hide and show few properties
		if (MainActivity.simpleMode == 0) {
			prioritystatusLayout.setVisibility(View.VISIBLE);
			categoryLyout.setVisibility(View.VISIBLE);
		} else {
			prioritystatusLayout.setVisibility(View.GONE);
			categoryLyout.setVisibility(View.GONE);
		}


		//hide description field for a list, list holder for a note
		(MainActivity.newItemType != 0 ? descriptionInput : listLayout).setVisibility(View.GONE);

		//set text style
		if (MainActivity.textStyle == 0) {
			// With style 0, a null typeface resets to the default normal face; any other style is
			// applied on top of the current typeface.
			titleInput.setTypeface(null, MainActivity.textStyle);
			descriptionInput.setTypeface(null, MainActivity.textStyle);
		} else {
			titleInput.setTypeface(titleInput.getTypeface(), MainActivity.textStyle);
			descriptionInput.setTypeface(descriptionInput.getTypeface(), MainActivity.textStyle);
		}

		//setup floating icon in add new note activity
		FloatingActionButton fab = findViewById(R.id.fab_add_newnote);
		// Save from the floating button, with the same checks and steps as the Save menu item.
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// A blank title is replaced by the untitled string before any check, so that
				// string is what gets saved.
				if (titleInput.getText().toString().trim().equals("")) {
					//set text property
					titleInput.setText(getString(R.string.untitleled));

				}

				//check to ensure that there is a description or listitems
				if (MainActivity.saveEmpty == 0 && MainActivity.newItemType == 0 && descriptionInput.getText().toString().trim().equals("")) {
					// A note with a blank description is refused unless MainActivity.saveEmpty is
					// non-zero; focus moves to the description and the keyboard is requested.
					Toast toast = Toast.makeText(AddSimpleNote.this, getString(R.string.you_should_enter_description), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

					descriptionInput.requestFocus();
					InputMethodManager mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (mImm != null) {
						mImm.showSoftInput(descriptionInput, InputMethodManager.SHOW_IMPLICIT);
					}
				} else if (MainActivity.newItemType == 1 && listItems.isEmpty() && MainActivity.saveEmptyList == 0) {
					Toast toast = Toast.makeText(AddSimpleNote.this, R.string.you_should_enter_lis_items, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					showAddListItemDialog();
				} else {
					// buildNoteText must run first because saveNote appends noteData. CLEAR_TOP
					// removes this screen and anything else above MainActivity from the back
					// stack.
					buildNoteText();
					saveNote();
					MainActivity.openMode = 2;

					Intent intent = new Intent(AddSimpleNote.this, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			}
		});

		// A value of 1 hides the button; saving is still possible from the menu.
		if (MainActivity.hideFloatIcons == 1) {
			fab.setVisibility(View.GONE);
		} else {
			fab.setVisibility(View.VISIBLE);
		}


		//set up spinners arary array adapter
		ArrayAdapter<String> priorMaps = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.proirity_spinner));

		priorMaps.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		prioritySpinner.setAdapter(priorMaps);

		ArrayAdapter<String> statusMaps = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.status_spinner));

		statusMaps.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		statusSpinner.setAdapter(statusMaps);

		ArrayAdapter<String> categoryMaps = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, categoryChoices);

		categoryMaps.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		categorySpinner.setAdapter(categoryMaps);

		//add listener to the 3 spinners
		prioritySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// The position is stored, not the label, so the order of the spinner's string array
			// defines the saved values; the status spinner works the same way.
			@Override
			public void onItemSelected(AdapterView<?> av, View view, int i, long l) {
				//get new value
				priority = String.valueOf(av.getSelectedItemPosition());
			}

			@Override
			public void onNothingSelected(AdapterView<?> av) {
			}
		});

		statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> av, View view, int i, long l) {
				//get new value
				status = String.valueOf(av.getSelectedItemPosition());
			}

			@Override
			public void onNothingSelected(AdapterView<?> av) {
			}
		});

		categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// The label itself is stored, because category names come from preferences and have no
			// fixed position.
			@Override
			public void onItemSelected(AdapterView<?> av, View view, int i, long l) {
				//get new value
				category = av.getItemAtPosition(i).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> av) {
			}
		});

		//add listener a button responsible for adding list items
		ImageButton addListItems = findViewById(R.id.add_ckeck_list_items);
		addListItems.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset here so the toast counts only the duplicates from this round.
				duplicateCount = 0;
				showAddListItemDialog();
			}
		});

		//restore any saved draft
		if (MainActivity.newItemType == 0) {
			// Note mode restores the title and description from "oldText".
			restoreDraft();
		} else {

			//restore the saved list draft
			SharedPreferences draftPrefs = getSharedPreferences("PREFS_SETTINGS", MODE_PRIVATE);
			// The list draft is the title, "!@#,!@#,", then each item followed by "!@#,l!@#,l".
			String existingDraft = draftPrefs.getString("oldList", "");

			if (!existingDraft.equals("")) {
				// For "Shop!@#,!@#,0!@#,s!@#,sMilk!@#,l!@#,l" this split gives "Shop" and the item
				// part, and the next split gives the single item "0!@#,s!@#,sMilk", because split
				// drops the trailing empty string.
				String[] arrOld = existingDraft.split("!@#,!@#,");
				if (arrOld.length > 1) {
					String oldTitle = arrOld[0];
					titleInput.setText(oldTitle);

					String[] listStore = arrOld[1].split("!@#,l!@#,l");
					// Because the list is filled here, onResume, which reloads only an empty list,
					// does not add these items a second time.
					listItems.addAll(Arrays.asList(listStore));
				} else {
					// A draft without the separator clears both fields.
					titleInput.setText("");
					descriptionInput.setText("");
				}
			}
		}
	}

	//build note object for saving
	public final void buildNoteText() {

		// The saved record is title, description, time, priority, status, category, time again and
		// the list part, joined by "!@#,!@#,". The same formatted time fills both time slots.
		@SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
		Date date = new Date();
		String dateAddedTime = dateFormat.format(date);

		// "NoList" marks a text note. A list with no items becomes "EmptyList"; otherwise each
		// item is written followed by "!@#,l!@#,l", trailing separator included.
		String listValues = "NoList";

		if (MainActivity.newItemType == 1) {

			if (listItems.size() > 0) {

				StringBuilder listItemBuilder = new StringBuilder();
				for (String listItem : listItems) {
					listItemBuilder.append(listItem);
					listItemBuilder.append("!@#,l!@#,l");
				}
				listValues = listItemBuilder.toString();
			} else {
				listValues = "EmptyList";
			}
		}

		StringBuilder builder = new StringBuilder();
		builder.append(titleInput.getText());
		builder.append("!@#,!@#,");
		builder.append(descriptionInput.getText());
		builder.append("!@#,!@#,");
		builder.append(dateAddedTime);
		builder.append("!@#,!@#,");
		builder.append(priority);
		builder.append("!@#,!@#,");
		builder.append(status);
		builder.append("!@#,!@#,");
		builder.append(category);
		builder.append("!@#,!@#,");
		builder.append(dateAddedTime);
		builder.append("!@#,!@#,");
		builder.append(listValues);

		noteData = builder.toString();
	}

	/**
	 * Writes a draft whenever the screen pauses. A note needs a non-blank description and a list
	 * needs at least one item; otherwise the stored draft is left as it is. After a save the
	 * fields and the list are already empty, so no draft is written.
	 */
	@Override
	public final void onPause() {
		super.onPause();

		//check for backup
		if (MainActivity.newItemType == 0) {
			if (!descriptionInput.getText().toString().trim().equals("")) {

				// The untitled string is written into the field itself, so it stays on screen and
				// also goes into the draft.
				if (titleInput.getText().toString().trim().equals("")) {
					titleInput.setText(getString(R.string.untitleled));
				}

				//save the note draft
				String draftValue = titleInput.getText() + "!@#,!@#," + descriptionInput.getText();

				// apply writes to disk in the background, but later reads through
				// getSharedPreferences see the new value at once.
				settingsEditor = getSharedPreferences("PREFS_SETTINGS", MODE_PRIVATE).edit();
				settingsEditor.putString("oldText", draftValue);
				settingsEditor.apply();
			}
		} else {

			// Items are joined the same way as in buildNoteText, so onCreate and onResume can
			// split them back.
			if (!listItems.isEmpty()) {

				if (titleInput.getText().toString().trim().equals("")) {
					titleInput.setText(getString(R.string.untitleled));
				}

				StringBuilder builderList = new StringBuilder();
				for (String listItem : listItems) {
					builderList.append(listItem);
					builderList.append("!@#,l!@#,l");
				}
				String listValues = builderList.toString();

				String draftValue = titleInput.getText() + "!@#,!@#," + listValues;

				settingsEditor = getSharedPreferences("PREFS_SETTINGS", MODE_PRIVATE).edit();
				settingsEditor.putString("oldList", draftValue);
				settingsEditor.apply();

				// Clearing here stops list items leaking into the next screen through the static
				// list. The list is rebuilt from the "oldList" draft in onCreate or onResume.
				if (!listItems.isEmpty()) {
					listItems.clear();
				}
			}
		}
	}

	/**
	 * Appends noteData, which buildNoteText must have set, to the entries loaded in onCreate, then
	 * rewrites the whole file. clear() drops every key and the loop writes keys "0" onward, so the
	 * keys stay consecutive for the counting loops that read them.
	 */
	public final void saveNote() {
		MainActivity.noteEntries.add(noteData);

		notesEditor = getSharedPreferences("PREFS_SIMPLENOTE", MODE_PRIVATE).edit();
		notesEditor.clear().apply();
		for (int i = 0; i < MainActivity.noteEntries.size(); i++) {
			notesEditor.putString(String.valueOf(i), MainActivity.noteEntries.get(i));
			notesEditor.apply();
		}

		// Emptying the fields now means onPause finds nothing to keep as a draft when the screen
		// finishes.
		titleInput.setText("");
		descriptionInput.setText("");

		//clear backup
		removeEditor = getSharedPreferences("PREFS_SETTINGS", MODE_PRIVATE).edit();
		// Only the draft for the current item type is removed; the other draft is kept.
		removeEditor.remove(MainActivity.newItemType == 0 ? "oldText" : "oldList");
		removeEditor.apply();

		if (MainActivity.newItemType != 0 && !listItems.isEmpty()) {
			listItems.clear();
		}

		// Reads "oldText" again; in note mode that key was just removed, so the fields stay empty.
		restoreDraft();
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.addmenu, menu);
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		switch (id) {
			// Same flow as the floating button: fill in a blank title, check the content, then
			// build, save and return to MainActivity.
			case R.id.save:

				if (titleInput.getText().toString().trim().equals("")) {
					titleInput.setText(getString(R.string.untitleled));

				}

				//ensure there is description for value note
				if (MainActivity.saveEmpty == 0 && MainActivity.newItemType == 0 && descriptionInput.getText().toString().trim().equals("")) {

					Toast toast = Toast.makeText(this, getString(R.string.you_should_enter_description), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

					descriptionInput.requestFocus();
					InputMethodManager mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (mImm != null) {
						mImm.showSoftInput(descriptionInput, InputMethodManager.SHOW_IMPLICIT);
					}
					// Returning false after a failed check keeps the screen open.
					return false;
				} else if (MainActivity.newItemType == 1 && listItems.size() < 1 && MainActivity.saveEmptyList == 0) {

					Toast toast = Toast.makeText(this, R.string.you_should_enter_lis_items, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					showAddListItemDialog();
					return false;
				} else {
					buildNoteText();
					saveNote();

					MainActivity.openMode = 2;

					Intent intent = new Intent(AddSimpleNote.this, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}

				return true;
		}

		// Menu items other than Save fall through to the default handling.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onResume() {
		super.onResume();
		// onPause moved the list items into the "oldList" draft, so they are read back here.
		if (MainActivity.newItemType == 1 && listItems.isEmpty()) {
			// Only an empty list is reloaded, so items already restored in onCreate are not added
			// twice. A missing draft gives "" and a single split part, so nothing is added.
			String[] arrOld = getSharedPreferences("PREFS_SETTINGS", MODE_PRIVATE).getString("oldList", "").split("!@#,!@#,");
			if (arrOld.length > 1) {
				listItems.addAll(Arrays.asList(arrOld[1].split("!@#,l!@#,l")));
				noteGrid.invalidateViews();
			}
		}
	}

	@Override
	public final boolean onSupportNavigateUp() {
		// Treating Up as Back means onPause runs and keeps a draft instead of discarding the
		// input.
		onBackPressed();
		return true;
	}

	//load add list items dialog
	public final void showAddListItemDialog() {

		// The dialog's text field may hold several items, one per line; each new line that is not
		// a duplicate becomes an entry with state "0".
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.insert_list_item);

		// Inflating against the content view with attachToRoot false gives the layout its
		// parameters without adding it to the screen, since the dialog hosts it.
		View view = LayoutInflater.from(this).inflate(R.layout.add_list_layout, findViewById(android.R.id.content), false);
		final EditText listItemInput = view.findViewById(R.id.list_item_input);


		builder.setView(view);

		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

			@Override

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				String checkInputData = listItemInput.getText().toString();
				// Input that is only whitespace adds nothing and shows a toast.
				if (checkInputData.trim().equals("")) {
					Toast toast = Toast.makeText(AddSimpleNote.this, R.string.you_should_enter_list_item, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {

					String[] itemSplitArr1;

					// Lines holding only spaces or tabs are removed, then the text is split on LF
					// or CRLF. For "Milk\n\nmilk " the blank line goes, leaving "Milk" and "milk
					// ".
					String input = checkInputData.replaceAll("(?m)^[ \t]*\r?\n", "");

					if (input.contains("\n") || input.contains("\r\n")) {
						itemSplitArr1 = input.split("\\r?\\n");
					} else {
						itemSplitArr1 = new String[1];
						itemSplitArr1[0] = input;
					}

					for (String anItemSplitArr1 : itemSplitArr1) {

						ArrayList<String> listOne = new ArrayList<>();

						// The comparison set is rebuilt for each line, so items added earlier from
						// the same input also count. Every entry must contain "!@#,s!@#,s"
						// followed by text, or index 1 is out of range.
						for (int j = 0; j < listItems.size(); j++) {
							//only get the value of the main text except its status
							String splitValues[] = listItems.get(j).split("!@#,s!@#,s");

							//spit and get list characters
							String scanListValue = splitValues[1];
							scanListValue = scanListValue.toLowerCase();
							scanListValue = scanListValue.replaceAll("\\s+", "");

							listOne.add(scanListValue);
						}

						// no white space and to lowercase just to check

						String listRawWord = anItemSplitArr1.toLowerCase().replaceAll("\\s+", "");

						// Matching ignores case and all whitespace: "milk " becomes "milk", which
						// matches the "Milk" just added, so duplicateCount becomes 1 and only one
						// entry is added.
						if (listOne.contains(listRawWord)) {
							duplicateCount++;
						} else {

							// New entries start with state "0", and invalidateViews redraws the
							// grid with the added item.
							listItems.add("0!@#,s!@#,s" + anItemSplitArr1);
							noteGrid.invalidateViews();
						}
					}

					// The toast shows the count followed by the already-exists text, e.g. "1 " and
					// then that string.
					if (duplicateCount > 0) {
						Toast toast = Toast.makeText(AddSimpleNote.this, duplicateCount + " " + getString(R.string.item_already_exist), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();

					}
				}

			}

		});

		//cancel dialog action
		builder.setNegativeButton(android.R.string.cancel, new CancelClickListener());
		builder.show();
	}

	//restore the saved note draft
	public final void restoreDraft() {

		// The note draft "oldText" is the title, "!@#,!@#,", then the description. An empty or
		// missing key leaves the fields untouched, and a value without the separator clears both
		// fields.
		SharedPreferences draftPrefs = getSharedPreferences("PREFS_SETTINGS", MODE_PRIVATE);
		String existingDraft = draftPrefs.getString("oldText", "");

		if (!existingDraft.equals("")) {
			String[] arrOld = existingDraft.split("!@#,!@#,");
			if (arrOld.length > 1) {
				String oldTitle = arrOld[0];
				String oldDescription = arrOld[1];

				titleInput.setText(oldTitle);
				descriptionInput.setText(oldDescription);
			} else {
				titleInput.setText("");
				descriptionInput.setText("");
			}
		}
	}
}
