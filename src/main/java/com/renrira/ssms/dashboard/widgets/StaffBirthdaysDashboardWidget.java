/*
 * Shows staff birthdays as a row of round photos taken from the "staff_birthdays" array, or a
 * no-birthday view when the array is empty. At most four photos are drawn. When there are more, a
 * "+N" badge is shown after them and the photos are packed closer together. Tapping the photo
 * container opens the staff birthday screen.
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
import com.renrira.ssms.StaffBirthdayActivity;
import com.renrira.ssms.util.Util;

public class StaffBirthdaysDashboardWidget extends DashboardWidget {
    public StaffBirthdaysDashboardWidget(JsonObject data, JsonObject options) {
        super(data, options);
    }

    @Override
    protected View provideViewFor(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.layout_d_staff_birthdays, parent, false);

        JsonArray arrStaffBirthdays = getData().getAsJsonArray("staff_birthdays");

        View birthdayList = view.findViewById(R.id.birthday_list);
        TextView tvPendingCount = view.findViewById(R.id.pending_count);
        View viewNoBirthday = view.findViewById(R.id.no_birthday_today);
        int pendingCount = arrStaffBirthdays.size();

        FrameLayout frameLayout = view.findViewById(R.id.image_container);

        if (pendingCount > 0) {
            viewNoBirthday.setVisibility(View.GONE);
            birthdayList.setVisibility(View.VISIBLE);

            // Worked example: with 6 entries, iterations is 4, the step is 30 and the badge reads
            // +2 at an offset of 120 before pxConversion. With 3 entries, photos step by 42 and
            // the badge is hidden.
            int iterations = Math.min(pendingCount, 4);
            int interval = 42;

            if (pendingCount > 4) {
                tvPendingCount.setVisibility(View.VISIBLE);
                interval = 30;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tvPendingCount.getLayoutParams();
                // The badge starts where a fifth photo would sit, at iterations * 30, which is the
                // same step used between photos.
                params.leftMargin = Util.pxConversion(parent.getContext(), iterations * 30);
                tvPendingCount.setText(String.format(Util.getDefaultLocale(), "+%d", pendingCount - 4));
            } else {
                tvPendingCount.setVisibility(View.GONE);
            }

            for (int i = 0; i < iterations; i++) {
                JsonObject objStaff = arrStaffBirthdays.get(i).getAsJsonObject();
                // Each photo view is inflated with no parent, so the params passed to addView
                // below decide its size and position.
                View imageView = (LayoutInflater.from(parent.getContext()).inflate(R.layout.round_image_view, null, false));
                ImageView staffImage = imageView.findViewById(R.id.image);

                // Every photo is 40 square, and each one after the first is shifted right by
                // interval * i. With the 42 step, neighbours sit 2 apart; with the 30 step, each
                // overlaps the previous one by 10, all before pxConversion.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Util.pxConversion(parent.getContext(), 40), Util.pxConversion(parent.getContext(), 40));

                if (i > 0) {
                    params.setMargins(Util.pxConversion(parent.getContext(), interval * i), 0, 0, 0);
                }

                // Staff without a "photo" key get no Glide load, so their ImageView keeps whatever
                // the round_image_view layout gives it.
                if (objStaff.has("photo")) {
                    Glide.with(parent.getContext().getApplicationContext())
                            .load(objStaff.get("photo").getAsString())
                            .placeholder(R.drawable.default_staff).into(staffImage);
                }
                // Inserting at index i keeps the photos in array order ahead of any children the
                // container already holds. FrameLayout draws later children over earlier ones.
                frameLayout.addView(imageView, i, params);
            }

        } else {
            birthdayList.setVisibility(View.GONE);
            viewNoBirthday.setVisibility(View.VISIBLE);
        }

        frameLayout.setOnClickListener(v -> {
            StaffBirthdayActivity.start(view.getContext());
        });

        return view;
    }
}
