/*
 * Launcher activity that lists every stored note and checklist, counts them, and opens the other
 * screens from a navigation drawer. Notes are kept in "PREFS_SIMPLENOTE" under the keys "0", "1"
 * and so on, each as one string whose fields are separated by "!@#,!@#,". loadNotes reads them
 * into the static noteEntries, which NoteAdapter displays and Backup reads. loadSettings copies
 * the "PREFS_SETTINGS" values into static ints that LinedEditText and Categories read. Other
 * screens steer this one through the static openMode, from which onResume picks a scroll target,
 * and the add actions set newItemType before starting AddSimpleNote.
 */
package com.app.simple_notepad;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.notes.list.NoteAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    @SuppressLint("StaticFieldLeak")
    public FloatingActionButton addButton;

    @SuppressLint("StaticFieldLeak")
    public static RecyclerView notesRecycler;

    @SuppressLint("StaticFieldLeak")
    public static NoteAdapter notesAdapter;

    @SuppressLint("StaticFieldLeak")
    public static TextView totalNotesView;

    @SuppressLint("StaticFieldLeak")
    public static TextView totalListsView;

    /**
     * Raw note strings in key order, so index i holds the value stored under String.valueOf(i); it
     * is static and refilled in place, so it stays the list passed to NoteAdapter.
     */
    public static ArrayList<String> noteEntries = new ArrayList<>();
    /**
     * Category names reloaded from "PREFS_CATEGORIES" on each onResume, using the same key scheme
     * as Categories.
     */
    public static ArrayList<String> categoryEntries = new ArrayList<>();

    /**
     * Scroll hint read by the next onResume: 0 scrolls to the top, 1 to
     * ShowSingleNote.selectedIndex, 2 to the last entry, 3 to the top with a recount; any other
     * value, such as 99 from Categories, refreshes without scrolling.
     */
    public static int openMode = 0;

    /**
     * Labels loaded from string arrays in onCreate and kept statically for other screens.
     */
    public static String[] priorityOptions;
    public static String[] statusOptions;

    /**
     * 0 for the plain add actions and 1 for the long press and the checklist menu item; set before
     * each AddSimpleNote start.
     */
    public static int newItemType = 0;

    /**
     * Copies of the PREFS_SETTINGS values, refreshed by loadSettings on create and on every
     * resume.
     */
    public static int simpleMode;
    public static int hideLines;
    public static int autoSaveEdit;
    public static int hideFloatIcons;
    public static int saveEmpty;
    public static int saveEmptyList;
    public static int cardColor;

    public static int textSize;
    public static int textStyle;
    public static int textColor;

    public TextView modeText;

    /**
     * Totals computed by updateNoteCounts and shown in totalNotesView and totalListsView.
     */
    public static int notesCount = 0;
    public static int listsCount = 0;

    public AdView adView;
    public FrameLayout adContainer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // Notes are loaded before NoteAdapter is created, so the adapter is built with the stored
        // entries.
        loadNotes();

        MobileAds.initialize(this, new InitializationListener());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        adContainer = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
        adContainer.addView(adView);
        AdSize adSize = getAdSize();
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

        totalNotesView = findViewById(R.id.total_notes);
        totalListsView = findViewById(R.id.total_lists);

        addButton = findViewById(R.id.floatingActionButton);

        addButton.setOnClickListener(view -> {
            newItemType = 0;
            Intent intent = new Intent(MainActivity.this, AddSimpleNote.class);
            startActivity(intent);
        });

        // A long press starts the same editor as a click, but with newItemType 1.
        addButton.setOnLongClickListener(view -> {
            newItemType = 1;
            Intent intent = new Intent(MainActivity.this, AddSimpleNote.class);
            startActivity(intent);
            // Returning true consumes the long press, so the click handler does not run as well.
            return true;
        });

        Resources res = getResources();
        priorityOptions = res.getStringArray(R.array.proirity_spinner);
        statusOptions = res.getStringArray(R.array.status_spinner);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Must run after addButton is found, because loadSettings sets that button's visibility.
        loadSettings();

        notesRecycler = findViewById(R.id.recycler_view);
        modeText = findViewById(R.id.text_mode);

        notesAdapter = new NoteAdapter(this, noteEntries);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        notesRecycler.setLayoutManager(layoutManager);
        notesRecycler.setItemAnimator(new DefaultItemAnimator());
        notesRecycler.setAdapter(notesAdapter);

        notesRecycler.addItemDecoration(new DividerItemDecoration(notesRecycler.getContext(), DividerItemDecoration.VERTICAL));
        // Must run after the two count views are found, because it writes the totals into them.
        updateNoteCounts();

        // A SIMPLEMODE of 0 shows the advanced-mode label; any other value shows the simple-mode
        // label.
        if(simpleMode == 0){
            modeText.setText(R.string.advanced_mode);
        }else {
            modeText.setText(R.string.simple_mode);
        }
    }

    /**
     * Converts the screen width from pixels to dp by dividing by density; 1440 px at density 3.5
     * gives 411 dp after truncation.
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

    /**
     * Rereads notes, categories and settings on every return, so changes made on other screens
     * appear, then refreshes the list according to openMode.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public final void onResume() {
        loadNotes();

        // Reads the keys 0 to n-1, where n is the number of entries in the file; a missing key
        // adds the default "0".
        categoryEntries.clear();
        SharedPreferences catPrefs = getSharedPreferences("PREFS_CATEGORIES", MODE_PRIVATE);
        for (int j = 0; j < catPrefs.getAll().size(); j++) {
            String catKey =String.valueOf(j);
            categoryEntries.add(catPrefs.getString(catKey,String.valueOf(0)));
        }
        loadSettings();

        if (openMode == 0){
            notesRecycler.scrollToPosition(0);
            notesAdapter.notifyDataSetChanged();
            notesRecycler.invalidate();
        } else if (openMode == 1){
            notesRecycler.scrollToPosition(ShowSingleNote.selectedIndex);
            notesAdapter.notifyDataSetChanged();
            notesRecycler.invalidate();
        } else if (openMode == 2){
            notesRecycler.scrollToPosition(noteEntries.size()-1);
            notesAdapter.notifyDataSetChanged();
            notesRecycler.invalidate();
        } else if (openMode == 3){
            notesRecycler.scrollToPosition(0);
            notesAdapter.notifyDataSetChanged();
            notesRecycler.invalidate();
            // Only mode 3 recounts, so the other modes leave the totals as they were last
            // computed.
            updateNoteCounts();
        }else {
            notesAdapter.notifyDataSetChanged();
            notesRecycler.invalidate();
        }
        if(simpleMode == 0){
            modeText.setText(R.string.advanced_mode);
        }else {
            modeText.setText(R.string.simple_mode);
        }

        super.onResume();
    }
    /**
     * Splits each entry on "!@#,!@#,". An entry with at least 8 fields whose field 7 is not
     * "NoList" counts as a list; every other entry, including shorter ones, counts as a note. For
     * example, 9 fields with "NoList" at index 7 count as one note.
     */
    public static void updateNoteCounts(){
        notesCount = 0;
        listsCount = 0;
        for (int i = 0; i < noteEntries.size(); i++) {
            String[] items = noteEntries.get(i).split("!@#,!@#,");
            if (items.length > 7 && !items[7].equals("NoList")) {
                listsCount++;
            }else {
                notesCount++;
            }
        }
        totalNotesView.setText(String.valueOf(notesCount));
        totalListsView.setText(String.valueOf(listsCount));
    }
    /**
     * Back first closes an open drawer; only a second press leaves the activity.
     */
    @Override
    public final void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Both add items start AddSimpleNote; only the plain-note item returns true, while the
        // checklist item continues on to super after starting the activity.
        if (id == R.id.action_add_new_note) {
            newItemType = 0;
            startActivity(new Intent(MainActivity.this, AddSimpleNote.class));
            return true;
        } else if ( id== R.id.action_checklist){
            newItemType = 1;
            startActivity(new Intent(MainActivity.this, AddSimpleNote.class));
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Every drawer selection closes the drawer and reports the event as handled, including ids
     * that start nothing.
     */
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_categories) {
            startActivity(new Intent(this, Categories.class));
        } else if (id == R.id.nav_backup) {
            startActivity(new Intent(this, Backup.class));
        } else if (id == R.id.nav_restore) {
            startActivity(new Intent(this, Restore.class));
        } else if (id == R.id.nav_settings) {
            startActivity(new Intent(this, Settings.class));
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Reads the keys "0" to "n-1", where n counts every entry in the file; any key outside that
     * numeric scheme enlarges n and adds a "0" entry in place of a note.
     */
    public final void loadNotes(){
        if(!noteEntries.isEmpty()){
            noteEntries.clear();
        }
        SharedPreferences notesPrefs = getSharedPreferences("PREFS_SIMPLENOTE", MODE_PRIVATE);
        for (int x = 0; x < notesPrefs.getAll().size(); x++) {
            String noteKey =String.valueOf(x);
            noteEntries.add(notesPrefs.getString(noteKey,String.valueOf(0)));
        }
    }

    /**
     * Defaults for keys that were never written: HIDELINES 0, so LinedEditText draws black lines;
     * HIDEFLOATICONS 0, so the add button is visible; SIMPLEMODE 0, so the advanced-mode label is
     * shown.
     */
    public final void loadSettings(){
        SharedPreferences setPrefs = getSharedPreferences("PREFS_SETTINGS", MODE_PRIVATE);
        hideLines = setPrefs.getInt("HIDELINES",0);
        autoSaveEdit = setPrefs.getInt("AUTOSAVEEDIT",1);
        hideFloatIcons = setPrefs.getInt("HIDEFLOATICONS",0);
        textColor = setPrefs.getInt("TEXTCOLOR",-570425344);
        textSize = setPrefs.getInt("TEXTSIZE",18);
        saveEmpty =  setPrefs.getInt("SAVEEMPTY",0);
        saveEmptyList = setPrefs.getInt("SAVEEMPTYL",0);
        cardColor = setPrefs.getInt("CARDCOLOR",1);
        simpleMode = setPrefs.getInt("SIMPLEMODE",0);
        textStyle = setPrefs.getInt("TEXTSTYLE",0);
        // Uses addButton, so this method works only after onCreate has found it; onResume relies
        // on that ordering.
        addButton.setVisibility(hideFloatIcons == 1 ? View.GONE : View.VISIBLE);
    }
}
