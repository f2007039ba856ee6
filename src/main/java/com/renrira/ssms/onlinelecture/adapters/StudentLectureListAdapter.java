/*
 * Binds StudentLecture.Lecture entries into rows and headers for a sticky-header list. Each row
 * shows name, subject, teacher and an optional joined time. The lecture's type id, mapped through
 * LectureType, decides the subject chip tint, text color, status text, time phrase and join button
 * visibility. Row taps open the detail screen and the join button hands the lecture to the hosting
 * StudentLecturesActivity, both only when the adapter's context is that activity.
 */
package com.renrira.ssms.onlinelecture.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.elevation.ElevationOverlayProvider;
import com.renrira.ssms.R;
import com.renrira.ssms.onlinelecture.StudentLectureDetailActivity;
import com.renrira.ssms.onlinelecture.StudentLecturesActivity;
import com.renrira.ssms.onlinelecture.model.LectureType;
import com.renrira.ssms.onlinelecture.model.StudentLecture;
import com.renrira.ssms.util.Util;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Shows a student's lectures grouped under sticky headers by lecture type, with a colored subject
 * chip and a status that depends on the lecture type.
 */
public class StudentLectureListAdapter extends ArrayAdapter<StudentLecture.Lecture> implements StickyListHeadersAdapter {
    private final Context mContext;
    private final LayoutInflater mInflater;

    public StudentLectureListAdapter(Context context, List<StudentLecture.Lecture> list) {
        super(context, R.layout.online_lecture_list_item, list);
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are looked up once per inflated row and cached in the tag for recycling.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.student_lecture_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.lectureName = convertView.findViewById(R.id.lecture_name);
            viewHolder.subject = convertView.findViewById(R.id.subject_name);
            viewHolder.sections = convertView.findViewById(R.id.sections);
            viewHolder.teacher = convertView.findViewById(R.id.staff_name);
            viewHolder.joinedOn = convertView.findViewById(R.id.joined_on);
            viewHolder.timeView = convertView.findViewById(R.id.time);
            viewHolder.joinButton = convertView.findViewById(R.id.join_button);
            viewHolder.statusView = convertView.findViewById(R.id.status);
            viewHolder.statusTextView = convertView.findViewById(R.id.status_text_view);
            viewHolder.joinedOnLayout = convertView.findViewById(R.id.joined_on_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        StudentLecture.Lecture item = getItem(position);
        if (item == null) {
            return convertView;
        }

        // Listeners are reassigned on every bind so the lambdas capture this position's lecture
        // rather than the one the recycled view first showed. The detail screen is opened with the
        // lecture's pk.
        convertView.setOnClickListener(v -> {
            if (mContext instanceof StudentLecturesActivity) {
                mContext.startActivity(StudentLectureDetailActivity.createIntent(mContext, item.getPk()));
            }
        });

        // Joining goes through the activity's joinLectureWithAlert; with any other context the
        // press does nothing.
        viewHolder.joinButton.setOnClickListener(v -> {
            if (mContext instanceof StudentLecturesActivity) {
                StudentLecturesActivity activity = (StudentLecturesActivity) mContext;
                activity.joinLectureWithAlert(item);
            }
        });

        // The joined-time layout is shown only when a joined time exists; otherwise the whole
        // layout is hidden.
        if (!TextUtils.isEmpty(item.getJoined_on())) {
            viewHolder.joinedOnLayout.setVisibility(View.VISIBLE);
            viewHolder.joinedOn.setText(item.getJoined_on());
        } else {
            viewHolder.joinedOnLayout.setVisibility(View.GONE);
        }

        // This valueOf takes the numeric type id. A null result skips the whole styling block
        // below.
        LectureType type = LectureType.valueOf(item.getTypeId());
        if (type != null) {
            // The subject view's own background drawable is tinted in place with SRC_IN, which
            // replaces its color but keeps its shape. Every branch sets a tint, so a recycled chip
            // never keeps the color of another type.
            Drawable unwrappedDrawable = viewHolder.subject.getBackground();
            viewHolder.statusView.setVisibility(View.GONE);

            switch (type) {
                case UPCOMING: {
                    // Only this branch makes statusView visible; it is hidden above for the others.
                    viewHolder.statusView.setVisibility(View.VISIBLE);
                    unwrappedDrawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.list_green), PorterDuff.Mode.SRC_IN));
                    viewHolder.joinButton.setVisibility(View.GONE);
                    viewHolder.statusTextView.setText("live");
                    // The time line reads "at <start>" for upcoming and past lectures and "since
                    // <start>" for ongoing ones. String.format without a locale uses the default
                    // one.
                    viewHolder.timeView.setText(String.format("at %s", item.getStartDateTime()));
                    viewHolder.subject.setTextColor(ContextCompat.getColor(getContext(), R.color.list_green_on_color));
                }
                break;
                case ONGOING: {
                    // Only an ongoing lecture flagged live gets a visible join button, and every
                    // other branch hides it. Example: an ONGOING lecture with isLiveLecture false
                    // shows the yellow chip and the "since" time but no button.
                    viewHolder.joinButton.setVisibility(item.isLiveLecture() ? View.VISIBLE : View.GONE);
                    unwrappedDrawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.list_yellow), PorterDuff.Mode.SRC_IN));
                    viewHolder.statusTextView.setText("live");
                    viewHolder.timeView.setText(String.format("since %s", item.getStartDateTime()));
                    viewHolder.subject.setTextColor(ContextCompat.getColor(getContext(), R.color.list_yellow_on_color));
                }
                break;
                case PAST: {
                    viewHolder.joinButton.setVisibility(View.GONE);
                    viewHolder.statusTextView.setText("was live");
                    unwrappedDrawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.list_grey), PorterDuff.Mode.SRC_IN));
                    viewHolder.timeView.setText(String.format("at %s", item.getStartDateTime()));
                    viewHolder.subject.setTextColor(ContextCompat.getColor(getContext(), R.color.list_grey_on_color));
                }
                break;
                // WAITING clears timeView, so a recycled row does not keep the previous lecture's
                // time text.
                case WAITING:
                    viewHolder.joinButton.setVisibility(View.GONE);
                    viewHolder.timeView.setText("");
                    unwrappedDrawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.list_red), PorterDuff.Mode.SRC_IN));
                    viewHolder.statusTextView.setText("Waiting to get live");
                    viewHolder.subject.setTextColor(ContextCompat.getColor(getContext(), R.color.list_red_on_color));
                    break;
            }
        }

        // Texts common to every type are set after the styling, and whether or not the type was
        // recognized.
        viewHolder.lectureName.setText(item.getName());
        viewHolder.subject.setText(item.getSubject());
        viewHolder.teacher.setText(item.getTeacher());

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder headerViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.student_lecture_list_header, parent, false);

            // The header background is computed once, at inflation: the theme surface color with
            // the elevation overlay for 8 dp, applied only when the theme calls for overlays.
            // Recycled headers keep it.
            float size = Util.dpToPx(getContext(), 8);

            convertView.setBackgroundColor(new ElevationOverlayProvider(getContext()).compositeOverlayWithThemeSurfaceColorIfNeeded(size, convertView));

            headerViewHolder = new HeaderViewHolder();
            headerViewHolder.headerName = convertView.findViewById(R.id.header);
            convertView.setTag(headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder) convertView.getTag();
        }

        StudentLecture.Lecture item = getItem(position);
        // The header shows the item's type label while grouping uses its type id, so all items
        // with one id should carry the same label.
        headerViewHolder.headerName.setText(item.getLectureType());

        return convertView;
    }

    @Override
    public long getHeaderId(int itemPosition) {
        StudentLecture.Lecture item = getItem(itemPosition);
        // Headers group by lecture type id, so the list must be sorted by that id for each group to
        // show one header. Null items fall into group 0.
        return item == null ? 0 : item.getTypeId();
    }

    private static class ViewHolder {
        public TextView lectureName;
        public TextView sections;
        public TextView teacher;
        public TextView subject;
        public TextView joinedOn;
        public TextView timeView;
        public View joinButton;
        private View joinedOnLayout;
        public TextView statusTextView;
        public ImageView statusView;
    }

    private static class HeaderViewHolder {
        public TextView headerName;
    }

}
