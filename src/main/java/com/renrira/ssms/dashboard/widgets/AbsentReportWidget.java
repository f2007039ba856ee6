/*
 * Shows a card of recently absent students, built from the "absent_students" object of the
 * payload. setData turns that object into an AbsentReportData each time data is set, and the base
 * constructor also calls it. shouldShowWidget hides the card unless that parse succeeded with a
 * positive total. As a result, provideViewFor, when reached through addToContainerView, reads the
 * parsed data with no null check. The card shows the lookback days, the total, up to four
 * overlapping avatars with a "+N" badge for the rest, and opens AbsentReportActivity on tap.
 */
package com.renrira.ssms.dashboard.widgets;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.attendance.student.AbsentReportActivity;
import com.renrira.ssms.model.AbsentReportData;
import com.renrira.ssms.util.Util;

public class AbsentReportWidget extends DashboardWidget {

    /**
     * Assigned by setData, which runs inside the base constructor; the field has no initializer,
     * so that assignment is not overwritten once the subclass constructor continues.
     */
    private AbsentReportData absentReportData;

    public AbsentReportWidget(JsonObject widget, JsonObject data) {
        super(widget, data);
    }

    @Override
    public void setData(JsonObject data) {
        super.setData(data);

        this.absentReportData = getAbsentReportData(data);
    }

    /**
     * Returns null for a null payload or when "absent_students" is absent, since Gson's
     * getAsJsonObject returns null for a missing key; otherwise the object is re-serialized and
     * converted into AbsentReportData.
     */
    private AbsentReportData getAbsentReportData(JsonObject data){
        if (data == null){
            return null;
        }

        JsonObject absentReportJsonObject = data.getAsJsonObject("absent_students");
        if (absentReportJsonObject != null){
            return Util.convert(absentReportJsonObject.toString(), AbsentReportData.class);
        }

        return null;
    }

    @Override
    protected View provideViewFor(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.layout_d_absent_report, parent, false);

        TextView heading = view.findViewById(R.id.title);
        TextView studentCount = view.findViewById(R.id.student_count);
        TextView pendingCount = view.findViewById(R.id.pending_count);
        View absentListView = view.findViewById(R.id.absent_list);

        heading.setText(String.format(Util.getDefaultLocale(), "Absent Students From Last %d Days", absentReportData.getLastDays()));

        // The number of list entries drives the avatar layout; the total in the text comes
        // separately from getTotalCount.
        int absentStudentCount = absentReportData.getAbsentStudentList().length;

        FrameLayout displayPhoto= view.findViewById(R.id.image_container);

        if (absentStudentCount > 0){
            absentListView.setVisibility(View.VISIBLE);
            studentCount.setVisibility(View.VISIBLE);
            studentCount.setText(String.format(Util.getDefaultLocale(), "Total absent students: %d", absentReportData.getTotalCount()));

            // Step between avatar left edges before pixel conversion: 42 normally, tightened to 30
            // when a "+N" badge has to fit after the fourth avatar.
            int margin = 42;
            int maxStudents = Math.min(absentStudentCount, 4);
            if (absentStudentCount > maxStudents){
                pendingCount.setVisibility(View.VISIBLE);
                margin = 30;
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)pendingCount.getLayoutParams();
                // Places the badge just past the last avatar: with 6 students, the four avatars
                // start at 0, 30, 60 and 90, the badge sits at 120 and reads "+2". Inside this
                // branch maxStudents is 4, so subtracting 4 gives the hidden count.
                layoutParams.leftMargin = Util.pxConversion(parent.getContext(), maxStudents * 30);

                pendingCount.setText(String.format(Util.getDefaultLocale(), "+%d", absentStudentCount - 4));
            } else {
                pendingCount.setVisibility(View.GONE);
            }
            for (int i = 0; i < maxStudents; i++) {
                AbsentReportData.AbsentStudent absentStudent = absentReportData.getAbsentStudentList()[i];

                // Each avatar is inflated without a parent and given explicit 40 by 40 FrameLayout
                // params, so overlap comes only from left margins: with 3 students they start at
                // 0, 42 and 84.
                View imageView = LayoutInflater.from(parent.getContext()).inflate(R.layout.round_image_view, null, false);
                ImageView imageButton = imageView.findViewById(R.id.image);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Util.pxConversion(parent.getContext(), 40), Util.pxConversion(parent.getContext(), 40));
                if (i > 0) {
                    layoutParams.setMargins(Util.pxConversion(parent.getContext(), i * margin), 0, 0, 0);
                }
                Glide.with(parent.getContext().getApplicationContext())
                        .load(absentStudent.getImage()).placeholder(R.drawable.default_student)
                        .into(imageButton);

                // Adding at index i puts later avatars above earlier ones, since a FrameLayout
                // draws children in order.
                displayPhoto.addView(imageView, i, layoutParams);
            }
        } else {
            absentListView.setVisibility(View.GONE);
            studentCount.setVisibility(View.GONE);
        }
        view.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), AbsentReportActivity.class);
            v.getContext().startActivity(intent);
        });

        return view;
    }

    @Override
    public boolean shouldShowWidget() {
        return absentReportData != null && absentReportData.getTotalCount() > 0;
    }
}
