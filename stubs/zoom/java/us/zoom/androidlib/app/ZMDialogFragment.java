package us.zoom.androidlib.app;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.util.EventTaskManager;
import us.zoom.androidlib.util.IUIElement;

/**
 * Stand-in for the meeting SDK's base fragment: a DialogFragment that is either shown as a dialog
 * or added as a whole screen, with an {@link EventTaskManager} that runs deferred work while the
 * fragment is resumed.
 */
public class ZMDialogFragment extends DialogFragment implements IUIElement {
    private final EventTaskManager eventTaskManager = new EventTaskManager(this);

    /** Null once the fragment is no longer added, so late results are dropped. */
    public EventTaskManager getEventTaskManager() {
        return isAdded() ? eventTaskManager : null;
    }

    @Override
    public void onResume() {
        super.onResume();
        eventTaskManager.setActive(true);
    }

    @Override
    public void onPause() {
        eventTaskManager.setActive(false);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        eventTaskManager.clear();
        super.onDestroy();
    }

    /**
     * Closes this fragment: a dialog is dismissed; a screen is popped off the back stack, or its
     * activity finished when it is the activity's own screen.
     */
    public void finishFragment(boolean animate) {
        if (getShowsDialog()) {
            dismissAllowingStateLoss();
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        FragmentManager fm = getParentFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            activity.finish();
            if (!animate) {
                activity.overridePendingTransition(0, 0);
            }
        }
    }
}
