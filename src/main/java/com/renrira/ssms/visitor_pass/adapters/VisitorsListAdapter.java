/*
 * Feeds a RecyclerView with visitor rows and keeps two lists: originalVisitorList holds every
 * visitor added, and visitorList holds only those passing the current filter, which is what the
 * rows show. addNewList appends to both lists, and setFilter rebuilds the shown list from the full
 * one through DiffUtil. Each row's view holder reacts to swipe callbacks by animating its card's
 * top-left corner. When a swipe completes, it toggles the visitor's inside state, which stamps a
 * time, refreshes and refilters the lists, and sends the new status through AppServiceRepository.
 */
package com.renrira.ssms.visitor_pass.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.core.math.MathUtils;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.renrira.ssms.R;
import com.renrira.ssms.extended.SwipeToTagCallback;
import com.renrira.ssms.service.AppServiceRepository;
import com.renrira.ssms.visitor_pass.VisitorSwipeActionDrawable;
import com.renrira.ssms.visitor_pass.model.Visitor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class VisitorsListAdapter extends RecyclerView.Adapter<VisitorsListAdapter.VisitorItemVH> {

    /**
     * Keeps only visitors whose isInside() is true; it is used when the filter is
     * FILTER_VISITOR_INSIDE.
     */
    private static final java.util.function.Predicate<Visitor> INSIDE_VISITOR_FILTER =
            visitor -> visitor.isInside();

    /**
     * filterVisitorList treats any value other than FILTER_VISITOR_INSIDE the same as no filter.
     */
    public static final int
            FILTER_VISITOR_NONE = 0x24F,
            FILTER_VISITOR_INSIDE = 0x2D9;

    /**
     * With SOURCE retention, the IntDef check exists only for lint at build time; nothing checks
     * the value at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({FILTER_VISITOR_NONE, FILTER_VISITOR_INSIDE})
    public @interface VisitorFilter {}

    /**
     * Adapter positions index into this list, so it must change only together with matching notify
     * calls.
     */
    private final List<Visitor> visitorList;
    private final List<Visitor> originalVisitorList;
    private final AppServiceRepository appServiceRepository;

    @VisitorFilter
    private int mVisitorFilter = FILTER_VISITOR_NONE;

    public VisitorsListAdapter(final AppServiceRepository appServiceRepository) {
        this.appServiceRepository = appServiceRepository;
        this.visitorList = new ArrayList<>();
        this.originalVisitorList = new ArrayList<>();
    }

    @NonNull
    @Override
    public VisitorItemVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.visitor_list_item, parent, false);
        return new VisitorItemVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VisitorItemVH holder, int position) {
        holder.bind(visitorList.get(position));
    }

    public void setFilter(@VisitorFilter int filter) {
        mVisitorFilter = filter;
        updateList();
    }

    /**
     * The diff is computed before visitorList is cleared and refilled; calculateDiff runs
     * synchronously, so it compares the old shown rows with the new filtered ones, and
     * dispatchUpdatesTo then sends the matching insert, remove and change notifications.
     */
    private void updateList() {
        List<Visitor> filteredVisitors = filterVisitorList(originalVisitorList, mVisitorFilter);
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new VisitorsDiffUtilCallback(visitorList, filteredVisitors));
        visitorList.clear();
        visitorList.addAll(filteredVisitors);
        diffResult.dispatchUpdatesTo(this);
    }


    /**
     * Both lists are searched with equals, so the shown entry and the full-list entry each get the
     * same timestamp even if they are distinct objects; the row is redrawn and the shown list
     * refiltered, and the server is told too.
     */
    private void updateVisitor(Visitor visitor, boolean isInside) {
        final LocalTime time = LocalTime.now();
        visitorList.stream()
                .filter(v -> v.equals(visitor))
                .findFirst()
                .ifPresent(v -> v.setInsideTime(time));

        originalVisitorList.stream()
                .filter(v -> v.equals(visitor))
                .findFirst()
                .ifPresent(v -> v.setInsideTime(time));
        // The inside flag is set on the passed object after the timestamps, and the time is
        // stamped both when a visitor enters and when one leaves.
        visitor.setInside(isInside);
        // Redraws the row at its current position before updateList refilters, which can move or
        // drop it; for example, under the inside filter a visitor switched to outside is removed
        // there.
        notifyItemChanged(visitorList.indexOf(visitor));
        updateList();
        // Local state has already changed before this call, and the empty callback does nothing
        // with the server's reply.
        appServiceRepository.updateVisitorStatus(visitor.getPk(), isInside, updated -> { });
    }

    /**
     * Appends rather than replaces, so adding a visitor twice keeps both copies. Only the filtered
     * part is inserted at the end of the shown list: for example, with 5 rows shown and 3 of the
     * new visitors passing the filter, the insert starts at 8 - 3 = 5 with a count of 3.
     */
    public void addNewList(Collection<Visitor> newVisitorList) {
        originalVisitorList.addAll(new ArrayList<>(newVisitorList));

        List<Visitor> filteredVisitors = filterVisitorList(newVisitorList, mVisitorFilter);
        visitorList.addAll(filteredVisitors);
        notifyItemRangeInserted(visitorList.size() - filteredVisitors.size(), filteredVisitors.size());
    }

    /**
     * Returns a new list and never changes the input; an empty collection gives an empty list.
     */
    private List<Visitor> filterVisitorList(Collection<Visitor> visitors, @VisitorFilter int visitorFilter) {
        java.util.function.Predicate<Visitor> predicate;
        if (visitorFilter == FILTER_VISITOR_INSIDE) {
            predicate = INSIDE_VISITOR_FILTER;
        } else {
            predicate = visitor -> true;
        }
        return visitors.stream()
                .filter(predicate)
                .collect(Collectors.toList());
    }

    @Override
    public int getItemCount() {
        return visitorList.size();
    }

    /**
     * A non-static inner class, so onRebounded can call the adapter's updateVisitor on its own
     * visitor.
     */
    class VisitorItemVH extends RecyclerView.ViewHolder implements SwipeToTagCallback.ReboundableViewHolder {
        private Visitor visitor;

        private final TextView visitorName;
        private final TextView visitorsAddress;
        private final TextView visitorPurpose;
        private final TextView visitorContact;
        private final TextView visitorEmail;
        private final ImageView visitorImage;

        private final MaterialCardView cardView;

        /**
         * The full top-left radius from R.dimen.DP_20; the corner size passed in is a factor from
         * 0 to 1 that is multiplied by it.
         */
        private final float insideVisitorCornerSize;

        public VisitorItemVH(@NonNull View itemView) {
            super(itemView);
            // Puts the swipe action drawable behind the row, so it shows where onDrag slides the
            // card aside.
            itemView.getRootView().setBackground( new VisitorSwipeActionDrawable(itemView.getRootView().getContext()));
            insideVisitorCornerSize = itemView.getResources().getDimension(R.dimen.DP_20);

            visitorName = itemView.findViewById(R.id.visitor_name);
            visitorsAddress = itemView.findViewById(R.id.visitor_address);
            visitorPurpose = itemView.findViewById(R.id.visitor_purpose);
            visitorContact = itemView.findViewById(R.id.visitor_contact);
            visitorEmail = itemView.findViewById(R.id.visitor_email);
            visitorImage = itemView.findViewById(R.id.visitor_img);

            cardView = itemView.findViewById(R.id.cardView);
        }

        /**
         * Inside visitors are drawn activated with the full top-left radius, and outside visitors
         * with a square corner.
         */
        public void updateViewHolderState(boolean isInside) {
            itemView.setActivated(isInside);
            updateCardViewTopLeftCornerSize(isInside ? 1f: 0);
        }


        /**
         * String.valueOf turns a null email into the text "null". Glide is tied to the application
         * context rather than to the row's view.
         */
        public void bind(Visitor visitor) {
            this.visitor = visitor;
            visitorName.setText(visitor.getName());
            visitorsAddress.setText(this.visitor.getAddress());
            visitorContact.setText(this.visitor.getPhone());
            visitorPurpose.setText(this.visitor.getPurpose());
            visitorEmail.setText(String.valueOf(this.visitor.getEmail()));

            Glide.with(itemView.getContext().getApplicationContext())
                    .load(this.visitor.getImage())
                    .into(visitorImage);

            updateViewHolderState( this.visitor.isInside() );
        }


        /**
         * The corner animates from the current state toward the opposite one: percent is clamped
         * to 0..1, and for an inside visitor at 25 percent the factor is |1 - 0.25| = 0.75, while
         * for an outside visitor it is 0.25. Once the offset reaches maxOffset, only the activated
         * state flips to preview the result; the visitor itself changes later, in onRebounded.
         */
        @Override
        public void onReboundOffsetChanged(Float currentOffset, Float maxOffset, Boolean isDismissed) {
            if (isDismissed)  {
                return;
            }

            final boolean isInside = visitor.isInside();
            final float percent = currentOffset / maxOffset;
            final float clamp = MathUtils.clamp(percent, 0, 1);

            updateCardViewTopLeftCornerSize( Math.abs((isInside ? 1f : 0) - clamp) );
            boolean isExecuteThreshold = currentOffset >= maxOffset;
            if (!isExecuteThreshold)
                return;

            itemView.setActivated(!isInside);
        }

        @Override
        public void onRebounded() {
            Log.e("VisitorsListAdapter", "Instant: "+LocalTime.now().format(DateTimeFormatter.ISO_LOCAL_TIME));
            updateVisitor(visitor, !visitor.isInside());
        }

        /**
         * Moves only the card, leaving the row's background drawable in place.
         */
        @Override
        public void onDrag(float distance) {
            cardView.setTranslationX(distance);
        }

        /**
         * Starts from a default ShapeAppearanceModel each time, so only the top-left corner gets a
         * size and any other corner styling on the card is replaced.
         */
        private void updateCardViewTopLeftCornerSize(Float targetSize) {
            cardView.setShapeAppearanceModel(new ShapeAppearanceModel().toBuilder()
                    .setTopLeftCornerSize(targetSize * insideVisitorCornerSize)
                    .build());
        }
    }
}
