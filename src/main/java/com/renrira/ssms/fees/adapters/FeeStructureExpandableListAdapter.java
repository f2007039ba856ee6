/*
 * Feeds an expandable list with fee structures as groups and their line items as children. The
 * constructor combines the caller's hideHeads flag with the student module's fee setting. When
 * heads are hidden, every group reports zero children and its header keeps only the amount, with
 * no title and no expand arrow. Group and child views of the same group take the same color from a
 * rotating palette indexed by group position. Views are reused through convertView without a
 * holder, so every bind looks each view up again.
 */
package com.renrira.ssms.fees.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.material.color.MaterialColors;
import com.renrira.ssms.R;
import com.renrira.ssms.app.helper.AppContextHelper;
import com.renrira.ssms.app.model.student.StudentAppSetting;
import com.renrira.ssms.model.FeeStructure;
import com.renrira.ssms.model.FeeStructureLineItem;
import com.renrira.ssms.user.helper.AppSetting;
import com.renrira.ssms.util.Util;

public class FeeStructureExpandableListAdapter extends BaseExpandableListAdapter {
    private final LayoutInflater inflater;
    private final FeeStructure[] parentItems;
    private final Activity activity;
    private boolean hideHeads;
    /**
     * Indexed by group position modulo its seven entries, so groups 0 and 7 both get list_green
     * and group 9 gets 9 % 7 = 2, list_indigo.
     */
    private final int[] backgrounds = {R.color.list_green, R.color.list_red, R.color.list_indigo, R.color.list_blue, R.color.list_brown, R.color.list_yellow, R.color.list_lime};

    public FeeStructureExpandableListAdapter(Activity activity, FeeStructure[] parentItems, boolean hideHeads) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.parentItems = parentItems;
        // The student fee setting can force heads hidden even when the caller passes false; with
        // any other setting type or no fee setting, the caller's flag stands.
        this.hideHeads = hideHeads;
        // Settings are resolved from the role of the user returned by Util.getUser, so the same
        // adapter hides or shows heads differently per role.
        AppSetting setting = AppContextHelper.getModuleSettings(activity, Util.getUser(activity).getRole());
        if(setting instanceof StudentAppSetting){
            StudentAppSetting studentAppSetting = (StudentAppSetting) setting;
            if(studentAppSetting.getFeeSetting() != null){
                this.hideHeads = hideHeads || studentAppSetting.getFeeSetting().isHide_due_heads();
            }
        }
    }

    @Override
    public int getGroupCount() {
        return parentItems.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reporting zero children means no group can show children, so getChild and getChildView
        // are never asked for rows in hidden mode.
        return hideHeads ? 0 : parentItems[groupPosition].getItems().length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parentItems[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes straight into the items array, so childPosition must stay below getChildrenCount
        // for the same group.
        return parentItems[groupPosition].getItems()[childPosition];
    }

    @Override
    public long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups (the first child of every group is 0); hasStableIds
        // returns false, so the list does not rely on these ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Inflated with a null root, so layout params declared on the layout's root element
            // are not applied to the returned view.
            view = inflater.inflate(R.layout.fee_structure_list_group, null);
        }
        FeeStructure item = parentItems[groupPosition];
        View titleBackground = view.findViewById(R.id.fee_title_caption_background);
        // Uses the same palette index as the child sidebar, which visually ties each group's
        // children to their header.
        titleBackground.setBackgroundResource(backgrounds[groupPosition % backgrounds.length]);

        TextView title = view.findViewById(R.id.fee_title);
        TextView amount = view.findViewById(R.id.fee_amount);
        ImageView indicator = view.findViewById(R.id.drop_down_icon);

        title.setText(item.getTitle());
        amount.setText(Util.formatRupee(activity, item.getAmount()));

        // Both branches set the background because a reused view may still carry the other
        // expansion state.
        if(isExpanded){
            view.setBackgroundColor(AppCompatResources.getColorStateList(parent.getContext(), R.color.material_on_surface_emphasis_medium).getDefaultColor());
        } else {
            view.setBackgroundColor(MaterialColors.getColor(view, R.attr.colorSurface));
        }

        // hideHeads is only assigned in the constructor, so a reused group view never has to
        // switch from hidden back to shown.
        if (hideHeads) {
            title.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);

            if(isExpanded){
                indicator.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.ic_baseline_keyboard_arrow_up_24));
            } else {
                indicator.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.ic_keyboard_arrow_down));
            }
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.fee_structure_list_item, null);
        }
        FeeStructureLineItem item = parentItems[groupPosition].getItems()[childPosition];
        TextView title = view.findViewById(R.id.fee_list_item_title);
        TextView dueDate = view.findViewById(R.id.fee_list_item_due_date);
        TextView amount = view.findViewById(R.id.fee_list_item_amount);
        TextView remarksTextView = view.findViewById(R.id.remarks);
        View remarks = view.findViewById(R.id.remarksView);
        View sidebarBackground = view.findViewById(R.id.sidebar);
        sidebarBackground.setBackgroundResource(backgrounds[groupPosition % backgrounds.length]);

        title.setText(item.getTitle());
        // The due date is shown as the model's string, with no parsing or reformatting.
        dueDate.setText(String.format("Due: %s", item.getDue_date()));
        amount.setText(Util.formatRupee(activity, item.getAmount()));
        remarksTextView.setText(item.getRemarks());
        // Null or empty remarks hide the whole remarks container; visibility is set on every bind
        // because views are reused.
        remarks.setVisibility(TextUtils.isEmpty(item.getRemarks()) ? View.GONE : View.VISIBLE);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Line items are display only, so taps on children are not treated as selections.
        return false;
    }

}
