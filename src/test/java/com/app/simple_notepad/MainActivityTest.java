/*
 * Tests the main screen and holds the shared fixtures the other test classes import. S separates
 * record fields. store rewrites a whole preferences file with keys "0" upward, note builds an
 * eight-field record with fixed dates, and start builds the main screen after resetting its static
 * openMode. The tests check the note and list counts, the drawer and add-button navigation, how
 * each row shows known, unknown and missing fields, and the settings that change card color and
 * mode.
 */
package com.app.simple_notepad;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Field separator joining the parts of every stored record; splitting on it recovers the
     * fields.
     */
    static final String S = "!@#,!@#,";

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static void store(String name, String... values) {
        // Clearing first removes keys left over from an earlier store call, so values occupy
        // exactly keys 0 to n-1.
        SharedPreferences.Editor editor = prefs(name).edit().clear();
        for (int i = 0; i < values.length; i++) {
            editor.putString(String.valueOf(i), values[i]);
        }
        editor.commit();
    }

    /** A stored record: title, description, created, priority, status, category, modified, list. */
    static String note(String title, String priority, String status, String category, String list) {
        // The created and modified stamps differ, so a test can tell which of the two a row shows.
        return title + S + "text of " + title + S + "01-01-2026 10:00 AM" + S + priority + S + status + S
                + category + S + "02-01-2026 11:00 AM" + S + list;
    }

    static MainActivity start() {
        // openMode is static and outlives activities, so it is reset before every build.
        MainActivity.openMode = 0;
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static View row(int position) {
        // Only rows that have been laid out exist as children; the taller screen in one test makes
        // room for three.
        return MainActivity.notesRecycler.getChildAt(position);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The screen the activity started last, or null. */
    static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, so a second call returns null unless another
        // screen was started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Presses the view for the given time, as a finger does. */
    static void press(View view, long millis) {
        // Down and up share a down time; idling the clock for the given millis between them lets a
        // long-press timeout fire when the press is long enough.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void startShowsStoredNotesAndCounts() {
        store("PREFS_SIMPLENOTE", note("Shopping", "1", "2", "", "NoList"),
                note("Todo", "0", "0", "", "0!@#,s!@#,sa!@#,l!@#,l"));
        MainActivity activity = start();
        // The NoList record counts as a note, and the one holding an item counts as a list, giving
        // 1 and 1.
        assertEquals(2, MainActivity.notesRecycler.getChildCount());
        assertEquals("Shopping", text(row(0), R.id.title));
        assertEquals("Todo", text(row(1), R.id.title));
        assertEquals("1", MainActivity.totalNotesView.getText().toString());
        assertEquals("1", MainActivity.totalListsView.getText().toString());
        assertEquals(activity.getString(R.string.advanced_mode), activity.modeText.getText().toString());
    }

    @Test
    public void drawerMenuAndButtonOpenTheirScreens() {
        MainActivity activity = start();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        int[] items = {R.id.nav_categories, R.id.nav_backup, R.id.nav_restore, R.id.nav_settings};
        Class<?>[] screens = {Categories.class, Backup.class, Restore.class, Settings.class};
        for (int i = 0; i < items.length; i++) {
            // The drawer opens without animation; settle then runs the close slide so isDrawerOpen
            // reports the final state.
            drawer.openDrawer(GravityCompat.START, false);
            shadowOf(getMainLooper()).idle();
            nav.getMenu().performIdentifierAction(items[i], 0);
            settle(drawer);
            assertEquals(screens[i].getName(), started(activity));
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }

        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(getMainLooper()).idle();
        // Back with the drawer open only closes it, and the activity keeps running.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_checklist));
        assertEquals(1, MainActivity.newItemType);
        assertEquals(AddSimpleNote.class.getName(), started(activity));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_new_note));
        assertEquals(0, MainActivity.newItemType);
        assertEquals(AddSimpleNote.class.getName(), started(activity));

        // A 1000 ms press acts as a long press and starts a checklist (newItemType 1); the null
        // check after it shows that exactly one screen was started. A 10 ms press is a tap and
        // starts a note.
        press(activity.addButton, 1000);
        assertEquals(1, MainActivity.newItemType);
        assertEquals(AddSimpleNote.class.getName(), started(activity));
        assertNull(started(activity));
        press(activity.addButton, 10);
        assertEquals(0, MainActivity.newItemType);
        assertEquals(AddSimpleNote.class.getName(), started(activity));

        // With the drawer closed, back finishes the main screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void rowsShowKnownValuesOnlyAndFollowSettings() {
        store("PREFS_CATEGORIES", "Home");
        store("PREFS_SIMPLENOTE", note("a", "3", "1", "Home", "NoList"),
                note("b", "0", "7", "Gone", "0!@#,s!@#,sx!@#,l!@#,l"),
                "c" + S + "d" + S + "01-01-2026 10:00 AM" + S + "9");
        MainActivity.openMode = 0;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View high = row(0), none = row(1), old = row(2);
        // Priority 3 and status 1 show as High and Planning; in the second row, priority 0, status
        // 7 and the category "Gone", which is not stored, all show empty, and the category icon is
        // hidden.
        assertEquals("Priority: High", text(high, R.id.priority));
        assertEquals("Status: Planning", text(high, R.id.statuss));
        assertEquals("Home", text(high, R.id.categorys));
        assertEquals(View.VISIBLE, high.findViewById(R.id.button_category_icon).getVisibility());
        assertEquals("02-01-2026 11:00 AM", text(high, R.id.date2));
        assertEquals(R.drawable.background_high, background(high, R.id.main_holder));
        assertEquals(R.drawable.type_note, background(high, R.id.note_type_button));

        assertEquals("", text(none, R.id.priority));
        assertEquals("", text(none, R.id.statuss));
        assertEquals("", text(none, R.id.categorys));
        assertEquals(View.INVISIBLE, none.findViewById(R.id.button_category_icon).getVisibility());
        assertEquals(R.drawable.background_none, background(none, R.id.main_holder));
        assertEquals(R.drawable.type_list, background(none, R.id.note_type_button));

        // The short record shows no priority for 9, hides the second date, and counts as a note
        // because it has no list field.
        assertEquals("", text(old, R.id.priority));
        assertEquals(View.INVISIBLE, old.findViewById(R.id.second_date).getVisibility());
        assertEquals(R.drawable.type_note, background(old, R.id.note_type_button));

        // CARDCOLOR 0 gives plain card backgrounds and SIMPLEMODE 1 hides the priority, status and
        // category rows; the pause and resume make the screen read these settings again.
        prefs("PREFS_SETTINGS").edit().putInt("CARDCOLOR", 0).putInt("SIMPLEMODE", 1).commit();
        controller.pause().resume();
        shadowOf(getMainLooper()).idle();
        assertEquals(R.drawable.background_none, background(row(0), R.id.main_holder));
        assertEquals(View.GONE, row(0).findViewById(R.id.layout_priority_status).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.laytout_category).getVisibility());
        assertEquals("Simple mode", controller.get().modeText.getText().toString());
    }

    @Test
    @Config(qualifiers = "ar")
    public void arabicRowsShowDatesThatDoNotParseAsStored() {
        store("PREFS_SIMPLENOTE", note("a", "0", "0", "", "NoList"),
                "b" + S + "d" + S + "yesterday" + S + "0" + S + "0" + S + S + "today" + S + "NoList");
        start();
        assertNotEquals("01-01-2026 10:00 AM", text(row(0), R.id.date));
        assertEquals("yesterday", text(row(1), R.id.date));
        assertEquals("today", text(row(1), R.id.date2));
    }

    /** Lets the drawer's slide run to its end, which a drawn frame would do. */
    static void settle(DrawerLayout drawer) {
        // No frame is drawn, so the clock is advanced and computeScroll is called by hand to step
        // the drawer's slide to its end.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drawer.computeScroll();
        shadowOf(getMainLooper()).idle();
    }

    static int background(View row, int id) {
        // Returns the drawable resource the view's background was created from, so tests can
        // compare it with R.drawable ids.
        return shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId();
    }
}
