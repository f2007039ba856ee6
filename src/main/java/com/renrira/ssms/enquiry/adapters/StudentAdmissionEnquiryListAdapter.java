/*
 * Binds paged AdmissionEnquiry rows in the footer adapter; each row shows the name, the class, the
 * father's name with the mobile number, and the date. When editing is allowed, a tap starts
 * AddOrEditAdmissionEnquiryActivity for a result, with the enquiry as its "enquiry" extra, and
 * that screen answers RESULT_OK after a save.
 */
package com.renrira.ssms.enquiry.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrira.ssms.R;
import com.renrira.ssms.enquiry.AddOrEditAdmissionEnquiryActivity;
import com.renrira.ssms.enquiry.StaffEnquiryListActivity;
import com.renrira.ssms.enquiry.model.AdmissionEnquiry;
import com.renrira.ssms.scroll.AbstractRecyclerViewFooterAdapter;
import com.renrira.ssms.scroll.OnLoadMoreListener;

import java.util.List;

/**
 * Admission enquiries; with edit allowed a tap opens the enquiry for editing, and the list asks
 * for the next page at its end.
 */
public class StudentAdmissionEnquiryListAdapter extends AbstractRecyclerViewFooterAdapter<AdmissionEnquiry> {
    private final Activity activity;
    private final boolean canEditEnquiry;

    public StudentAdmissionEnquiryListAdapter(Activity activity, RecyclerView recyclerView, List<AdmissionEnquiry> enquiries,
                                              OnLoadMoreListener onLoadMoreListener, boolean canEditEnquiry) {
        super(activity, recyclerView, enquiries, onLoadMoreListener);
        this.activity = activity;
        this.canEditEnquiry = canEditEnquiry;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.enquiry_list_item, parent, false);
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract; the row's
        // views are found at bind time instead of being cached.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        AdmissionEnquiry enquiry = getItem(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.enquiry_name)).setText(enquiry.getName());
        ((TextView) view.findViewById(R.id.enquiry_class)).setText(enquiry.getClassname());
        ((TextView) view.findViewById(R.id.enquiry_parent)).setText(String.format("%s · %s", enquiry.getFather_name(), enquiry.getMobile()));
        ((TextView) view.findViewById(R.id.enquiry_date)).setText(enquiry.getDate());
        // The listener is set, or cleared with null, on every bind, so a recycled row never keeps
        // a tap meant for an earlier enquiry. The result comes back to the given activity under
        // StaffEnquiryListActivity.REQUEST_CODE_UPDATE.
        view.setOnClickListener(canEditEnquiry ? v -> activity.startActivityForResult(
                new Intent(activity, AddOrEditAdmissionEnquiryActivity.class).putExtra("enquiry", enquiry),
                StaffEnquiryListActivity.REQUEST_CODE_UPDATE) : null);
    }
}
