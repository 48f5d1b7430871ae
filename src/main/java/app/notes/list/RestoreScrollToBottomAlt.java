package app.notes.list;

import android.widget.ScrollView;

import com.app.simple_notepad.Restore;

/**
 * Does the same job as RestoreScrollToBottom and scrolls to the bottom of the ScrollView.
 */
public final class RestoreScrollToBottomAlt implements Runnable {
    public final Restore activity;
    public RestoreScrollToBottomAlt(Restore a){
        activity = a;
    }

    @Override
    public void run() {
        ScrollView view = activity.scrollView;
        view.smoothScrollTo(0, view.getChildAt(0).getBottom());
    }
}
