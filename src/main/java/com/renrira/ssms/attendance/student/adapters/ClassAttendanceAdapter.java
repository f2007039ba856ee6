/*
 * Supplies a RecyclerView with one row per entry in a fixed ClassAttendance array;
 * ClassAttendanceVH creates and binds the rows. The adapter also holds the date and the
 * screen-wide flags (editable, SMS, notification, registration number first). Rows read the
 * editable flag back through the getters to choose their button, and when a row's button is tapped
 * the adapter opens the section attendance screen with those values.
 */
package com.renrira.ssms.attendance.student.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrira.ssms.attendance.student.ClassAttendanceActivity;
import com.renrira.ssms.attendance.student.SectionAttendanceActivity;
import com.renrira.ssms.model.ClassAttendance;

public class ClassAttendanceAdapter extends RecyclerView.Adapter<ClassAttendanceVH> {

    private final Context context;
    private final ClassAttendance[] attendances;
    private final String date;
    private final boolean editable;
    private final boolean sendSMS;
    private final boolean sendNotification;
    private final boolean showRegFirst;

    public ClassAttendanceAdapter(Context context, ClassAttendance[] attendances, String date,
                                  boolean editable, boolean sendSMS,
                                  boolean sendNotification, boolean showRegFirst) {

        this.context = context;
        this.attendances = attendances;
        this.date = date;
        this.editable = editable;

        this.sendSMS = sendSMS;
        this.sendNotification = sendNotification;
        this.showRegFirst = showRegFirst;
    }

    public boolean isEditable() { return editable; }

    public boolean isSendSMS() {
        return sendSMS;
    }

    public boolean isSendNotification() {
        return sendNotification;
    }

    @NonNull
    @Override
    public ClassAttendanceVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ClassAttendanceVH.createFrom(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ClassAttendanceVH holder, int position) {
        holder.bind(attendances[position]);
    }

    @Override
    public int getItemCount() {
        // A null array is shown as an empty list rather than throwing.
        return attendances == null ? 0 : attendances.length;
    }

    /**
     * Holiday entries open nothing; for any other row every stored flag is forwarded, so the
     * section screen works under the same rules as this one.
     */
    public void takeOrChangeAttendanceAt(int position) {
        ClassAttendance classAttendance = attendances[position];
        if (classAttendance.isHoliday())
            return;

        // The activity is started from the context cast to ClassAttendanceActivity with request
        // code 1, so this adapter must be created with that activity as its context.
        Intent intent = new Intent(context, SectionAttendanceActivity.class);

        // These extra keys must match the names SectionAttendanceActivity reads.
        intent.putExtra("section_pk", classAttendance.getSection_pk());
        intent.putExtra("date", date);
        intent.putExtra("class", classAttendance.getClass_name());
        intent.putExtra("editable", editable);
        intent.putExtra("send_sms", sendSMS);
        intent.putExtra("send_notification", sendNotification);
        intent.putExtra("show_reg_no_first", showRegFirst);

        ((ClassAttendanceActivity) context).startActivityForResult(intent, 1);
    }
}
