/*
 * Activity that shows and adds note categories stored in "PREFS_CATEGORIES" under the keys "0",
 * "1" and so on. loadCategories reads these keys into the static categoryNames, which is shown in
 * a grid through CategoryListAdapter. The floating button and the menu item both open
 * showAddCategoryDialog. That dialog rejects blank names and names that repeat an existing one
 * when case and whitespace are ignored, then rewrites the whole store and reloads it. The activity
 * also sets MainActivity.openMode, which decides how MainActivity's onResume scrolls its list
 * afterwards.
 */
package com.app.simple_notepad;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.notes.list.CategoryListAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

@SuppressWarnings({"FieldCanBeLocal", "ResultOfMethodCallIgnored"})
public class Categories extends AppCompatActivity {

    public SharedPreferences.Editor prefsEditor;
    public GridView categoryGrid;

    public AdView adView;
    public FrameLayout adContainer;

    @SuppressLint("StaticFieldLeak")
    public static CategoryListAdapter categoryAdapter;
    // Refilled in place by loadCategories; index i holds the value stored under the key
    // String.valueOf(i).
    public static ArrayList<String> categoryNames = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar !=null){
            actionBar .setDisplayHomeAsUpEnabled(true);
        }

        adContainer = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
        adContainer.addView(adView);
        AdSize adSize = getAdSize();
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        // Loaded before the adapter is created, so the first layout already shows the stored
        // names.
        loadCategories();
        categoryGrid = findViewById(R.id.grid_categories);
        categoryAdapter = new CategoryListAdapter(this, categoryNames);
        categoryGrid.setAdapter(categoryAdapter);

        // 99 matches none of the cases 0 to 3 in MainActivity.onResume, so returning without
        // adding only refreshes that list without scrolling; a successful add resets it to 0,
        // which scrolls to the top.
        MainActivity.openMode = 99;
        FloatingActionButton addCategory = findViewById(R.id.fab_category_add);
        addCategory.setOnClickListener(v -> showAddCategoryDialog());

        // hideFloatIcons is set by MainActivity.loadSettings; when it is 1 the button is hidden
        // and the menu item is the only way to add.
        addCategory.setVisibility(MainActivity.hideFloatIcons == 1 ? View.GONE : View.VISIBLE);
    }

    // Same pixel-to-dp conversion as the banner in MainActivity: screen width divided by density,
    // truncated.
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

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.categorie, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Opens the same dialog as the floating button.
        if (id == R.id.add_catergory) {
            showAddCategoryDialog();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    // Inflates the client_name layout for its text field; the content root is passed only for
    // layout parameters and is not attached, because the last argument is false.
    public final void showAddCategoryDialog(){
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.add_category));
        final View v = LayoutInflater
                .from(this).inflate(R.layout.client_name,
                        findViewById(android.R.id.content),
                        false);

        final EditText input = v.findViewById(R.id.client_name_input);
        alert.setView(v);
        alert.setPositiveButton(android.R.string.ok, (dialog, whichButton) -> {
            dialog.dismiss();
            String categoryName = input.getText().toString();
            // Input made only of whitespace counts as blank.
            if(categoryName.trim().equals("")){
                Toast toast = Toast.makeText(this, getString(R.string.you_shuld_enter_categry_name), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            // Both sides are lowercased and stripped of all whitespace, so "Work Items" is
            // rejected when "workitems" or "WORK ITEMS" already exists.
            ArrayList<String> existingNames = new ArrayList<>();

            for (int i = 0; i < categoryNames.size(); i++) {
                String existingName = categoryNames.get(i).toLowerCase().replaceAll("\\s+","");
                existingNames.add(existingName);
            }
            String newName = categoryName.toLowerCase().replaceAll("\\s+","");
            if(existingNames.contains(newName)){
                Toast toast = Toast.makeText(this, getString(R.string.category_already_exist), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            // Stored with the user's own case and spacing; the normalized form is used only for
            // comparison.
            categoryNames.add(categoryName);

            // The whole store is cleared and rewritten so the keys stay contiguous from 0.
            // loadCategories and MainActivity.onResume depend on this, because they count entries
            // with getAll().size() and read keys 0 to n-1.
            SharedPreferences catPrefs = getSharedPreferences("PREFS_CATEGORIES", MODE_PRIVATE);
            prefsEditor = catPrefs.edit();
            prefsEditor.clear().apply();

            for (int i = 0; i <categoryNames.size() ; i++) {
                String key = String.valueOf(i);
                prefsEditor.putString(key,categoryNames.get(i));
                prefsEditor.commit();
            }

            // Reloads from the store so the list reflects exactly what was written.
            loadCategories();
            categoryAdapter.notifyDataSetChanged();
            categoryGrid.setAdapter(categoryAdapter);
            // Scrolls toward the end, where the new name was appended.
            categoryGrid.setSelection(categoryNames.size());
            MainActivity.openMode = 0;
        });

        // Cancel only closes the dialog; nothing is stored.
        alert.setNegativeButton(android.R.string.cancel, new CategoryCancelListener());
        alert.show();
    }
    // Reads the keys "0" to "n-1", where n is the number of entries in the file; a key missing
    // from that range adds the default "0" as a name.
    public final void loadCategories(){
        if(!categoryNames.isEmpty()){
            categoryNames.clear();
        }
        SharedPreferences catPrefs = getSharedPreferences("PREFS_CATEGORIES", MODE_PRIVATE);
        for (int y = 0; y < catPrefs.getAll().size(); y++) {
            String key =String.valueOf(y);
            categoryNames.add(catPrefs.getString(key,String.valueOf(0)));
        }
    }
}
