/*
 * Turns lecture report entries into rows for a sticky-header list, one per student, showing name,
 * father's name, badge chips, joined and viewed times and durations, and a call button. Headers
 * group adjacent rows by class name through getHeaderId and getHeaderView. Pressing call builds a
 * list of numbers from the item's contact object through getContacts. Depending on how many
 * numbers it finds, it dials directly, opens a selector dialog or shows a notice. The selector
 * helper is created on first need and kept for later presses.
 */
package com.renrira.ssms.onlinelecture.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.onlinelecture.model.LectureReportListItem;
import com.renrira.ssms.util.DialogContactSelectorUtils;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class StaffLectureReportListAdapter extends ArrayAdapter<LectureReportListItem> implements StickyListHeadersAdapter {
    private final Context mContext;
    private final List<LectureReportListItem> reportList;
    private final LayoutInflater mInflater;
    /**
     * Created on the first call press that finds more than one number, then reused by every row of
     * this adapter.
     */
    private DialogContactSelectorUtils selectorUtils;


    private boolean isLiveLecture;

    public StaffLectureReportListAdapter(Context context, List<LectureReportListItem> list) {
        super(context, R.layout.lecture_report_list_item, list);
        mContext = context;
        reportList = list;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are looked up once per inflated row and cached in the tag; recycled rows reuse
        // that holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.lecture_report_list_item, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.studentName = convertView.findViewById(R.id.student_name);
            viewHolder.fatherName = convertView.findViewById(R.id.father_name);
            viewHolder.callButton = convertView.findViewById(R.id.call_button);
            viewHolder.joinedTimingTextView = convertView.findViewById(R.id.joined_on);
            viewHolder.viewedTimingTextView = convertView.findViewById(R.id.viewed_on);
            viewHolder.joinedDuration = convertView.findViewById(R.id.joined_duration);
            viewHolder.viewedDuration = convertView.findViewById(R.id.viewed_duration);

            viewHolder.joinedOnView = convertView.findViewById(R.id.joined_on_view);
            viewHolder.viewedOnView = convertView.findViewById(R.id.viewed_on_view);
            viewHolder.viewedDurationView = convertView.findViewById(R.id.viewed_duration_view);
            viewHolder.joinedDurationView = convertView.findViewById(R.id.joined_duration_view);

            viewHolder.newStudentView = convertView.findViewById(R.id.newStudentChip);
            viewHolder.studentStruckOffView = convertView.findViewById(R.id.struckOffStudentChip);

            viewHolder.chipsView = convertView.findViewById(R.id.chips);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        LectureReportListItem item = getItem(position);
        // A null entry returns the recycled row as it is, without binding.
        if (item == null) {
            return convertView;
        }

        // The chip container shows when either badge applies, and each badge is toggled on its
        // own, so a student can show both.
        boolean showViews = item.isNewStudent() || item.isStudentStruckOff();
        viewHolder.chipsView.setVisibility(showViews ? View.VISIBLE : View.GONE);
        viewHolder.newStudentView.setVisibility(item.isNewStudent() ? View.VISIBLE : View.GONE);
        viewHolder.studentStruckOffView.setVisibility(item.isStudentStruckOff() ? View.VISIBLE : View.GONE);

        viewHolder.studentName.setText(item.getName());
        viewHolder.fatherName.setText(item.getFather_name());

        // The listener is replaced on every bind so a recycled button acts on this row's item.
        // Contacts are rebuilt from the item at press time, not at bind time.
        viewHolder.callButton.setOnClickListener(v -> {
            List<JsonObject> contacts = getContacts(item.getContacts());
            // One number dials at once through ACTION_DIAL, which opens the dialer without placing
            // the call. Several numbers go to a chooser dialog, and none shows a notice. Example:
            // an object with only mobile and father_phone set yields two entries and opens the
            // selector.
            if (contacts.size() == 1) {
                JsonObject contact = contacts.get(0);
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.get("mobile").getAsString()));
                mContext.startActivity(intent);
            } else if (contacts.size() > 1) {
                if (selectorUtils == null) {
                    selectorUtils = new DialogContactSelectorUtils(parent.getContext());
                }
                selectorUtils.showDialog(contacts);
            } else {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mContext);
                builder.setMessage("No contact to call.");
                builder.setPositiveButton("Ok", null);
                builder.show();
            }
        });

        // Each value is shown or hidden on its own, so a row can show a join time but no view
        // time.
        setTextOnTextView(item.getViewed_on(), viewHolder.viewedTimingTextView, viewHolder.viewedOnView);
        setTextOnTextView(item.getJoined_on(), viewHolder.joinedTimingTextView, viewHolder.joinedOnView);
        setTextOnTextView(item.getJoinDuration(), viewHolder.joinedDuration, viewHolder.joinedDurationView);
        setTextOnTextView(item.getViewDuration(), viewHolder.viewedDuration, viewHolder.viewedDurationView);

        return convertView;
    }


    /**
     * An empty or null value hides the whole container and still writes "-", so a recycled row
     * keeps no earlier student's text behind the hidden view.
     */
    private void setTextOnTextView(String text, TextView textView, View container) {
        if (!TextUtils.isEmpty(text)) {
            container.setVisibility(View.VISIBLE);
            textView.setText(text);
        } else {
            container.setVisibility(View.GONE);
            textView.setText("-");
        }
    }


    /**
     * Returns numbers in a fixed order: Primary, Secondary, Father, Mother. Each is a new object
     * with the number under "mobile" and a label under "type", the shape the dial code and the
     * selector receive. Absent fields are skipped, and a null input gives an empty list.
     */
    private List<JsonObject> getContacts(JsonObject contactObject) {
        List<JsonObject> contacts = new ArrayList<>();
        if (contactObject == null) return contacts;

        if (contactObject.has("mobile") && !contactObject.get("mobile").isJsonNull()) {
            JsonObject contact = new JsonObject();
            // A key with a JSON null value counts as no number.
            contact.addProperty("mobile", contactObject.get("mobile").getAsString());
            contact.addProperty("type", "Primary");
            contacts.add(contact);
        }

        if (contactObject.has("phone") && !contactObject.get("phone").isJsonNull()) {
            JsonObject contact = new JsonObject();
            contact.addProperty("mobile", contactObject.get("phone").getAsString());
            contact.addProperty("type", "Secondary");
            contacts.add(contact);
        }

        if (contactObject.has("father_phone") && !contactObject.get("father_phone").isJsonNull()) {
            JsonObject contact = new JsonObject();
            contact.addProperty("mobile", contactObject.get("father_phone").getAsString());
            contact.addProperty("type", "Father");
            contacts.add(contact);
        }

        if (contactObject.has("mother_phone") && !contactObject.get("mother_phone").isJsonNull()) {
            JsonObject contact = new JsonObject();
            contact.addProperty("mobile", contactObject.get("mother_phone").getAsString());
            contact.addProperty("type", "Mother");
            contacts.add(contact);
        }

        return contacts;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder headerViewHolder;
        if (convertView == null) {
            // Header views use their own layout and holder, kept apart from row views.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lecture_report_list_header, parent, false);
            headerViewHolder = new HeaderViewHolder();
            headerViewHolder.headerName = convertView.findViewById(R.id.header);
            convertView.setTag(headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder) convertView.getTag();
        }

        LectureReportListItem item = getItem(position);
        // Items with no class name get a blank header, matching header id 0 in getHeaderId.
        if (item == null || TextUtils.isEmpty(item.getClass_name())) {
            headerViewHolder.headerName.setText(null);
        } else {
            headerViewHolder.headerName.setText(item.getClass_name());
        }

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        LectureReportListItem item = getItem(position);
        if (item == null || TextUtils.isEmpty(item.getClass_name())) {
            return 0;
        }
        return item.getClass_name().hashCode();
    }

    private static class ViewHolder {
        public View newStudentView;
        public View studentStruckOffView;
        public TextView studentName;
        public TextView fatherName;
        public ImageButton callButton;

        public TextView joinedTimingTextView;
        public TextView viewedTimingTextView;

        public TextView joinedDuration;
        public TextView viewedDuration;

        public View joinedOnView;
        public View viewedOnView;
        public View viewedDurationView;
        public View joinedDurationView;
        public View chipsView;
    }

    private static class HeaderViewHolder {
        public TextView headerName;
    }

    public boolean isLiveLecture() {
        return isLiveLecture;
    }

    public void setLiveLecture(boolean liveLecture) {
        isLiveLecture = liveLecture;
    }
}
