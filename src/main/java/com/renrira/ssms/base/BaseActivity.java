/*
 * Shared screen plumbing: titling the action bar, up navigation, hiding the action bar while
 * content scrolls, and a modal progress dialog. Every action-bar helper reads
 * getSupportActionBar() and does nothing when it returns null. The single progress dialog in
 * progressDialog is replaced by each showProgress(String) call and released by hideProgress().
 */
package com.renrira.ssms.base;

import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.renrira.ssms.util.Util;
import com.renrira.ssms.Interfaces.IProgressIndicator;

/**
 * Base of the app's screens: the action bar as toolbar, and a blocking progress dialog.
 */
public abstract class BaseActivity extends AppCompatActivity implements IProgressIndicator {
    /**
     * Set only by setupToolbar from the AppCompat action bar view, so it stays null until that
     * runs, and also when the layout has no such view.
     */
    protected Toolbar toolbar;
    /**
     * The progress dialog on screen, or null; at most one is tracked.
     */
    private AlertDialog progressDialog;

    /**
     * Titles the action bar; with showBack its up button closes the screen.
     */
    protected void setupToolbar(String title, String subtitle, boolean showBack) {
        toolbar = findViewById(androidx.appcompat.R.id.action_bar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setSubtitle(subtitle);
            actionBar.setDisplayHomeAsUpEnabled(showBack);
        }
    }

    /**
     * Makes the toolbar the action bar where the theme gives none; with showBack its up button
     * closes the screen.
     */
    protected void setUpToolbarAsActionBar(Toolbar toolbar, boolean showBack) {
        // setSupportActionBar throws when the theme has already given the window an action bar,
        // hence the check.
        if (toolbar != null && getSupportActionBar() == null) {
            setSupportActionBar(toolbar);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(showBack);
        }
    }

    protected void setToolbarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    protected void setToolbarSubtitle(String subtitle) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(subtitle);
        }
    }

    /**
     * Hides the action bar while the view is scrolled down and shows it again on scrolling up.
     */
    protected void setHideableView(View view) {
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    onHideableViewScrolled(dy);
                }
            });
        } else {
            // Plain views report absolute scroll positions, so the step is y minus oldY: a move
            // from 300 to 340 gives 40, which hides the bar.
            view.setOnScrollChangeListener((v, x, y, oldX, oldY) -> onHideableViewScrolled(y - oldY));
        }
    }

    private void onHideableViewScrolled(int dy) {
        ActionBar actionBar = getSupportActionBar();
        // A step of zero leaves the bar as it is; only a move down or up changes it.
        if (actionBar != null && dy > 0) {
            actionBar.hide();
        } else if (actionBar != null && dy < 0) {
            actionBar.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up button arrives as the home item, so it acts like the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void showProgress(boolean show) {
        if (show) {
            showProgress("");
        } else {
            hideProgress();
        }
    }

    protected void showMessage(String message) {
        Util.showToast(this, message);
    }

    @Override
    public void showProgress(String message) {
        // Dismisses any earlier dialog first; otherwise that dialog would stay on screen with no
        // reference left to dismiss it.
        hideProgress();
        // Not cancelable, so the user can't close it; only hideProgress does.
        progressDialog = new MaterialAlertDialogBuilder(this)
                .setMessage(message)
                .setView(new ProgressBar(this))
                .setCancelable(false)
                .show();
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Cleared so that repeated hides do nothing.
            progressDialog = null;
        }
    }
}
