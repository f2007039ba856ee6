/*
 * Shows a staff user a paged list of admission enquiries, with a search toolbar and an add button
 * that appear only as the user's permissions and menu choices allow. onCreate reads the enquiry
 * permissions, wires the list and adapter, and asks for the first page; later pages are asked for
 * when the adapter's load-more callback runs. Paging state (page, hasMoreData, searchQuery) is
 * shared by fetchData, clearAdapter and the search listener, and every new query or returning edit
 * resets it through clearAdapter before fetching again. The search toolbar is shown and hidden
 * with a circular reveal on Lollipop and later, or by plain visibility changes before that.
 */
package com.renrira.ssms.enquiry;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renrira.ssms.R;
import com.renrira.ssms.app.callback.Callback;
import com.renrira.ssms.app.helper.AppContextHelper;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.enquiry.adapters.StudentAdmissionEnquiryListAdapter;
import com.renrira.ssms.enquiry.model.AdmissionEnquiry;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.user.model.UserPermissions;
import com.renrira.ssms.user.staff.StaffUserPermissions;
import com.renrira.ssms.user.staff.permissions.EnquiryPermission;
import com.renrira.ssms.util.Util;

import java.util.Optional;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public class StaffEnquiryListActivity extends BaseActivity {

    public static final int REQUEST_CODE_UPDATE = 354;
    /**
     * Rows per request; also the size a reply must reach for hasMoreData to stay true.
     */
    int pageSize = 10;
    /**
     * Zero-based count of pages already received for the current query; it is the page index sent
     * in the next request.
     */
    int page = 0;
    /**
     * Starts true and is set back to true by clearAdapter; the load-more callback fetches only
     * while it holds.
     */
    boolean hasMoreData = true;
    private StudentAdmissionEnquiryListAdapter adapter;
    private FloatingActionButton addEnquiryActionButton;
    private RecyclerView recyclerView;
    private Toolbar searchToolBar;
    private ProgressBar progressBar;
    private AppService service;
    private boolean canEditEnquiry;
    private boolean canAddEnquiry;
    private boolean isFirstTime;
    private Menu search_menu;
    private SearchView searchView;
    private MenuItem item_search;
    /**
     * Null until the user types, so the first fetch sends a null query and the stale-reply check
     * compares against null through Objects.equals.
     */
    private String searchQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_enquiry_list);
        setupToolbar("Admission Enquires", null, true);
        // With no permissions present, or no enquiry permission, both flags keep their default
        // false, so the add button is hidden and the adapter is built without edit rights.
        Optional<UserPermissions> userPermissions = AppContextHelper.getUserPermissions(this, Util.getUser(this));
        EnquiryPermission permission = null;
        if (userPermissions.isPresent()) {
            // When permissions are present they must be a StaffUserPermissions, or this cast
            // throws ClassCastException.
            var staffUserPermissions = (StaffUserPermissions) userPermissions.get();
            permission = staffUserPermissions.getEnquiryPermission();
        }
        if (permission != null) {
            canEditEnquiry = permission.isEditAllowed();
            canAddEnquiry = permission.isAddAllowed();
        }
        progressBar = findViewById(R.id.progress_bar);
        addEnquiryActionButton = findViewById(R.id.add_enquiry_fab);
        recyclerView = findViewById(R.id.enquiry_recycler_view);
        addEnquiryActionButton.setVisibility(canAddEnquiry ? View.VISIBLE : View.GONE);
        service = ServiceLoader.createService(AppService.class);
        // Must run before the adapter is built, since the search listener and back handling use
        // searchView and item_search set up here.
        setSearchToolbar();
        var linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        // The adapter calls this when more rows are wanted: it fetches the next page without the
        // full-screen progress view, or, once paging has ended, calls removeItem(null) instead of
        // asking the server.
        adapter = new StudentAdmissionEnquiryListAdapter(this, recyclerView, new ArrayList<>(), () -> {
            if (hasMoreData) {
                fetchData(false, searchQuery);
            } else {
                adapter.removeItem(null);
            }
        }, canEditEnquiry);
        recyclerView.setAdapter(adapter);
        // The first load shows the progress view in place of the list, and later pages do not.
        fetchData(true, searchQuery);
    }

    /**
     * The shared request code lets onActivityResult tell that the add screen has returned.
     */
    public void addEnquiry(View view) {
        startActivityForResult(new Intent(this, AddOrEditAdmissionEnquiryActivity.class), REQUEST_CODE_UPDATE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (REQUEST_CODE_UPDATE == requestCode && resultCode == RESULT_OK) {
            // Posting to the main looper runs the refresh after this callback returns, so the
            // collapse and list reset happen in a later pass of the message loop.
            new Handler(Looper.getMainLooper()).post(() -> {
                // If search is open it is closed first; searchQuery itself is not cleared, so the
                // reload still uses the last query typed.
                if (searchView != null && searchView.isShown()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        circleReveal(R.id.searchtoolbar, 1, false, false);
                    } else {

                        searchToolBar.setVisibility(View.GONE);
                    }
                    item_search.collapseActionView();
                }
                clearAdapter();
                fetchData(true, searchQuery);
            });
        }
    }

    /**
     * When showProgress is false the progress view is left alone, and on reply removeItem(null) is
     * called on the adapter instead of hiding it.
     */
    private void fetchData(boolean showProgress, String query) {
        User user = Util.getUser(this);
        if (showProgress) {
            showProgressView(true);
        }
        // The offset is page * pageSize, so page 0 asks for rows 0 to 9 and page 2 asks for rows
        // 20 to 29. The page counter goes up only when this page's rows come back.
        int requestedPage = page;
        AdmissionEnquiry.studentAdmissionEnquiryList(this, user.getToken(), page * pageSize, pageSize, query, new Callback<AdmissionEnquiry[]>() {
            @Override
            public void onSuccess(AdmissionEnquiry[] enquiries) {
                // This branch runs for every reply, stale or not, so the progress view or the
                // adapter state is always restored even when the rows are then dropped.
                if (showProgress) {
                    showProgressView(false);
                } else {
                    adapter.removeItem(null);
                }
                // A reply to an earlier query, or to a page asked for before the list was cleared,
                // is dropped.
                if (requestedPage != page || !Objects.equals(query, searchQuery)) {
                    return;
                }
                // Counting the page before checking the rows means an empty reply still moves page
                // on; page equal to 1 then means the very first page came back empty.
                page++;

                if (enquiries != null && enquiries.length > 0) {
                    addEnquiries(enquiries);
                } else {
                    hasMoreData = false;
                    if (page == 1) {
                        Util.showToast(StaffEnquiryListActivity.this, "No data found.");
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // A failed request leaves page and hasMoreData unchanged, so the next load-more
                // call asks for the same page again.
                if (showProgress) {
                    showProgressView(false);
                } else {
                    adapter.removeItem(null);
                }
            }
        });
    }

    /**
     * Rows are appended to what the adapter already holds; clearAdapter is what empties it for a
     * new query.
     */
    private void addEnquiries(AdmissionEnquiry[] enquiries) {
        adapter.addItems(Arrays.asList(enquiries));
        // Only a full page counts as possibly having more. If exactly 10 rows remain, one more
        // request is made and its empty answer ends paging.
        hasMoreData = pageSize == enquiries.length;
    }

    /**
     * findViewById may return null if the layout lacks the toolbar, in which case the search menu,
     * listeners and searchView are never set up and searchView stays null.
     */
    private void setSearchToolbar() {
        searchToolBar = findViewById(R.id.searchtoolbar);

        if (searchToolBar != null) {
            searchToolBar.inflateMenu(R.menu.menu_search);
            search_menu = searchToolBar.getMenu();

            // The toolbar's navigation icon hides the search toolbar without collapsing the action
            // view.
            searchToolBar.setNavigationOnClickListener(v -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    circleReveal(R.id.searchtoolbar, 1, false, false);
                } else
                    searchToolBar.setVisibility(View.GONE);
            });

            item_search = search_menu.findItem(R.id.m_search);

            // Returning true from both methods lets the expand and collapse go ahead; collapsing
            // also hides the search toolbar, which is how back and the post-edit refresh close
            // search.
            item_search.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem menuItem) {
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem menuItem) {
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

    private void initSearchView() {
        searchView = (SearchView) search_menu.findItem(R.id.m_search).getActionView();

        LinearLayout searchEditFrame = searchView.findViewById(R.id.search_edit_frame);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) searchEditFrame.getLayoutParams();
        // Changes the layout params object in place, so the text field starts at the frame's left
        // edge.
        layoutParams.leftMargin = 0;

        // Disable submit button in the keyboard
        searchView.setSubmitButtonEnabled(false);

        // Integer.MAX_VALUE removes the width cap so the search field can fill the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // Change search close button image
        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ic_close_24dp);

        Drawable wrapped = DrawableCompat.wrap(closeButton.getDrawable());
        // The tint follows the theme's colorOnSurface; 0 is the fallback if the attribute is
        // missing.
        DrawableCompat.setTint(wrapped, MaterialColors.getColor(this, R.attr.colorOnSurface, 0));
        closeButton.setImageDrawable(wrapped);

        // set hint
        AutoCompleteTextView txtSearch = searchView.findViewById(R.id.search_src_text);
        txtSearch.setHint("Search...");

        // make the cursor drawable field accessible
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each key stroke and each submit calls callSearch, so every change of text starts a fresh
        // first-page request.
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
                if (!isFirstTime) {
                    // searchQuery is updated before fetching so that replies to the previous text
                    // fail the query check in fetchData and are dropped.
                    searchQuery = query;
                    clearAdapter();
                    fetchData(false, query);
                }
                isFirstTime = false;
            }
        });
    }

    /**
     * Resetting page to 0 and hasMoreData to true makes the next fetchData ask for rows 0 to 9
     * again.
     */
    private void clearAdapter() {
        page = 0;
        hasMoreData = true;
        adapter.removeItem(null);
        adapter.resetItems(new ArrayList<>());
    }

    /**
     * The reveal circle is centred on the toolbar's vertical middle, at an x worked out from the
     * right edge. For example, with a 1000 px wide toolbar, posFromRight 1 and a 100 px
     * action-button minimum width, width becomes 1000 - (1 * 100 - 50) = 950, so cx is 950 and the
     * radius grows from 0 to 950 when showing or shrinks from 950 to 0 when hiding.
     */
    public void circleReveal(int viewID, int posFromRight, boolean containsOverflow, final boolean isShow) {
        // The status bar is set to grey at the start of either reveal; the listener below sets it
        // again at the start of hiding and at the end of showing.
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

        // Duration is in milliseconds.
        anim.setDuration(245);

        // make the view invisible when the animation is done
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!isShow) {
                    myView.setVisibility(View.INVISIBLE);
                    // The add button is hidden while the search toolbar is open and shown again
                    // only after the hide animation ends.
                    addEnquiryActionButton.show();
                } else
                    getWindow().setStatusBarColor(MaterialColors.getColor(StaffEnquiryListActivity.this, R.attr.colorGrey4, 0));
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (!isShow)
                    getWindow().setStatusBarColor(MaterialColors.getColor(StaffEnquiryListActivity.this, R.attr.colorSurface, 0));
                else
                    addEnquiryActionButton.hide();
            }
        });

        // make the view visible before the reveal
        if (isShow)
            myView.setVisibility(View.VISIBLE);

        // start the animation
        anim.start();
    }

    @Override
    public void onBackPressed() {
        // With search open but not focused (for example after a submit cleared focus), back closes
        // search through the collapse listener; otherwise back acts as usual.
        if (searchView != null && searchView.isShown() && !searchView.isFocused()) {
            item_search.collapseActionView();
        } else {
            super.onBackPressed();
        }
    }

    private void showProgressView(boolean show) {
        if (show) {
            recyclerView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Reuses another screen's menu resource and hides its filter item, leaving the search
        // action.
        getMenuInflater().inflate(R.menu.activity_school_fee, menu);
        MenuItem filterMenuItem = menu.findItem(R.id.action_filter);
        filterMenuItem.setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.action_search) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                circleReveal(R.id.searchtoolbar, 1, false, true);
            } else {

                searchToolBar.setVisibility(View.VISIBLE);
            }
            item_search.expandActionView();
            return true;
        } else if (id == R.id.action_filter) {
            // Filter is hidden in onCreateOptionsMenu; if it is ever selected, the event is
            // consumed with no action.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
