/*
 * Shows the user's letters as a paged, searchable list. onPostCreate loads the first page. The
 * adapter's load-more callback then advances page and fetches again while hasMoreData holds. Each
 * search text change, or a return to the activity, clears the list and restarts at page 0 with the
 * current query. fetchData cancels the previous call before issuing the next, so the newest
 * request is the one meant to fill the list. A circular animation reveals and hides the search
 * toolbar, driven by the menu action, its navigation button and collapsing the search item.
 */
package com.renrira.ssms.letter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.extended.CallbackHandlerImpl;
import com.renrira.ssms.letter.adapters.LetterDiaryListAdapter;
import com.renrira.ssms.letter.model.Letter;
import com.renrira.ssms.model.ZResponse;
import com.renrira.ssms.pushnotificatons.NotificationHelper;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.Util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Response;

public class LetterDiaryActivity extends BaseActivity {

    SearchView searchView;
    Menu search_menu;
    MenuItem item_search;
    private Toolbar searchToolBar;
    private AppService service;
    /**
     * The most recent request, kept so the next fetch can cancel it.
     */
    private Call<ZResponse> pendingCall;
    private User user;
    private LetterDiaryListAdapter mAdapter;
    private TextView noResult;

    /**
     * Cleared when a page returns fewer than limit letters; the load-more callback then stops
     * paging.
     */
    private boolean hasMoreData;
    /**
     * Zero-based page index; the request offset is page * limit, e.g. page 2 with limit 10 asks
     * from offset 20.
     */
    private int page;
    private int limit;
    /**
     * Set in onCreate and cleared by the first callSearch call, so that first call triggers no
     * fetch.
     */
    private boolean isFirstTime;
    /**
     * Last query passed to callSearch, reused by paging and onRestart so they keep the active
     * filter; null until a search happens.
     */
    private String searchQuery;
    private LinearProgressIndicator progressIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letter_diary);
        isFirstTime = true;
        user = Util.getUser(this);
        service = ServiceLoader.createService(AppService.class);
        noResult = findViewById(R.id.no_result);

        setupToolbar("Letter Diary", null, true);
        RecyclerView letterListRecyclerView = findViewById(R.id.letter_diary_list_rv);
        progressIndicator = findViewById(R.id.progressIndicator);
        setSearchToolbar();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        letterListRecyclerView.setLayoutManager(layoutManager);
        letterListRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        letterListRecyclerView.setHasFixedSize(true);
        limit = 10;
        page = 0;
        hasMoreData = true;
        // Called by the adapter to load more; with no more data it calls removeItem(null), the
        // same call success makes before appending a page.
        mAdapter = new LetterDiaryListAdapter(this, letterListRecyclerView, new ArrayList<>(), () -> {
                    if (hasMoreData) {
                        // The page is advanced before the fetch so the offset moves on by limit.
                        page++;
                        fetchData(false, searchQuery);
                    } else mAdapter.removeItem(null);
                }
        );
        letterListRecyclerView.setAdapter(mAdapter);
    }


    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_letter_diary, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_search) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                circleReveal(R.id.searchtoolbar, 1, false, true);
            else searchToolBar.setVisibility(View.VISIBLE);

            // Expanding the item opens the SearchView; collapsing it later hides the toolbar again
            // through the expand listener.
            item_search.expandActionView();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back collapses the search while the view is showing but not focused; otherwise the
        // activity handles it normally.
        if (searchView != null && searchView.isShown() && !searchView.isFocused()) {
            item_search.collapseActionView();
        } else super.onBackPressed();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The first page loads here with showProgress true and no filter.
        fetchData(true, null);
    }

    private void fetchData(boolean showProgress, String search) {
        // An earlier call is cancelled so its late reply cannot append a stale page; Retrofit's
        // isExecuted is true once enqueue has run.
        if (pendingCall != null && pendingCall.isExecuted()) pendingCall.cancel();
        pendingCall = service.letterDiary("mobile", user.getToken(), page * limit, limit, search);
        // Captured per request, because pendingCall is replaced by later fetches and failure must
        // test this call's own cancelled state.
        Call<ZResponse> call = pendingCall;
        if (showProgress) showProgress(true);
        pendingCall.enqueue(new CallbackHandlerImpl<Letter[]>(this, true, false, Letter[].class) {
            @Override
            protected void failure(Throwable t) {
                if (showProgress) hideProgress();
                // A call cancelled for a newer one leaves the indicator to that call.
                if (!call.isCanceled()) progressIndicator.hide();
            }

            @Override
            protected void failure(Response<ZResponse> response) {
                if (showProgress) hideProgress();
                progressIndicator.hide();
            }

            @Override
            protected void success(Letter[] letters) {
                if (showProgress) hideProgress();

                progressIndicator.hide();

                NotificationHelper.updateNotificationStatus(LetterDiaryActivity.this, "NewLetterReceived");

                // The no-result text appears only for an empty first page of a non-empty search.
                // An empty unfiltered list, or an empty later page, shows nothing.
                if (letters.length == 0 && page == 0 && !TextUtils.isEmpty(search)) {
                    noResult.setVisibility(View.VISIBLE);
                    noResult.setText(String.format("No Results Found For '%s'", search));
                } else {
                    noResult.setVisibility(View.GONE);
                }

                mAdapter.removeItem(null);
                mAdapter.addItems(new ArrayList<>(Arrays.asList(letters)));
                // A full page means more may follow: with limit 10, 10 letters keep paging on and
                // 7 stop it; an exactly full last page costs one more request that returns none.
                hasMoreData = limit == letters.length;

            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back reloads from page 0 with the current query, replacing whatever was shown.
        clearAdapter();
        fetchData(true, searchQuery);
    }

    public void setSearchToolbar() {
        searchToolBar = findViewById(R.id.searchtoolbar);

        // Without the search toolbar in the layout, no search menu, SearchView or listeners are
        // set up, and item_search stays null.
        if (searchToolBar != null) {

            searchToolBar.inflateMenu(R.menu.menu_search);
            search_menu = searchToolBar.getMenu();


            // The navigation button hides the toolbar, animated around the same point it was
            // revealed from.
            searchToolBar.setNavigationOnClickListener(v -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    circleReveal(R.id.searchtoolbar, 1, false, false);
                else
                    searchToolBar.setVisibility(View.GONE);
            });

            item_search = search_menu.findItem(R.id.m_search);

            item_search.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    // Collapsing the search, from back or otherwise, hides the toolbar the same
                    // way.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        circleReveal(R.id.searchtoolbar, 1, false, false);
                    else
                        searchToolBar.setVisibility(View.GONE);
                    return true;
                }
            });
            initSearchView();

        }
    }

    private void setCursorDrawableColor(EditText editText, int color) {
        try {
            //Get the cursor drawable resource of TextView
            Field fCursorDrawableRes =
                    TextView.class.getDeclaredField("mCursorDrawableRes");
            fCursorDrawableRes.setAccessible(true);
            int mCursorDrawableRes = fCursorDrawableRes.getInt(editText);

            //Get the selection handle resources
            Field fCursorDrawableSplitHandleLeft =
                    TextView.class.getDeclaredField("mTextSelectHandleLeftRes");
            fCursorDrawableSplitHandleLeft.setAccessible(true);
            int mCursorSplitHandleLeftRes = fCursorDrawableSplitHandleLeft.getInt(editText);

            Field fCursorDrawableSplitHandleRight =
                    TextView.class.getDeclaredField("mTextSelectHandleRightRes");
            fCursorDrawableSplitHandleRight.setAccessible(true);
            int mCursorSplitHandleRightRes = fCursorDrawableSplitHandleRight.getInt(editText);

            //Get the drawable of the cursor
            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            Object editor = fEditor.get(editText);
            Field fCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");

            fCursorDrawable.setAccessible(true);

            Drawable[] drawables = new Drawable[3];
            drawables[0] = AppCompatResources.getDrawable(LetterDiaryActivity.this, mCursorDrawableRes);
            drawables[1] = AppCompatResources.getDrawable(LetterDiaryActivity.this, mCursorSplitHandleLeftRes);
            drawables[2] = AppCompatResources.getDrawable(LetterDiaryActivity.this, mCursorSplitHandleRightRes);

            drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawables[2].setColorFilter(color, PorterDuff.Mode.SRC_IN);

            fCursorDrawable.set(editor, drawables);

        } catch (Throwable ignored) {
        }
    }

    public void initSearchView() {
        // Needs setSearchToolbar to have inflated menu_search first, since the SearchView is the
        // m_search item's action view.
        searchView = (SearchView) search_menu.findItem(R.id.m_search).getActionView();
        LinearLayout searchEditFrame = searchView.findViewById(R.id.search_edit_frame);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) searchEditFrame.getLayoutParams();
        // Zeroes the edit frame's left margin by changing its layout params in place.
        layoutParams.leftMargin = 0;

        searchView.setSubmitButtonEnabled(false);
        // setMaxWidth takes pixels, so the view may grow up to 1000 px wide.
        searchView.setMaxWidth(1000);
        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ic_close_24dp);
        // The close icon is wrapped before tinting so the tint lands on the copy set back on the
        // button; 0 is the fallback if colorOnSurface is unset.
        Drawable wrapped = DrawableCompat.wrap(closeButton.getDrawable());
        DrawableCompat.setTint(wrapped, MaterialColors.getColor(this, R.attr.colorOnSurface, 0));
        closeButton.setImageDrawable(wrapped);

        AutoCompleteTextView searchTextView = searchView.findViewById(R.id.search_src_text);
        searchTextView.setHint("Search...");

        Field cursorDrawableRes = null;
        try {
            cursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");

            cursorDrawableRes.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting repeats the search for the full text and then clears focus, so a
                // later back press collapses the search.
                callSearch(query);
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each text change starts a new search; fetchData cancels the previous request, so
                // rapid typing leaves only the latest query's request running.
                callSearch(newText);
                return true;
            }

            public void callSearch(String query) {
                // The very first call is ignored; every later one resets the list and shows the
                // bar indicator rather than the full-screen progress.
                if (!isFirstTime) {
                    searchQuery = query;
                    clearAdapter();
                    progressIndicator.show();
                    fetchData(false, query);
                }
                isFirstTime = false;
            }
        });
    }

    private void clearAdapter() {
        // Returns to page 0 with paging enabled and the no-result text hidden; callers fetch
        // afterwards.
        noResult.setVisibility(View.GONE);
        mAdapter.resetItems(new ArrayList<>());
        mAdapter.notifyDataSetChanged();
        page = 0;
        limit = 10;
        hasMoreData = true;
    }

    /**
     * Animates viewID as a circle growing from, or shrinking to, a point on its vertical centre,
     * and is called only behind Lollipop SDK checks, which createCircularReveal and
     * setStatusBarColor require. posFromRight counts action-button widths in from the right edge,
     * less half a button to aim at its centre, and containsOverflow subtracts the overflow button
     * too. E.g. a 1080 px view with 168 px buttons and posFromRight 1 gives cx = 1080 - (168 - 84)
     * = 996, and the radius runs between 0 and 996.
     */
    public void circleReveal(int viewID, int posFromRight, boolean containsOverflow, final boolean isShow) {

        // The status bar turns grey for the whole animation; the end of a reveal or the start of a
        // hide then sets the final colour.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.material_grey_500));

        final View myView = findViewById(viewID);

        int width = myView.getWidth();

        if (posFromRight > 0)
            width -= (posFromRight * getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material)) - (getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) / 2);
        if (containsOverflow)
            width -= getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material);

        int cx = width;
        int cy = myView.getHeight() / 2;

        Animator anim;
        if (isShow)
            anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0, width);
        else
            anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, width, 0);

        anim.setDuration(245);

        anim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Hiding ends with the view INVISIBLE, so it keeps its layout space.
                if (!isShow) {
                    myView.setVisibility(View.INVISIBLE);
                } else {
                    getWindow().setStatusBarColor(MaterialColors.getColor(LetterDiaryActivity.this, R.attr.colorGrey4, 0));

                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (!isShow) {
                    getWindow().setStatusBarColor(MaterialColors.getColor(LetterDiaryActivity.this, R.attr.colorSurface, 0));
                }
            }
        });

        // Made visible before starting so the reveal is drawn; a hide leaves it visible until
        // onAnimationEnd.
        if (isShow) myView.setVisibility(View.VISIBLE);
        anim.start();
    }
}
