/*
 * Smoothly scrolls the Restore screen's ScrollView to the bottom of its first child, which is the
 * end of its content.
 */
package app.notes.list;

import android.widget.ScrollView;

import com.app.simple_notepad.Restore;

public final class RestoreScrollToBottom implements Runnable {
    public final Restore activity;
    public RestoreScrollToBottom(Restore a){
        activity = a;
    }

    @Override
    public void run() {
        ScrollView view = activity.scrollView;
        view.smoothScrollTo(0, view.getChildAt(0).getBottom());
    }
}
