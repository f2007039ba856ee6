/*
 * Shows student birthdays as up to four round photos from the "student_birthdays" array, with a
 * "+N" badge for the rest, or a no-birthday view when the array is empty. Photos are 40 square and
 * step by 42, or by 30 once there are more than four entries. The badge's offset is derived from
 * that same step. Tapping the photo container opens the student birthday screen.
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
import com.renrira.ssms.student.StudentBirthdayActivity;
import com.renrira.ssms.util.Util;

public class StudentBirthdaysDashboardWidget extends DashboardWidget {
    public StudentBirthdaysDashboardWidget(JsonObject data, JsonObject options) {
        super(data, options);
    }

    @Override
    protected View provideViewFor(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.layout_d_student_birthdays, parent, false);

        JsonArray arrStudentBirthdays = getData().getAsJsonArray("student_birthdays");
        View viewBirthdays = view.findViewById(R.id.birthday_list);
        View viewNoBirthday = view.findViewById(R.id.no_birthday_today);
        TextView tvPendingCount = view.findViewById(R.id.pending_count);
        int pendingCount = arrStudentBirthdays.size();

        FrameLayout frameLayout = view.findViewById(R.id.image_container);

        if (pendingCount > 0) {
            viewNoBirthday.setVisibility(View.GONE);
            viewBirthdays.setVisibility(View.VISIBLE);

            // Worked example: with 7 entries, iterations is 4, the step drops to 30 and the badge
            // reads +3 at 4 * 30 = 120. With 4 entries, photos sit at 0, 42, 84 and 126 and the
            // badge is hidden.
            int iterations = Math.min(pendingCount, 4);

            int interval = 42;

            if (pendingCount > 4) {
                tvPendingCount.setVisibility(View.VISIBLE);
                interval = 30;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tvPendingCount.getLayoutParams();
                params.leftMargin = Util.pxConversion(parent.getContext(), iterations * 30);
                tvPendingCount.setText(String.format(Util.getDefaultLocale(), "+%d", pendingCount - 4));
            } else {
                tvPendingCount.setVisibility(View.GONE);
            }

            for (int i = 0; i < iterations; i++) {
                JsonObject objStundent = arrStudentBirthdays.get(i).getAsJsonObject();
                // The photo view is inflated without a parent, so its size and left margin come
                // only from the params built below.
                View imageView = (LayoutInflater.from(parent.getContext()).inflate(R.layout.round_image_view, null, false));
                ImageView studentImage = imageView.findViewById(R.id.image);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Util.pxConversion(parent.getContext(), 40), Util.pxConversion(parent.getContext(), 40));

                if (i > 0) {
                    params.setMargins(Util.pxConversion(parent.getContext(), interval * i), 0, 0, 0);
                }

                // Student photos are read from the "image" key. When that key is absent, an empty
                // string is loaded with the default_student placeholder, so every student slot
                // still gets a Glide request.
                if (objStundent.has("image")) {
                    Glide.with(parent.getContext().getApplicationContext()).load(objStundent.get("image").getAsString())
                            .placeholder(R.drawable.default_student).into(studentImage);
                } else {
                    Glide.with(parent.getContext().getApplicationContext()).load("")
                            .placeholder(R.drawable.default_student).into(studentImage);
                }
                // Inserting at index i keeps the photos in array order, and FrameLayout draws
                // later photos over earlier ones where they overlap.
                frameLayout.addView(imageView, i, params);
            }

        } else {
            viewBirthdays.setVisibility(View.GONE);
            viewNoBirthday.setVisibility(View.VISIBLE);
        }

        // The listener is set whether or not any photos were added.
        frameLayout.setOnClickListener(v -> StudentBirthdayActivity.start(v.getContext()));

        return view;
    }
}
