/*
 * Lists dispatched letters in pages of 20, with a search toolbar that filters the list by text.
 * The adapter's load-more callback advances page and calls fetchData with the current searchQuery,
 * while a new search or a restart clears the adapter, resets paging and fetches from the start.
 * Each fetchData cancels the previous executed call and keeps the new one in pendingCall; each
 * success appends rows and decides from the page size whether more pages exist. The search toolbar
 * is shown and hidden with a circular reveal anchored near its right edge.
 */
package com.renrira.ssms.letter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.renrira.ssms.letter.adapters.LetterDispatchListAdapter;
import com.renrira.ssms.letter.model.Letter;
import com.renrira.ssms.model.ZResponse;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.Util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Response;

public class LetterDispatchDiaryActivity extends BaseActivity {
    SearchView searchView;
    MenuItem item_search;
    Menu search_menu;
    private AppService service;
    private User user;
    private TextView noResult;
    private LinearProgressIndicator progressIndicator;
    private LetterDispatchListAdapter mAdapter;
    private Toolbar searchToolBar;
    /**
     * Cleared when a page returns fewer rows than limit; set back to true by clearAdapter.
     */
    private boolean hasMoreData;
    /**
     * Most recent request; an older one that has been enqueued is cancelled before being replaced.
     */
    private Call<ZResponse> pendingCall;
    private int limit;
    /**
     * Zero-based page index; the offset sent is page * limit, so page 2 with limit 20 requests
     * rows from offset 40.
     */
    private int page;
    /**
     * Makes callSearch skip the first query callback it receives.
     */
    private boolean isFirstTime;
    /**
     * Text of the last search accepted by callSearch, reused by load-more and onRestart; null
     * until then.
     */
    private String searchQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letter_dispatch_diary);
        setupToolbar("Letter Dispatch", null, true);
        isFirstTime = true;

        user = Util.getUser(this);
        service = ServiceLoader.createService(AppService.class);

        noResult = findViewById(R.id.no_result);
        RecyclerView rv = findViewById(R.id.letter_dispatch_list_rv);
        progressIndicator = findViewById(R.id.progressIndicator);

        setSearchToolbar();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(layoutManager);
        rv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rv.setHasFixedSize(true);

        limit = 20;
        page = 0;
        hasMoreData = true;

        rv.setAdapter(mAdapter = new LetterDispatchListAdapter(this, rv,
                new ArrayList<>(), () -> {
            // Called by the adapter for the next page; with no more data it instead calls
            // removeItem(null), the same call success makes before appending rows.
            if (hasMoreData) {
                page += 1;
                fetchData(false, searchQuery);
            } else {
                mAdapter.removeItem(null);
            }
        }));
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // First load is unfiltered and shows the blocking progress dialog.
        fetchData(true, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_letter_diary, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            // Below Lollipop the search toolbar is shown without animation, since circular reveal
            // needs that level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                circleReveal(R.id.searchtoolbar, 1, false, true);
            } else {
                searchToolBar.setVisibility(View.VISIBLE);
            }
            item_search.expandActionView();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (searchView != null && searchView.isShown()) {
            // When the search field is visible but unfocused, back collapses the search item,
            // which hides the toolbar through the collapse listener; a focused field gets the
            // default back handling.
            if (!searchView.isFocused()) {

                item_search.collapseActionView();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Resets paging to the first page and hides the empty-results text, so the next fetchData
     * starts a fresh list.
     */
    private void clearAdapter() {
        noResult.setVisibility(View.GONE);
        mAdapter.resetItems(new ArrayList<>());
        mAdapter.notifyDataSetChanged();
        page = 0;
        hasMoreData = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Discards loaded pages and reloads from page 0 with the last search text.
        clearAdapter();
        fetchData(true, searchQuery);
    }

    private void fetchData(boolean showProgress, String searchText) {
        // isExecuted is true once a call has been enqueued, so the previous request is cancelled
        // before a new one replaces it.
        if (pendingCall != null && pendingCall.isExecuted()) {
            pendingCall.cancel();
        }

        pendingCall = service.letterDispatchRegister("mobile", user.getToken(), page * limit, limit, searchText);
        // Captured so the callbacks test this request's own cancel state, not whichever call
        // pendingCall holds later.
        Call<ZResponse> call = pendingCall;

        // Search and load-more pass false; a search shows the linear progressIndicator instead of
        // the dialog.
        if (showProgress) {
            showProgress("Loading..");
        }

        pendingCall.enqueue(new CallbackHandlerImpl<Letter[]>(this, true, false, Letter[].class) {
            @Override
            protected void failure(Throwable t) {
                if (showProgress) {
                    hideProgress();
                }
                // A call cancelled for a newer one leaves the indicator to that call.
                if (!call.isCanceled()) {
                    progressIndicator.hide();
                }
            }

            @Override
            protected void failure(Response<ZResponse> response) {
                if (showProgress) {
                    hideProgress();
                }
                progressIndicator.hide();
            }

            @Override
            protected void success(Letter[] letters) {
                if (showProgress) {
                    hideProgress();
                }

                progressIndicator.hide();
                // The "no results" text shows only for a search whose first page is empty. An empty
                // unfiltered list, or an empty later page, shows neither the text nor rows.
                if (letters.length > 0 || page > 0 || TextUtils.isEmpty(searchText)) {
                    noResult.setVisibility(View.GONE);
                } else {
                    noResult.setVisibility(View.VISIBLE);
                    noResult.setText(String.format("No Results Found For '%s'", searchText));
                }
                mAdapter.removeItem(null);
                mAdapter.addItems(new ArrayList<>(Arrays.asList(letters)));
                // A full page means more may follow: 20 letters with limit 20 keep hasMoreData
                // true, while 13 set it false, and the next load-more only calls removeItem(null).
                hasMoreData = limit == letters.length;
            }
        });
    }

    public void setSearchToolbar() {

        // Everything below depends on the search toolbar existing in the layout; when absent,
        // searchView and item_search stay null.
        searchToolBar = findViewById(R.id.searchtoolbar);
        if (searchToolBar != null) {
            searchToolBar.inflateMenu(R.menu.menu_search);
            search_menu = searchToolBar.getMenu();

            // The navigation icon and collapsing the search item both hide the toolbar, animated
            // on Lollipop and later.
            searchToolBar.setNavigationOnClickListener(view -> {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    circleReveal(R.id.searchtoolbar, 1, false, false);
                } else
                    searchToolBar.setVisibility(View.GONE);
            });

            item_search = search_menu.findItem(R.id.m_search);
            item_search.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    // Returning true lets the expand and the collapse actually take place.
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        circleReveal(R.id.searchtoolbar, 1, false, false);
                    } else
                        searchToolBar.setVisibility(View.GONE);
                    return true;
                }
            });

            initSearchView();
        }
    }

    public void initSearchView() {

        searchView = (SearchView) search_menu.findItem(R.id.m_search).getActionView();
        LinearLayout searchEditFrame = searchView.findViewById(R.id.search_edit_frame);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchEditFrame.getLayoutParams();
        // Removes the edit frame's left margin and widens the SearchView up to 1000 px so the
        // field fills the toolbar.
        params.leftMargin = 0;
        searchView.setSubmitButtonEnabled(false);
        searchView.setMaxWidth(1000);
        ImageView imgClose = searchView.findViewById(R.id.search_close_btn);
        imgClose.setImageResource(R.drawable.ic_close_24dp);
        Drawable closeBtnDrawable = imgClose.getDrawable();
        Drawable wrapped = DrawableCompat.wrap(closeBtnDrawable);
        // The close button drawable is wrapped and tinted with colorOnSurface, with 0 as the
        // fallback when the attribute is missing.
        DrawableCompat.setTint(wrapped, MaterialColors.getColor(this, R.attr.colorOnSurface, 0));
        imgClose.setImageDrawable(wrapped);
        AutoCompleteTextView searchTextView = searchView.findViewById(R.id.search_src_text);
        searchTextView.setHint("Search...");

        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Submit and every text change both search; submit also drops focus, so the next back
        // press collapses the search.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                callSearch(query);
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                callSearch(newText);
                return true;
            }

            public void callSearch(String query) {
                // Each accepted query stores the text, clears the list, shows the linear indicator
                // and fetches page 0 without the blocking dialog.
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

    public void circleReveal(int viewID, int posFromRight, boolean containsOverflow, final boolean isShow) {
        // Status bar is set grey first; a hide switches it to colorSurface as the animation
        // starts, and a show switches it to colorGrey4 when it ends.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.material_grey_500));
        final View myView = findViewById(viewID);

        int width = myView.getWidth();

        // Moves the center to the middle of the button posFromRight slots from the right: with a
        // 1080 px toolbar, a 48 px button and posFromRight 1, width becomes 1080 - (48 - 24) =
        // 1056, also used as the radius below.
        if (posFromRight > 0)
            width -= (posFromRight * getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material)) - (getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) / 2);
        if (containsOverflow)
            width -= getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material);

        int cx = width;
        int cy = myView.getHeight() / 2;

        Animator anim;
        // Show grows the circle from radius 0 to width; hide shrinks it from width to 0.
        if (isShow)
            anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0, width);
        else
            anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, width, 0);

        anim.setDuration(245);

        // make the view invisible when the animation is done
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // A hiding toolbar is made INVISIBLE only after the shrink ends, so it stays drawn
                // for the whole animation.
                if (!isShow) {
                    myView.setVisibility(View.INVISIBLE);
                } else {
                    getWindow().setStatusBarColor(MaterialColors.getColor(LetterDispatchDiaryActivity.this, R.attr.colorGrey4, 0));
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (!isShow) {
                    getWindow().setStatusBarColor(MaterialColors.getColor(LetterDispatchDiaryActivity.this, R.attr.colorSurface, 0));
                }
            }
        });

        // Made visible before starting so the growing circle has something to draw.
        if (isShow)
            myView.setVisibility(View.VISIBLE);

        // start the animation
        anim.start();

    }
}
