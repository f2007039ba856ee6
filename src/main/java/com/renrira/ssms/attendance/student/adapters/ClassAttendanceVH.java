/*
 * Renders one class's attendance summary card and passes taps on its action button to the owning
 * ClassAttendanceAdapter. bind switches between two states. Once attendance is taken, the card
 * shows present, absent, leave and unmarked counts. Otherwise it shows a status line. In both
 * states, the adapter's editable flag picks the button's label, icon and visibility. The adapter
 * is found at bind or click time through getBindingAdapter and kept in a field, so the holder
 * needs no reference to it at construction. All counts come as strings and are shown unchanged,
 * except the unmarked count, which is computed here.
 */
package com.renrira.ssms.attendance.student.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.renrira.ssms.R;
import com.renrira.ssms.model.ClassAttendance;
import com.renrira.ssms.util.Util;

class ClassAttendanceVH extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Layout inflated by createFrom for every holder of this type.
     */
    public static int layoutResId = R.layout.class_attendance_item;

    private final TextView classNameView;
    private final TextView studentCountView;
    private final TextView presentCountView;
    private final View presentView;
    private final TextView absentCountView;
    private final View absentView;
    private final TextView leaveCountView;
    private final TextView unmarkedCountView;
    private final View leaveView;
    private final View unmarkedView;
    private final TextView percentageView;
    private final View percentageViewLayout;
    private final MaterialButton attendanceActionView;
    private final TextView attendanceStatus;
    private final TextView teacherName;

    /**
     * Last ClassAttendanceAdapter found by getClassAttendanceAdapter, used when the binding
     * adapter is not available.
     */
    private ClassAttendanceAdapter classAttendanceAdapter;

    ClassAttendanceVH(@NonNull View itemView) {
        super(itemView);

        classNameView = itemView.findViewById(R.id.class_name);
        studentCountView = itemView.findViewById(R.id.student_count);
        presentCountView = itemView.findViewById(R.id.present_count);
        presentView = itemView.findViewById(R.id.present_view);
        absentCountView = itemView.findViewById(R.id.absent_count);
        absentView = itemView.findViewById(R.id.absent_view);
        leaveCountView = itemView.findViewById(R.id.leave_count);
        unmarkedCountView = itemView.findViewById(R.id.unmarked_count);
        leaveView = itemView.findViewById(R.id.leave_view);
        unmarkedView = itemView.findViewById(R.id.unmarked_view);
        percentageView = itemView.findViewById(R.id.availability_per);
        percentageViewLayout = itemView.findViewById(R.id.availability_per_layout);
        attendanceActionView = itemView.findViewById(R.id.attendance_action);
        attendanceStatus = itemView.findViewById(R.id.attendance_status);
        teacherName = itemView.findViewById(R.id.teacher_name);

        // A single listener lasts for the holder's life; the holder looks up the current position
        // on each click instead of capturing one.
        attendanceActionView.setOnClickListener(this);
    }

    public static ClassAttendanceVH createFrom(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutResId, parent, false);
        return new ClassAttendanceVH(view);
    }

    public void bind(ClassAttendance item) {
        Context context = itemView.getContext();

        // A holder not yet attached to a ClassAttendanceAdapter is treated as read-only.
        boolean isEditable = getClassAttendanceAdapter() != null &&
                getClassAttendanceAdapter().isEditable();

        // Every count view is made visible here because a recycled holder may still carry the
        // hidden state of the not-taken branch.
        if (item.isAttendance_taken()) {
            presentView.setVisibility(View.VISIBLE);
            absentView.setVisibility(View.VISIBLE);
            leaveView.setVisibility(View.VISIBLE);
            unmarkedView.setVisibility(View.VISIBLE);
            attendanceActionView.setVisibility(View.VISIBLE);

            presentCountView.setText(item.getPresent_count());
            absentCountView.setText(item.getAbsent_count());
            leaveCountView.setText(item.getLeave_count());

            // Unmarked is total minus present, absent and leave; for 40 students with 30, 5 and 2
            // it shows 3. Any of these strings that is null or not an integer makes parseInt throw
            // NumberFormatException.
            int unmarkedCount = Integer.parseInt(item.getStudent_count()) -
                    Integer.parseInt(item.getPresent_count()) -
                    Integer.parseInt(item.getAbsent_count()) -
                    Integer.parseInt(item.getLeave_count());
            unmarkedCountView.setText(String.valueOf(unmarkedCount));

            // The button stays visible in both cases. Editable screens get an edit icon and
            // "Change Attendance", read-only screens a plain "View Attendance".
            if (isEditable) {
                Drawable drawable = AppCompatResources.getDrawable(context, R.drawable.ic_edit);
                attendanceActionView.setIcon(drawable);
                attendanceActionView.setText("Change Attendance");
            } else {
                attendanceActionView.setIcon(null);
                attendanceActionView.setText("View Attendance");
            }
            attendanceStatus.setVisibility(View.GONE);
        } else {
            // The not-taken state hides the four count groups; the action button stays visible
            // only when editing is allowed.
            presentView.setVisibility(View.GONE);
            absentView.setVisibility(View.GONE);
            leaveView.setVisibility(View.GONE);
            unmarkedView.setVisibility(View.GONE);

            if (isEditable) {
                Drawable drawable = AppCompatResources.getDrawable(context,
                        R.drawable.ic_access_time_black_24dp);
                attendanceActionView.setIcon(drawable);
                attendanceActionView.setText("Take Attendance");
                attendanceActionView.setVisibility(View.VISIBLE);
            }
            else {
                attendanceActionView.setVisibility(View.GONE);
            }

            attendanceStatus.setVisibility(View.VISIBLE);
            // A holiday hides the action button even if the editable branch above showed it, and
            // takeOrChangeAttendanceAt also ignores holiday rows.
            if (item.isHoliday()) {
                attendanceStatus.setText("it's holiday");
                attendanceStatus.setTextColor(Util.getColor(context, R.color.material_blue_900));
                attendanceActionView.setVisibility(View.GONE);
            } else {
                attendanceStatus.setText("attendance not taken");
                attendanceStatus.setTextColor(Util.getColor(context, R.color.material_red_900));
            }
        }

        String teacher_name = item.getTeacher_name();
        if (!TextUtils.isEmpty(teacher_name)) {
            teacherName.setVisibility(View.VISIBLE);
            SpannableStringBuilder spannableString = new SpannableStringBuilder("Incharge: " + teacher_name);
            // Only the "Incharge: " prefix, its first ten characters, is set in bold; the name
            // after it keeps the normal style.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, "Incharge: ".length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            teacherName.setText(spannableString);
        } else {
            teacherName.setVisibility(View.GONE);
        }

        classNameView.setText(item.getClass_name());
        studentCountView.setText(String.format("%s students", item.getStudent_count()));

        // The percentage block is hidden when the value is null or empty; the text is still set so
        // a recycled view holds no old value.
        percentageViewLayout.setVisibility(TextUtils.isEmpty(item.getAvailability_per()) ? View.GONE : View.VISIBLE);
        percentageView.setText(item.getAvailability_per());
    }

    /**
     * Uses the current binding adapter when it is a ClassAttendanceAdapter and caches it.
     * Otherwise it falls back to the cached one, which may be null.
     */
    private ClassAttendanceAdapter getClassAttendanceAdapter() {
        RecyclerView.Adapter<?> adapter = getBindingAdapter();
        if (adapter instanceof ClassAttendanceAdapter)
            return this.classAttendanceAdapter = (ClassAttendanceAdapter) adapter;
        return classAttendanceAdapter;
    }

    @Override
    public void onClick(View v) {
        // NO_POSITION occurs while the holder is being removed or its position is not yet known,
        // so such clicks are dropped.
        int adapterPosition = getBindingAdapterPosition();
        if (adapterPosition == RecyclerView.NO_POSITION)
            return;

        ClassAttendanceAdapter adapter = getClassAttendanceAdapter();
        if (adapter != null)
            adapter.takeOrChangeAttendanceAt(adapterPosition);
    }
}
