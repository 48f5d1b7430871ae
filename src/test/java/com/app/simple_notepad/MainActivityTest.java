package com.app.simple_notepad;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String S = "!@#,!@#,";

    static void storeNotes(String... notes) {
        android.content.SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences("PREFS_SIMPLENOTE", Context.MODE_PRIVATE).edit();
        for (int i = 0; i < notes.length; i++) {
            editor.putString(String.valueOf(i), notes[i]);
        }
        editor.commit();
    }

    static String rowTitle(int position) {
        return ((TextView) MainActivity.notesRecycler.getChildAt(position).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void startShowsStoredNotesAndCounts() {
        storeNotes("Shopping" + S + "milk" + S + "01-01-2026 10:00 AM" + S + "1" + S + "2" + S + S + "01-01-2026 11:00 AM" + S + "NoList",
                "Todo" + S + S + "02-01-2026 10:00 AM" + S + "0" + S + "0" + S + S + "02-01-2026 10:00 AM" + S + "0!@#,s!@#,sa!@#,l!@#,l");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(2, MainActivity.notesRecycler.getChildCount());
        assertEquals("Shopping", rowTitle(0));
        assertEquals("Todo", rowTitle(1));
        assertEquals("1", MainActivity.totalNotesView.getText().toString());
        assertEquals("1", MainActivity.totalListsView.getText().toString());
        assertEquals(activity.getString(R.string.advanced_mode), activity.modeText.getText().toString());
    }
}
