package com.renrira.ssms.attendance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.renrira.ssms.Interfaces.OnSuccessListener;
import com.renrira.ssms.R;
import com.renrira.ssms.attendance.repository.AttendanceRepository;
import com.renrira.ssms.student.StudentAttendanceActivity;

/**
 * The signed-in staff member's own attendance: the count of each status and the marked days with
 * their in and out times.
 */
public class AttendanceActivity extends StudentAttendanceActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, AttendanceActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so this title is the last one set.
        setupToolbar(getString(R.string.widget_my_attendance), null, true);
    }

    @Override
    protected void fetch(OnSuccessListener<JsonObject> listener) {
        new AttendanceRepository(this).fetchMyAttendance(listener);
    }
}
