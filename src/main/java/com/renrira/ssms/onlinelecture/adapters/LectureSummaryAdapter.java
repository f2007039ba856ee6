/*
 * Feeds a list of per-subject lecture summaries to a list view, one row per subject. getView
 * inflates each row once and caches a SummarySubjectViewHolder in the view's tag. On every call it
 * binds the subject's name, total count, joined and missed counts and two progress bars, then
 * plays an entrance animation on the row. The holder keeps the row view so animateView can animate
 * the whole item.
 */
package com.renrira.ssms.onlinelecture.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.renrira.ssms.R;
import com.renrira.ssms.onlinelecture.model.LectureSummarySubject;

import java.util.List;
import java.util.Locale;

public class LectureSummaryAdapter extends BaseAdapter {

    private final List<LectureSummarySubject> subjects;

    public LectureSummaryAdapter(List<LectureSummarySubject> subjects) {
        this.subjects = subjects;
    }

    @Override
    public int getCount() {
        return subjects.size();
    }

    @Override
    public Object getItem(int position) {
        return subjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the summary's hashCode, so they follow the equality the model class
        // defines, and ids of distinct subjects can coincide.
        return subjects.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SummarySubjectViewHolder viewHolder;
        // A row is inflated and given a holder only when no recycled view is offered; recycled
        // views carry their holder in the tag, so findViewById runs once per view.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lecture_summary_subject_wise_item, parent, false);
            viewHolder = new SummarySubjectViewHolder(convertView);
            viewHolder.position = position;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SummarySubjectViewHolder) convertView.getTag();
        }

        Object object = getItem(position);
        if (object instanceof LectureSummarySubject) {
            LectureSummarySubject summary = (LectureSummarySubject) object;
            // Binding and animation run on every call, recycled views included, so a row replays
            // its entrance animation each time scrolling brings it back.
            viewHolder.bindWith(summary);
            viewHolder.animateView();
        }

        return convertView;
    }

    static class SummarySubjectViewHolder {

        TextView subjectName;
        TextView totalCount;
        TextView joinCount, missCount;

        LinearProgressIndicator joinLectureProgress, missLectureProgress;

        View itemView;
        int position;

        public SummarySubjectViewHolder(View itemView) {
            this.itemView = itemView;
            subjectName = itemView.findViewById(R.id.subjectTitle);
            totalCount = itemView.findViewById(R.id.subjectLectureCount);
            joinCount = itemView.findViewById(R.id.joinCount);
            missCount = itemView.findViewById(R.id.missCount);
            joinLectureProgress = itemView.findViewById(R.id.joinProgress);
            missLectureProgress = itemView.findViewById(R.id.missProgress);
        }

        public void animateView() {
            // Fades in from 20% opacity and grows from 80% size about the view's center, both over
            // 500 ms with deceleration, played together by the set.
            Animation fadeAnimation = new AlphaAnimation(0.2f, 1.f);
            fadeAnimation.setDuration(500);
            fadeAnimation.setInterpolator(new DecelerateInterpolator());

            ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(500);
            scaleAnimation.setInterpolator(new DecelerateInterpolator());

            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(fadeAnimation);
            animationSet.addAnimation(scaleAnimation);

            itemView.startAnimation(animationSet);
        }

        public void bindWith(LectureSummarySubject summary) {
            subjectName.setText(summary.getName());
            totalCount.setText(String.format(Locale.getDefault(), "Lectures: %d", summary.getTotalLectures()));
            missCount.setText(String.valueOf(summary.getLectureMissed()));
            joinCount.setText(String.valueOf(summary.getLectureJoined()));

            // Both bars use the subject's total as their max, set before progress because progress
            // is clamped to the current max. Example: total 10, joined 7, missed 3 gives bars at
            // 70% and 30%, animated from their previous values.
            joinLectureProgress.setMax(summary.getTotalLectures());
            missLectureProgress.setMax(summary.getTotalLectures());
            joinLectureProgress.setProgressCompat(summary.getLectureJoined(), true);
            missLectureProgress.setProgressCompat(summary.getLectureMissed(), true);
        }
    }
}
