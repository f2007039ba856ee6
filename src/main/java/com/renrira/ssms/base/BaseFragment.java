package com.renrira.ssms.base;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.function.Consumer;

/**
 * Base of the app's fragments: progress, action bar and the user's context through the hosting
 * BaseActivity.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Throws when the fragment is detached, unlike runOnParentContext, which then skips the
     * action.
     */
    protected Context getValidContext() {
        return requireContext();
    }

    /**
     * Throws when the fragment is detached, and casting fails when the host is not a BaseActivity.
     */
    private BaseActivity host() {
        return (BaseActivity) requireActivity();
    }

    public void showProgress(boolean show) {
        host().showProgress(show);
    }

    public void showProgress(String message) {
        host().showProgress(message);
    }

    public void hideProgress() {
        host().hideProgress();
    }

    protected void setHideableView(View view) {
        host().setHideableView(view);
    }

    /**
     * Called with the fragment's view once it is created; the base keeps nothing of it.
     */
    protected void init(View view) {
    }

    /**
     * Runs the action with the fragment's context, and not at all when it is not attached.
     */
    protected void runOnParentContext(Consumer<Context> action) {
        // Null while the fragment is not attached.
        Context context = getContext();
        if (context != null) {
            action.accept(context);
        }
    }
}
