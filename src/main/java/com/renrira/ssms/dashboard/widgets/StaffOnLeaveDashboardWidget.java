/*
 * Shows which staff are on leave today as up to three round photos from the "staff_on_leave"
 * array, followed by a "+N" badge for the rest and a sentence giving the count. An empty array
 * hides the photo list, and the sentence then carries the empty message. Tapping the photo
 * container opens the staff-on-leave screen.
 */
package com.renrira.ssms.dashboard.widgets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.attendance.staff.StaffOnLeaveActivity;
import com.renrira.ssms.util.Util;

public class StaffOnLeaveDashboardWidget extends DashboardWidget {
    public StaffOnLeaveDashboardWidget(JsonObject data, JsonObject options) {
        super(data, options);
    }

    @Override
    protected View provideViewFor(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.layout_d_staff_on_leave, parent, false);

        // The "staff_on_leave" array must be present. Its size drives the photo count, the badge
        // and the sentence further down.
        JsonArray arrPendingHomework = getData().getAsJsonArray("staff_on_leave");

        View userList = view.findViewById(R.id.user_list);
        TextView tvPendingCount = view.findViewById(R.id.pending_count);
        int pendingCount = arrPendingHomework.size();

        FrameLayout frameLayout = view.findViewById(R.id.image_container);

        if (pendingCount > 0) {
            userList.setVisibility(View.VISIBLE);

            // Worked example: with 5 entries, iterations is 3, the step is 25 and the badge reads
            // +2 at 3 * 25 = 75. With 2 entries, photos sit at 0 and 37 and the badge is hidden.
            int iterations = Math.min(pendingCount, 3);
            int interval = 37;

            if (pendingCount > 3) {
                tvPendingCount.setVisibility(View.VISIBLE);
                interval = 25;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tvPendingCount.getLayoutParams();
                // The badge starts where a fourth photo would sit, using the same step of 25 as
                // the photos.
                params.leftMargin = Util.pxConversion(parent.getContext(), iterations * 25);
                tvPendingCount.setText(String.format(Util.getDefaultLocale(), "+%d", pendingCount - 3));
            } else {
                tvPendingCount.setVisibility(View.GONE);
            }

            for (int i = 0; i < iterations; i++) {
                JsonObject objStaff = arrPendingHomework.get(i).getAsJsonObject();
                View imageView = (LayoutInflater.from(parent.getContext()).inflate(R.layout.round_image_view, null, false));
                ImageView staffImage = imageView.findViewById(R.id.image);

                // Photos here are 35 square. The 37 step leaves a gap of 2, and the 25 step
                // overlaps each photo on the previous one by 10, before pxConversion.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Util.pxConversion(parent.getContext(), 35), Util.pxConversion(parent.getContext(), 35));

                if (i > 0) {
                    params.setMargins(Util.pxConversion(parent.getContext(), interval * i), 0, 0, 0);
                }

                // Entries without a "photo" key get no Glide load, so the slot shows only what the
                // round_image_view layout provides.
                if (objStaff.has("photo")) {
                    Glide.with(parent.getContext().getApplicationContext())
                            .load(objStaff.get("photo").getAsString())
                            .placeholder(R.drawable.default_staff).into(staffImage);
                }
                frameLayout.addView(imageView, i, params);
            }
        } else {
            // There is no separate empty view here; the sentence set below shows the empty message
            // instead.
            userList.setVisibility(View.GONE);
        }

        TextView tvLeaveText = view.findViewById(R.id.leaves_text);

        if (pendingCount > 0) {
            // The wording switches on the count: 1 gives "1 person is on leave today", while 4
            // gives "4 persons are on leave today".
            if (pendingCount == 1) {
                tvLeaveText.setText(pendingCount + " person is on leave today");
            } else {
                tvLeaveText.setText(pendingCount + " persons are on leave today");
            }
        } else {
            tvLeaveText.setText("No one on leave today");
        }

        frameLayout.setOnClickListener(v -> {
            StaffOnLeaveActivity.start(v.getContext());
        });

        return view;
    }
}
