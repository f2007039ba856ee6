/*
 * Shows a bottom sheet for the signed-in user with their round photo, name and title, plus links
 * to add an account, manage accounts, open settings or see notifications. Each link closes the
 * sheet and then starts its activity from the sheet's own context. When more than one account is
 * cached, a grid lists the other accounts. Tapping one switches to it, using the cached institute.
 */
package com.renrira.ssms.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.renrira.ssms.Interfaces.IProgressIndicator;
import com.renrira.ssms.LoginActivity;
import com.renrira.ssms.R;
import com.renrira.ssms.app.AppSettingActivity;
import com.renrira.ssms.app.NotificationListActivity;
import com.renrira.ssms.app.UserAccountActivity;
import com.renrira.ssms.app.adapter.UserIconAdapter;
import com.renrira.ssms.app.helper.AppContextHelper;
import com.renrira.ssms.app.helper.CacheHelper;
import com.renrira.ssms.app.model.Institute;
import com.renrira.ssms.extended.ExpandableHeightGridView;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.Util;

import java.util.List;
import java.util.stream.Collectors;

public class BottomDialogUserAccount {
    /**
     * Created on the first showDialog and kept afterwards, so later calls reuse the dialog built
     * for the first activity; the protected launchers below read its context, so showDialog must
     * run before them.
     */
    private Dialog mDialog;

    public void showDialog(Activity activity, User user, IProgressIndicator indicator) {
        if (mDialog == null) {
            mDialog = new BottomSheetDialog(activity);
        }

        // The content view is set again on every call, so each showing gets new views with no
        // listeners left from before.
        mDialog.setContentView(R.layout.bottom_dialog_user_account);
        mDialog.setCancelable(true);

        // Each link closes the sheet before it starts the next screen.
        mDialog.findViewById(R.id.add_account).setOnClickListener(v -> {
            mDialog.dismiss();
            addAccount();
        });

        mDialog.findViewById(R.id.manage_accounts).setOnClickListener(v -> {
            mDialog.dismiss();
            manageAccounts();
        });

        mDialog.findViewById(R.id.settings).setOnClickListener(v -> {
            mDialog.dismiss();
            settings();
        });

        mDialog.findViewById(R.id.notifications).setOnClickListener(v -> {
            mDialog.dismiss();
            notifications();
        });

        List<User> userList = CacheHelper.getUserList(activity);

        ExpandableHeightGridView expandableHeightGridView = mDialog.findViewById(R.id.user_grid_view);

        // The grid appears only when more than one account is cached. With three cached accounts,
        // one of them the current user, the filter leaves two icons. The click position indexes
        // otherUserList, the same list the adapter shows.
        if (userList.size() > 1) {
            List<User> otherUserList = userList.stream().filter(it -> !it.hasSameUserPkAs(user)).collect(Collectors.toList());
            expandableHeightGridView.setExpanded(true);
            expandableHeightGridView.setAdapter(new UserIconAdapter(activity, otherUserList));

            expandableHeightGridView.setOnItemClickListener((parent, view, position, id) -> {
                // The institute is read from the cache when the icon is tapped, not when the sheet
                // opens.
                Institute institute = CacheHelper.getInstitute(activity);
                Util.switchUser(activity, otherUserList.get(position), institute, indicator);
                mDialog.dismiss();
            });
        } else {
            expandableHeightGridView.setVisibility(View.GONE);
        }

        ImageView image = mDialog.findViewById(R.id.image);
        TextView name = mDialog.findViewById(R.id.name);
        TextView info = mDialog.findViewById(R.id.info);

        // The photo is cropped to a circle, and the user icon shows until it loads.
        Glide.with(activity.getApplicationContext())
                .load(user.getPhoto())
                .transform(new CircleCrop())
                .placeholder(AppCompatResources.getDrawable(activity, R.drawable.ic_user))
                .into(image);

        name.setText(user.getName());
        info.setText(user.getTitle());
        image.setOnClickListener(v -> viewProfile());

        mDialog.show();
    }

    protected void viewProfile() {
        AppContextHelper.openCurrentUserProfile(mDialog.getContext());
    }

    protected void notifications() {
        NotificationListActivity.start(mDialog.getContext());
    }

    protected void settings() {
        AppSettingActivity.start(mDialog.getContext());
    }

    protected void manageAccounts() {
        UserAccountActivity.start(mDialog.getContext());
    }

    protected void addAccount() {
        LoginActivity.start(mDialog.getContext());
    }
}
