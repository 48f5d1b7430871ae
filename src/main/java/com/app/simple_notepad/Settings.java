/*
 * Shows and edits the app's display and behaviour settings, stored as ints in the PREFS_SETTINGS
 * preferences. onCreate reads each value with its default, checks the matching boxes and radio
 * buttons, and previews size, style and color on exampleText. While the screen is open, the radio
 * listeners and the color picker update the fields and the preview. The reset menu item returns
 * fields and widgets to their defaults without saving, and onPause writes everything back, taking
 * most values from the widgets' checked state and only the text color from its field.
 */
package com.app.simple_notepad;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Settings extends AppCompatActivity
{

    public CheckBox hideLinesCheck;
    public CheckBox autoSaveEditCheck;
    public CheckBox hideFloatIconsCheck;
    public CheckBox saveEmptyListCheck;
    public CheckBox saveEmptyCheck;
    public CheckBox cardColorCheck;
    public RadioButton smallSizeRadio;
    public RadioButton normalSizeRadio;
    public RadioButton largeSizeRadio;
    /**
     * Sample text that previews the current size, style and color; ColorPickerCallback writes to
     * it as well.
     */
    public TextView exampleText;
    /**
     * Its background shows the chosen text color.
     */
    public Button chooseColorButton;
    public RadioButton normalStyleRadio;
    public RadioButton boldStyleRadio;
    public RadioButton italicStyleRadio;
    public RadioButton boldItalicStyleRadio;

    public CheckBox simpleModeCheck;
    public FrameLayout adContainer;
    public AdView adView;

    /**
     * Loaded settings; flags are 1 for on and 0 for off. They only set up the widgets, because
     * onPause saves from the widgets, except for textColor.
     */
    public int simpleMode;
    public int saveEmptyList;
    public int saveEmpty;
    public int hideLines;
    public int autoSaveEdit;
    public int hideFloatIcons;
    /**
     * ARGB color int, set by ColorPickerCallback and saved unchanged by onPause.
     */
    public int textColor;
    /**
     * Size in sp: 14, 18 or 24 from the size buttons.
     */
    public int textSize;
    /**
     * Style number 0 to 3, in the order of Typeface NORMAL, BOLD, ITALIC and BOLD_ITALIC, which is
     * how setTypeface reads it.
     */
    public int textStyle;
    public int cardColor;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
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

        // Width in dp for the adaptive banner, found as pixels divided by density and truncated;
        // for example, 720 px at density 2.0 gives 360.
        int adWidth = (int) (widthPixels / density);

        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

        // Set up and load the ad.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

        //Getting saved settings to set checkboxes
        SharedPreferences prefs;
        // Defaults apply to keys that were never saved, and they match the values the reset menu
        // item restores.
        prefs = this.getSharedPreferences("PREFS_SETTINGS", MODE_PRIVATE);
        hideLines = prefs.getInt("HIDELINES", 0);
        autoSaveEdit = prefs.getInt("AUTOSAVEEDIT", 1);
        hideFloatIcons = prefs.getInt("HIDEFLOATICONS", 0);
        textColor = prefs.getInt("TEXTCOLOR", 0xDE000000);
        textSize = prefs.getInt("TEXTSIZE", 18);
        saveEmpty = prefs.getInt("SAVEEMPTY", 0);
        saveEmptyList = prefs.getInt("SAVEEMPTYL", 0);
        simpleMode = prefs.getInt("SIMPLEMODE", 0);
        textStyle = prefs.getInt("TEXTSTYLE", 0);
        cardColor = prefs.getInt("CARDCOLOR", 1);

        //Ribs
        hideLinesCheck = findViewById(R.id.hide_lines);
        autoSaveEditCheck = findViewById(R.id.auto_save_edit);
        hideFloatIconsCheck = findViewById(R.id.hide_float_icons);
        saveEmptyCheck = findViewById(R.id.save_empty);
        saveEmptyListCheck = findViewById(R.id.save_empty_list);
        cardColorCheck = findViewById(R.id.activate_card_color);
        simpleModeCheck = findViewById(R.id.hide_notif);
        smallSizeRadio = findViewById(R.id.small_size);
        normalSizeRadio = findViewById(R.id.normal_size);
        largeSizeRadio = findViewById(R.id.large_size);
        RadioGroup radioGroupTextSize = findViewById(R.id.radio_group);
        normalStyleRadio = findViewById(R.id.normal_style);
        boldStyleRadio = findViewById(R.id.bold_style);
        italicStyleRadio = findViewById(R.id.italic_style);
        boldItalicStyleRadio = findViewById(R.id.bold_italic_style);
        RadioGroup radioGroupTextStyle = findViewById(R.id.radio_group_style);
        exampleText = findViewById(R.id.text_example);
        chooseColorButton = findViewById(R.id.choose_color_but);

        //Show the current text color on the color button
        chooseColorButton.setBackgroundColor(textColor);
        // The listener opens the picker on click, and its callback writes the picked color back
        // into textColor and the preview.
        chooseColorButton.setOnClickListener(new ColorPickerClickListener(this));

        // Sizes are in sp, so the preview also follows the system font scale.
        exampleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        exampleText.setTextColor(textColor);
        // Keeps the current typeface family and applies the saved style number to it.
        exampleText.setTypeface(exampleText.getTypeface(), textStyle);
        radioGroupTextSize.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.small_size) {
                    textSize = 14;
                    exampleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
                } else if (i == R.id.normal_size) {
                    textSize = 18;
                    exampleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
                } else if (i == R.id.large_size) {
                    textSize = 24;
                    exampleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
                }
            }
        });
        radioGroupTextStyle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.normal_style) {
                    textStyle = 0;
                    // With a null typeface, the default family is used in the given style.
                    exampleText.setTypeface(null,textStyle);
                } else if (i == R.id.bold_style) {
                    textStyle = 1;
                    exampleText.setTypeface(null,textStyle);
                } else if (i == R.id.italic_style) {
                    textStyle = 2;
                    exampleText.setTypeface(null,textStyle);
                } else if (i == R.id.bold_italic_style) {
                    textStyle = 3;
                    exampleText.setTypeface(null,textStyle);
                }
            }
        });



        //Setting the xheckboxes and radio buttons according to the currently saved settings
        hideLinesCheck.setChecked(hideLines == 1);
        autoSaveEditCheck.setChecked(autoSaveEdit == 1);
        hideFloatIconsCheck.setChecked(hideFloatIcons == 1);
        saveEmptyCheck.setChecked(saveEmpty == 1);
        saveEmptyListCheck.setChecked(saveEmptyList == 1);

        // Any stored size other than 14 or 18 checks the large button, so onPause later saves it
        // as 24.
        if (textSize == 14)
        {
            smallSizeRadio.setChecked(true);
            normalSizeRadio.setChecked(false);
            largeSizeRadio.setChecked(false);
        } else if (textSize == 18)
        {
            smallSizeRadio.setChecked(false);
            normalSizeRadio.setChecked(true);
            largeSizeRadio.setChecked(false);
        } else
        {
            smallSizeRadio.setChecked(false);
            normalSizeRadio.setChecked(false);
            largeSizeRadio.setChecked(true);
        }

        // In the same way, any style other than 0, 1 or 2 checks bold italic and is later saved as
        // 3.
        if (textStyle == 0)
        {
            normalStyleRadio.setChecked(true);
            boldStyleRadio.setChecked(false);
            italicStyleRadio.setChecked(false);
            boldItalicStyleRadio.setChecked(false);
        } else if (textStyle == 1)
        {
            normalStyleRadio.setChecked(false);
            boldStyleRadio.setChecked(true);
            italicStyleRadio.setChecked(false);
            boldItalicStyleRadio.setChecked(false);
        } else if (textStyle == 2)
        {
            normalStyleRadio.setChecked(false);
            boldStyleRadio.setChecked(false);
            italicStyleRadio.setChecked(true);
            boldItalicStyleRadio.setChecked(false);
        } else
        {
            normalStyleRadio.setChecked(false);
            boldStyleRadio.setChecked(false);
            italicStyleRadio.setChecked(false);
            boldItalicStyleRadio.setChecked(true);
        }

        // Card color defaults to on, and only the value 1 checks the box.
        if (cardColor == 1) {
            cardColorCheck.setChecked(true);
        } else {
            cardColorCheck.setChecked(false);
        }

        if (simpleMode == 1) {
            simpleModeCheck.setChecked(true);
        } else {
            simpleModeCheck.setChecked(false);
        }
    }
    /**
     * Adds the reset item from the settings_reset menu; returning true lets the menu show.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.settings_reset, menu);
        return true;
    }
    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() == R.id.reset_settings)
        {
            //Reset all setting values to default settings
            hideLines = 0;
            // cardColor is left as it is in the field, but checking its box below is enough,
            // because onPause saves from the box.
            autoSaveEdit = 1;
            hideFloatIcons = 0;
            textColor = 0xDE000000;
            textSize = 18;
            saveEmpty = 0;
            saveEmptyList = 0;
            simpleMode = 0;
            textStyle = 0;

            // The widgets are updated too, since onPause saves from them; nothing is written until
            // then.
            hideLinesCheck.setChecked(false);
            hideFloatIconsCheck.setChecked(false);
            autoSaveEditCheck.setChecked(true);
            saveEmptyCheck.setChecked(false);
            saveEmptyListCheck.setChecked(false);
            cardColorCheck.setChecked(true);
            chooseColorButton.setBackgroundColor(textColor);
            // Checking a button in a RadioGroup unchecks its siblings, so the size and style
            // groups return to normal.
            normalSizeRadio.setChecked(true);
            exampleText.setTextColor(textColor);
            // setTextSize without a unit uses sp, matching the sp sizes that onCreate sets.
            exampleText.setTextSize(textSize);
            simpleModeCheck.setChecked(false);
            normalStyleRadio.setChecked(true);

            //Display restored settings message
            Toast toast = Toast.makeText(this, getString(R.string.settings_reset), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            // Marks the reset item as consumed.
            return true;
        }

        // Any other item is left to the superclass.
        return super.onOptionsItemSelected(item);
    }
    /**
     * Saves every setting each time the activity pauses, so leaving by back, by up or by switching
     * apps all keep the changes.
     */
    @Override
    public final void onPause()
    {
        super.onPause();
        //Save checked items to preferences
        SharedPreferences.Editor editor;
        // Writes to the same preferences file that onCreate reads, rewriting every key on each
        // pause.
        editor = this.getSharedPreferences("PREFS_SETTINGS", MODE_PRIVATE).edit();

        //If checkbox is checked the value is 1 and 0 if not
        if (hideLinesCheck.isChecked())
        {
            editor.putInt("HIDELINES", 1);
        } else
        {
            editor.putInt("HIDELINES", 0);
        }
        if (autoSaveEditCheck.isChecked())
        {
            editor.putInt("AUTOSAVEEDIT", 1);
        } else
        {
            editor.putInt("AUTOSAVEEDIT", 0);
        }
        if (hideFloatIconsCheck.isChecked())
        {
            editor.putInt("HIDEFLOATICONS", 1);
        } else
        {
            editor.putInt("HIDEFLOATICONS", 0);
        }

        // A size that is neither small nor normal is saved as 24, including when no size button is
        // checked.
        if (smallSizeRadio.isChecked())
        {
            editor.putInt("TEXTSIZE", 14);
        } else if (normalSizeRadio.isChecked())
        {
            editor.putInt("TEXTSIZE", 18);
        }
        else {
            editor.putInt("TEXTSIZE", 24);
        }

        //Text color
        editor.putInt("TEXTCOLOR", textColor);

        if (saveEmptyCheck.isChecked())
        {
            editor.putInt("SAVEEMPTY", 1);
        } else
        {
            editor.putInt("SAVEEMPTY", 0);
        }
        if (saveEmptyListCheck.isChecked())
        {
            editor.putInt("SAVEEMPTYL", 1);
        } else
        {
            editor.putInt("SAVEEMPTYL", 0);
        }
        if (simpleModeCheck.isChecked())
        {
            editor.putInt("SIMPLEMODE", 1);
        } else
        {
            editor.putInt("SIMPLEMODE", 0);
        }
        // The style falls through to 3 when none of the first three buttons is checked.
        if (normalStyleRadio.isChecked())
        {
            editor.putInt("TEXTSTYLE", 0);
        } else if (boldStyleRadio.isChecked())
        {
            editor.putInt("TEXTSTYLE", 1);
        }else if (italicStyleRadio.isChecked())
        {
            editor.putInt("TEXTSTYLE", 2);
        }
        else {
            editor.putInt("TEXTSTYLE", 3);
        }

        if (cardColorCheck.isChecked()) {
            editor.putInt("CARDCOLOR", 1);
        } else {
            editor.putInt("CARDCOLOR", 0);
        }

        // apply makes all the keys take effect together in memory and writes them to disk in the
        // background.
        editor.apply();
    }
    /**
     * The up arrow acts as back and is reported as handled.
     */
    @Override
    public final boolean onSupportNavigateUp()
    {
        onBackPressed();
        return true;
    }
}
