/*
 * Base screen that lists communications fetched page by page from AppService. Subclasses decide
 * the compose permissions, whether the screen is for staff, and whether it shows all school
 * communications. onCreate reads the permissions, then shows either an extended compose button or
 * a speed dial, and builds an adapter whose load-more callback fetches the next page. onPostCreate
 * loads the first page, and every successful response advances page. onRestart clears everything
 * and loads again from offset zero.
 */
package com.renrira.ssms.communication;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.elevation.ElevationOverlayProvider;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialOverlayLayout;
import com.leinardi.android.speeddial.SpeedDialView;
import com.renrira.ssms.R;
import com.renrira.ssms.app.helper.AppContextHelper;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.communication.adapter.CommunicationAdapter;
import com.renrira.ssms.communication.model.Communication;
import com.renrira.ssms.extended.CallbackHandlerImpl;
import com.renrira.ssms.model.ZResponse;
import com.renrira.ssms.pushnotificatons.NotificationHelper;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.user.model.UserPermissions;
import com.renrira.ssms.util.EmptyViewProvider;
import com.renrira.ssms.util.Util;

import java.util.Optional;
import java.util.stream.Collectors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import retrofit2.Call;
import retrofit2.Response;

public abstract class CommunicationActivity extends BaseActivity {

    public static final int DEFAULT_LIMIT = 40;

    /**
     * The server offset is page * limit. For example, page 2 with limit 40 asks for items 80 to
     * 119.
     */
    int limit = DEFAULT_LIMIT;
    /**
     * Counts the pages already received. It is raised only in success().
     */
    int page = 0;
    /**
     * Cleared when a page comes back shorter than limit or empty. Once cleared, the adapter's
     * load-more callback stops fetching.
     */
    boolean hasMoreData = true;

    private RecyclerView recyclerView;
    private SpeedDialView speedDialView;
    private CommunicationAdapter mAdapter;
    private ExtendedFloatingActionButton extendedFAB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communication);
        if(showAllCommunications()) {
            setupToolbar("All Communications", null, true);
        } else {
            setupToolbar("Communication", null, true);
        }

        recyclerView = findViewById(R.id.communication_list_rv);
        speedDialView = findViewById(R.id.compose_action);

        extendedFAB = findViewById(R.id.compose_btn);

        // elevatedSurfaceColor must be computed here, before the action items are decorated below,
        // because decorateActionItem reads it for the label background.
        int elevation = Util.dpToPx(this,8);
        elevatedSurfaceColor = new ElevationOverlayProvider(this)
                .compositeOverlayWithThemeSurfaceColorIfNeeded(elevation);

        User user = Util.getUser(this);
        Optional<UserPermissions> permissions = AppContextHelper.getUserPermissions(this, user);

        // Both flags stay false when no permissions are found, which hides every compose control.
        // They must be set before the visibility checks below read them.
        permissions.ifPresent(userPermissions -> composeAllowed = isComposeAllowed(userPermissions));
        permissions.ifPresent(userPermissions -> showGroupChat = isGroupComposeAllowed(userPermissions));

        canSendAttachment = canSendAttachment(this, user);

        // The extended button appears only on a non-staff screen, for the user's own
        // communications, with compose allowed. It always composes a "Group" communication.
        extendedFAB.setVisibility(isThisActivityForStaff() || showAllCommunications() || !composeAllowed ? View.GONE : View.VISIBLE);

        if(extendedFAB.getVisibility() == View.VISIBLE) {
            extendedFAB.setOnClickListener( v -> {
                composeCommunication("Group");
            });
        }

        SpeedDialOverlayLayout overlay = findViewById(R.id.overlay);
        if(overlay != null) {
            // The overlay uses the surface color at 32% opacity: 255 * 0.32 = 81.6, which the cast
            // truncates to alpha 81.
            @ColorInt final int backgroundColor = ColorUtils.setAlphaComponent(
                    MaterialColors.getColor(this, R.attr.colorSurface, Color.WHITE),
                    (int) (255 * 0.32f));
            overlay.setBackgroundColor(backgroundColor);
        }

        // This is the mirror of the extended button's rule. It needs a staff screen, while that
        // button needs a non-staff one, so at most one of the two is shown, and both can be
        // hidden.
        setSpeedDialViewVisibility(isThisActivityForStaff() && composeAllowed && !showAllCommunications() ? View.VISIBLE : View.GONE);

        if(getSpeedDialViewVisibility() == View.VISIBLE) {
            Collection<SpeedDialActionItem.Builder> availableActionItems = getAvailableActionItems();
            // With two items (Broadcast plus Group), the dial opens a menu of actions. With
            // Broadcast alone, tapping the main button composes a broadcast directly, with no
            // menu. Zero items cannot occur, because Broadcast is always added.
            if(availableActionItems.size() > 1) {
                speedDialView.addAllActionItems(decorateAndBuildActionItems(availableActionItems));
                speedDialView.setOnActionSelectedListener(speedDialActionItemSelectedListener);
            } else if(availableActionItems.size() == 1) {
                speedDialView.setOnChangeListener(new CommunicationActivity.MainActionSelectedListener() {
                    @Override
                    boolean onActionSelected() {
                        composeCommunication("Broadcast");
                        return true;
                    }
                });
            }
        }

        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        // The load-more callback fetches the next page while hasMoreData holds; otherwise it only
        // calls removeItem(null). The trailing flags are read here, so they must already be set
        // above.
        mAdapter = new CommunicationAdapter(this, recyclerView, new ArrayList<>(), () -> {
            if (hasMoreData) {
                fetchData(false);
            } else {
                mAdapter.removeItem(null);
            }
        }, !showAllCommunications(), composeAllowed, canSendAttachment);

        recyclerView.setAdapter(mAdapter);
    }

    private int getSpeedDialViewVisibility() {
        return speedDialView.getVisibility();
    }

    /**
     * Adapts SpeedDialView's change listener to a single hook. Toggle changes are ignored, and a
     * tap on the main button is routed to onActionSelected.
     */
    private abstract static class MainActionSelectedListener implements SpeedDialView.OnChangeListener {

        @Override
        public void onToggleChanged(boolean isOpen) {

        }

        @Override
        public boolean onMainActionSelected() {
            return onActionSelected();
        }

        abstract boolean onActionSelected();

    }

    /**
     * The builders get their colors before create() is called, so every built item carries the
     * theme styling.
     */
    private Collection<SpeedDialActionItem> decorateAndBuildActionItems(Collection<SpeedDialActionItem.Builder> actionItems) {
        decorateActionItems(actionItems);
        return actionItems.stream()
                .map(SpeedDialActionItem.Builder::create)
                .collect(Collectors.toCollection(ArrayList::new));
    }

    private void setSpeedDialViewVisibility(int visibility) {
        speedDialView.setVisibility(visibility);
    }

    /**
     * Ids other than broadcast and group chat are ignored.
     */
    private final SpeedDialView.OnActionSelectedListener speedDialActionItemSelectedListener = actionItem -> {
        if (actionItem.getId() == R.id.action_broadcast) {
            composeCommunication("Broadcast");
        } else if (actionItem.getId() == R.id.action_group_chat) {
            composeCommunication("Group");
        }
        return false;
    };

    private int elevatedSurfaceColor;
    /**
     * Broadcast is always present and Group only when showGroupChat is true, so the list holds one
     * or two entries.
     */
    private Collection<SpeedDialActionItem.Builder> getAvailableActionItems() {
        Collection<SpeedDialActionItem.Builder> actionItems = new ArrayList<>();
        actionItems.add(createSpeedDialActionItem("Broadcast", R.id.action_broadcast, R.drawable.broadcast));
        if(showGroupChat) {
            actionItems.add(createSpeedDialActionItem("Group", R.id.action_group_chat, R.drawable.group_chat));
        }

        return actionItems;
    }

    private SpeedDialActionItem.Builder createSpeedDialActionItem(String label, int id, int resId) {
        return new SpeedDialActionItem.Builder(id, resId).setLabel(label);
    }

    private void decorateActionItems(Collection<SpeedDialActionItem.Builder> actionItems) {
        for (SpeedDialActionItem.Builder actionItem : actionItems) {
            decorateActionItem(actionItem);
        }
    }

    /**
     * Colors are resolved from the current theme on each call. White and black are used when the
     * theme lacks colorSecondary or colorOnSurface.
     */
    private void decorateActionItem(SpeedDialActionItem.Builder actionItem) {
        actionItem.setFabBackgroundColor(MaterialColors.getColor(this, R.attr.colorSecondary, Color.WHITE))
                .setLabelBackgroundColor(elevatedSurfaceColor)
                .setLabelColor(MaterialColors.getColor(this, R.attr.colorOnSurface, Color.BLACK))
                .setTheme(R.style.Theme_Default);
    }

    /**
     * The communication type and the attachment flag computed in onCreate are passed to the
     * compose screen through its intent.
     */
    private void composeCommunication(String communicationType) {
        Intent intent = ComposeCommunicationActivity.createIntent(this, canSendAttachment, communicationType);
        startActivity(intent);
    }

    public abstract boolean isComposeAllowed(UserPermissions userPermissions);
    public abstract boolean isGroupComposeAllowed(UserPermissions userPermissions);
    public abstract boolean canSendAttachment(Context context, User user);
    public abstract boolean isThisActivityForStaff();

    private boolean canSendAttachment;
    private boolean showGroupChat;
    private boolean composeAllowed;

    /**
     * Subclasses that return true switch to the school-wide endpoint and the "All Communications"
     * title. Both compose controls are then hidden, and false is passed to the adapter.
     */
    protected boolean showAllCommunications() {
        return false;
    }


    /**
     * While the extended button is visible, scrolling down (dy > 0) shrinks it to its icon.
     * Scrolling up, or dy of 0, extends it again.
     */
    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if(extendedFAB.getVisibility() == View.VISIBLE) {
                if (dy > 0) {
                    extendedFAB.shrink();
                } else {
                    extendedFAB.extend();
                }
            }
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mScrollListener != null) {
            // Registered only while attached, and removed again in onDetachedFromWindow.
            recyclerView.addOnScrollListener(mScrollListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mScrollListener != null) {
            recyclerView.removeOnScrollListener(mScrollListener);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The first page is requested only after onCreate has built mAdapter, which the response
        // callbacks write into.
        fetchData(true);
    }

    /**
     * Page is incremented when the response arrives, so a failed request is asked for again at the
     * same offset.
     */
    private void fetchData(boolean showProgress) {
        User user = Util.getUser(getBaseContext());
        AppService service = ServiceLoader.createService(AppService.class);
        Call<ZResponse> call;

        // Both endpoints take the same offset and limit, so paging works identically in either
        // mode.
        if(showAllCommunications()) {
            call = service.schoolCommunications("mobile", user.getToken(), (page * limit), limit);
        } else {
            call = service.communications("mobile", user.getToken(), (page * limit), limit);
        }

        if (showProgress) {
            showProgress(true);
        }


        call.enqueue(new CallbackHandlerImpl<Communication[]>(this, true, true, Communication[].class) {
            @Override
            protected void success(Communication[] communications) {
                page++;
                if (showProgress) {
                    CommunicationActivity.this.showProgress(false);
                }

                // removeItem(null) runs on every outcome, before any new items are added.
                mAdapter.removeItem(null);

                // A full page means more may follow. For example, 40 of 40 keeps hasMoreData true,
                // while 25 clears it. When the total is an exact multiple of 40, one extra request
                // returns empty and then clears it.
                if (communications != null && communications.length > 0) {
                    EmptyViewProvider.removeEmptyView(CommunicationActivity.this);
                    // The notification status is updated only when items actually arrive.
                    NotificationHelper.updateNotificationStatus(CommunicationActivity.this.getBaseContext(), "Communication");
                    mAdapter.addItems(new ArrayList<>(Arrays.asList(communications)));
                    hasMoreData = limit == communications.length;
                } else {
                    hasMoreData = false;
                    // page has just been raised, so page == 1 means the very first response was
                    // empty. An empty later page leaves the existing list and shows no empty view.
                    if (page == 1) {
                        EmptyViewProvider.setEmptyView(CommunicationActivity.this, "Communications Not Found");
                    }
                }
            }

            @Override
            protected void failure(Response<ZResponse> response) {
                if (showProgress) {
                    CommunicationActivity.this.showProgress(false);
                }
                // Neither page nor hasMoreData changes here, so the next load-more retries the
                // same page.
                mAdapter.removeItem(null);
            }

            @Override
            protected void failure(Throwable throwable) {
                if (showProgress) {
                    CommunicationActivity.this.showProgress(false);
                }
                mAdapter.removeItem(null);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The list, page and limit are all reset before refetching, so the reload starts at offset
        // 0 instead of appending after old items.
        mAdapter.resetItems(new ArrayList<>());
        page = 0;
        limit = DEFAULT_LIMIT;
        hasMoreData = true;

        fetchData(true);
    }

}
