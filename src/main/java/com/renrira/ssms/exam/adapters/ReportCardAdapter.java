/*
 * Binds each ReportCard's name into a report_card_item row within the paging footer adapter, and
 * wires the row's download button to the hosting ReportCardActivity.
 */
package com.renrira.ssms.exam.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrira.ssms.R;
import com.renrira.ssms.common.model.ReportCard;
import com.renrira.ssms.exam.ReportCardActivity;
import com.renrira.ssms.scroll.AbstractRecyclerViewFooterAdapter;
import com.renrira.ssms.scroll.OnLoadMoreListener;

import java.util.List;

/**
 * The student's report cards, loaded a page at a time; a row's download button has
 * ReportCardActivity download and open the card.
 */
public class ReportCardAdapter extends AbstractRecyclerViewFooterAdapter<ReportCard> {

    /**
     * Taking a ReportCardActivity rather than any Context, and handing it to the superclass, is
     * what the click handler below relies on when it casts context back to that type.
     */
    public ReportCardAdapter(ReportCardActivity activity, RecyclerView recyclerView, List<ReportCard> reportCards,
                             OnLoadMoreListener onLoadMoreListener) {
        super(activity, recyclerView, reportCards, onLoadMoreListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_card_item, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        ReportCard reportCard = getItem(position);
        ((TextView) holder.itemView.findViewById(R.id.report_card_name)).setText(reportCard.getName());
        // The listener is set on every bind with this row's card, so a recycled row downloads the
        // card it now shows rather than the one it held before.
        holder.itemView.findViewById(R.id.download_report_card)
                .setOnClickListener(v -> ((ReportCardActivity) context).getReportCardBy(reportCard));
    }
}
