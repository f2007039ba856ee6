/*
 * Shows a summary of one section's attendance for a date and sends it to the server. onCreate
 * reads several values from the launching intent: the SectionAttendance, the date, the absent and
 * leave name lists, and the send_sms, send_notification and isHoliday flags. It fills the count
 * and name views and decides which messages and setting rows to show. setSMSSetting and
 * setNotificationSetting store the chosen type on the section_attendance extra and update the
 * matching label. The submit button serializes the attendance, strips each student's image, posts
 * it with the user's token, and on success returns RESULT_OK and closes the screen.
 */
package com.renrira.ssms.attendance.student;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.attendance.student.dialog.DialogStudentAttendanceNotificationSetting;
import com.renrira.ssms.attendance.student.dialog.DialogStudentAttendanceSMSSetting;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.model.SectionAttendance;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.CallbackHandler;
import com.renrira.ssms.util.Util;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class SectionAttendanceSubmitActivity extends BaseActivity {

    /**
     * Each settings dialog is created on the first tap of its row and reused on later taps, so
     * every tap reopens the same dialog instance.
     */
    private DialogStudentAttendanceSMSSetting smsSetting;
    private DialogStudentAttendanceNotificationSetting notificationSetting;

    /**
     * Labels for the current notification and SMS choice; they are assigned in onCreate before the
     * first setSMSSetting and setNotificationSetting calls, which write into them.
     */
    private TextView notification;
    private TextView sms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section_attendance_submit);
        setupToolbar("Submit Attendance", null, true);

        TextView present_count = findViewById(R.id.present_count);
        TextView absent_count = findViewById(R.id.absent_count);
        TextView leave_count = findViewById(R.id.leave_count);
        TextView unmarked_count = findViewById(R.id.unmarked_count);
        TextView class_name = findViewById(R.id.class_name);
        View count_view = findViewById(R.id.count_view);
        TextView unmarked_attendance = findViewById(R.id.unmarked_attendance);

        View notification_settings = findViewById(R.id.notification_settings);

        View student_count_names_view = findViewById(R.id.student_count_names_view);
        View absent_count_names_view = findViewById(R.id.absent_count_names_view);
        View leave_count_names_view = findViewById(R.id.leave_count_names_view);
        TextView absent_count_names = findViewById(R.id.absent_count_names);
        TextView leave_count_names = findViewById(R.id.leave_count_names);

        View sms_settings = findViewById(R.id.sms_settings);
        View submit_button = findViewById(R.id.submit_button);

        notification = findViewById(R.id.notification);
        sms = findViewById(R.id.sms);

        // Missing extras default to false, so without them both setting rows stay hidden and the
        // count block is shown.
        boolean sendSMS = getIntent().getBooleanExtra("send_sms", false);
        boolean isHoliday = getIntent().getBooleanExtra("isHoliday", false);
        boolean sendNotification = getIntent().getBooleanExtra("send_notification", false);
        // A holiday hides the whole present/absent/leave/unmarked count block.
        if(isHoliday){
            count_view.setVisibility(View.GONE);
        } else {
            count_view.setVisibility(View.VISIBLE);
        }
        View sms_label = findViewById(R.id.sms_label);
        View notification_label = findViewById(R.id.notification_label);
        TextView date = findViewById(R.id.date);

        // The caller must supply section_attendance, because it is dereferenced right away with no
        // null check.
        SectionAttendance attendance = getIntent().getParcelableExtra("section_attendance");
        String absentCountNames = getIntent().getStringExtra("absent_count_names");
        String leaveCountNames = getIntent().getStringExtra("leave_count_names");
        String dateStr = getIntent().getStringExtra("date");
        // The date extra is copied onto the attendance so that it goes out in the submitted JSON.
        // It is also parsed and shown as abbreviated weekday, two-digit day, abbreviated month and
        // four-digit year.
        attendance.setDate(dateStr);
        date.setText(Util.formatDate(Util.convertToDate(dateStr), "EEE, dd MMM yyyy"));

        // The unmarked warning takes precedence over the holiday banner. A holiday with 3 unmarked
        // students shows the red 14sp warning rather than the holiday text, while the counts stay
        // hidden.
        if (attendance.getUnmarked_count() > 0) {
            unmarked_attendance.setVisibility(View.VISIBLE);
            unmarked_attendance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            unmarked_attendance.setTextColor(ContextCompat.getColor(this, R.color.material_red_700));
            unmarked_attendance.setText("Attendance not Marked for " + attendance.getUnmarked_count() + " students");
        } else if(isHoliday) {
            unmarked_attendance.setVisibility(View.VISIBLE);
            unmarked_attendance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            unmarked_attendance.setTextColor(Color.BLACK);
            unmarked_attendance.setText("TODAY IS HOLIDAY FOR THIS CLASS");
        } else {
            unmarked_attendance.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty is true for null as well as for an empty string, so missing extras
        // hide the whole names block. Otherwise each row is shown only when its own string has
        // text.
        if (TextUtils.isEmpty(absentCountNames) && TextUtils.isEmpty(leaveCountNames)) {
            student_count_names_view.setVisibility(View.GONE);
        } else {
            student_count_names_view.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(absentCountNames)) {
                absent_count_names_view.setVisibility(View.VISIBLE);
                absent_count_names.setText(absentCountNames);
            } else {
                absent_count_names_view.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(leaveCountNames)) {
                leave_count_names_view.setVisibility(View.VISIBLE);
                leave_count_names.setText(leaveCountNames);
            } else {
                leave_count_names_view.setVisibility(View.GONE);
            }
        }

        class_name.setText(attendance.getClass_name());
        present_count.setText(attendance.getPresent_count());
        absent_count.setText(attendance.getAbsent_count());
        leave_count.setText(attendance.getLeave_count());
        unmarked_count.setText(String.valueOf(attendance.getUnmarked_count()));

        // On a holiday neither setting row is shown, whatever the flags say. The SMS type is set
        // to 0 (Skip) in both branches, so SMS stays off until another type is set.
        if(sendSMS && !isHoliday) {
            sms_label.setVisibility(View.VISIBLE);
            sms_settings.setVisibility(View.VISIBLE);
            setSMSSetting(0);
            sms_settings.setOnClickListener(v -> {
                if (smsSetting == null) {
                    smsSetting = new DialogStudentAttendanceSMSSetting(this);
                }
                // The dialog opens with the attendance's current SMS type as its starting choice.
                smsSetting.showDialog(attendance.getSms_type());
            });
        } else {
            sms_label.setVisibility(View.GONE);
            sms_settings.setVisibility(View.GONE);
            setSMSSetting(0);
        }


        // When notifications are offered they start as 1 (All Students); when they are hidden or
        // it is a holiday they are set to 0 (Skip).
        if(sendNotification && !isHoliday) {
            notification_label.setVisibility(View.VISIBLE);
            notification_settings.setVisibility(View.VISIBLE);
            setNotificationSetting(1);
            notification_settings.setOnClickListener(v -> {
                if (notificationSetting == null) {
                    notificationSetting = new DialogStudentAttendanceNotificationSetting(this);
                }
                notificationSetting.showDialog(attendance.getNotification_type());
            });
        } else {
            notification_label.setVisibility(View.GONE);
            notification_settings.setVisibility(View.GONE);
            setNotificationSetting(0);
        }

        submit_button.setOnClickListener(v -> {

            // Round-trips the model through JSON text so that the payload can be edited as a Gson
            // tree before sending.
            String json = Util.json(attendance);
            JsonObject jsonObject = Util.convert(json, JsonObject.class);
            JsonArray jsonArray = jsonObject.getAsJsonArray("attendance");
            // Student images are not sent back with the attendance update
            for (int i = 0; i < jsonArray.size(); i++) {
                jsonArray.get(i).getAsJsonObject().remove("image");
            }
            // Adding under an existing key replaces the value, so the object still has a single
            // attendance member.
            jsonObject.add("attendance", jsonArray);

            final User user = Util.getUser(this);
            final String user_token = user.getToken();
            Call<ResponseBody> call = ServiceLoader.createService(AppService.class).updateStudentAttendance("mobile", user_token,
                    jsonObject.toString());

            showProgress("Updating attendance");
            // Only success acts here: it reports RESULT_OK to the launching screen and closes this
            // one. Both failure overrides are empty, so after a failure the screen stays open.
            call.enqueue(new CallbackHandler<JsonObject>(SectionAttendanceSubmitActivity.this, true, JsonObject.class) {
                @Override
                protected void failure(Throwable t) {
                }

                @Override
                protected void failure(Response<ResponseBody> response) {
                }

                @Override
                protected void success(JsonObject jsonObject) {
                    SectionAttendanceSubmitActivity.this.setResult(RESULT_OK);
                    SectionAttendanceSubmitActivity.this.finish();
                }
            });
        });
    }

    /**
     * Stores the notification type on the section_attendance extra and sets the label: 0 is Skip,
     * 1 is All Students, 2 is Absent/Leave Students. Any other value is still stored but leaves
     * the label text as it was.
     */
    public void setNotificationSetting(int type){
        SectionAttendance attendance = getIntent().getParcelableExtra("section_attendance");
            attendance.setNotification_type(type);
            switch (type) {
                case 0:
                    notification.setText("Skip");
                    break;
                case 1:
                    notification.setText("All Students");
                    break;
                case 2:
                    notification.setText("Absent/Leave Students");
            }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow acts like the back button; any other item goes to BaseActivity.
        switch(item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Works like setNotificationSetting but for SMS, with two labelled types: 0 is Skip and 1 is
     * Absent/Leave Students. Other values are stored without changing the label.
     */
    public void setSMSSetting(int type){
        SectionAttendance attendance = getIntent().getParcelableExtra("section_attendance");
            attendance.setSms_type(type);
            switch (type) {
                case 0:
                    sms.setText("Skip");
                    break;
                case 1:
                    sms.setText("Absent/Leave Students");
            }
    }
}
