/*
 * Loads one section's attendance for a date from the server, shows each student in a grid, and
 * lets an editable user set statuses before handing the result to SectionAttendanceSubmitActivity.
 * onCreate reads the flags, section pk and date from the intent, seeds a shared Calendar from the
 * date and calls fetchData, and the date picker changes that Calendar and fetches again. Each
 * student's server status is copied into an updated status, which grid taps and the markAll
 * methods then change. updateCounts recomputes the four totals and the absent and leave name lists
 * from those updated statuses and writes the totals back into the shared SectionAttendance. The
 * Next item sends that object, the names and the flags to the submit screen.
 */
package com.renrira.ssms.attendance.student;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.renrira.ssms.R;
import com.renrira.ssms.attendance.student.adapters.StudentAttendanceAdapter;
import com.renrira.ssms.attendance.student.model.StudentAttendance;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.helper.util.PassThroughActivityResultCallback;
import com.renrira.ssms.model.SectionAttendance;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.CallbackHandler;
import com.renrira.ssms.util.DialogStudentAttendanceDefaultOptions;
import com.renrira.ssms.util.Util;

import java.util.Calendar;
import java.util.Date;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class SectionAttendanceActivity extends BaseActivity {

    private TextView presentCount;
    private TextView absentCount;
    private TextView leaveCount;
    private TextView unmarkedCount;
    private GridView gridView;

    private Calendar calendar;
    private StudentAttendanceAdapter adapter;

    /**
     * Assigned in the same success callback as adapter. updateCounts writes into it and returns
     * early only on a null adapter, so it relies on both being set together.
     */
    private SectionAttendance sectionAttendance;
    private DialogStudentAttendanceDefaultOptions attendanceDefaultOptions;
    private boolean sendSMS;
    private boolean showRegFirst;
    /**
     * Set only by markAll: true when the last mark-all used "Holiday", and false after any other
     * mark-all. It is sent to the submit screen.
     */
    private boolean isHoliday;
    private boolean sendNotification;
    private boolean editable;

    /**
     * Registered as a field initializer, because registerForActivityResult must run before the
     * activity reaches the started state.
     */
    private final ActivityResultLauncher<Intent> attendanceSubmitLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new PassThroughActivityResultCallback(this)
    );

    /**
     * Rebuilt by every updateCounts. Absent students A and B give " A, B,", and the trailing comma
     * is then removed, leaving " A, B" with its leading space.
     */
    private StringBuilder absentCountNames = new StringBuilder();
    private StringBuilder leaveCountNames = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_section_attendance);
        setupToolbar("Attendance", null, true);

        this.editable = getIntent().getBooleanExtra("editable", true);
        this.sendSMS = getIntent().getBooleanExtra("send_sms", false);
        this.sendNotification = getIntent().getBooleanExtra("send_notification", false);
        this.showRegFirst = getIntent().getBooleanExtra("show_reg_no_first", false);
        // Defaults to -1 when the extra is absent; the same value is used for the first fetch and
        // is captured by the date picker for later ones.
        int sectionPk = getIntent().getIntExtra("section_pk", -1);

        String dateStr = getIntent().getStringExtra("date");

        presentCount = findViewById(R.id.present_count);
        absentCount = findViewById(R.id.absent_count);
        leaveCount = findViewById(R.id.leave_count);
        unmarkedCount = findViewById(R.id.unmarked_count);
        gridView = findViewById(R.id.student_grid_view);

        View dateView = findViewById(R.id.date_view);
        TextView date = findViewById(R.id.date);

        calendar = Calendar.getInstance();
        // This calendar holds the selected date for the picker, for each fetch and for the date in
        // the submit intent.
        calendar.setTimeInMillis(Util.convertToDate(dateStr).getTime());

        dateView.setOnClickListener(v -> {
            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    (view, year, month, dayOfMonth) -> {
                        // DatePickerDialog reports a zero-based month, the same as Calendar, so
                        // the values are set as they come; the time of day stays as it was.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        Date selectedDate = calendar.getTime();
                        date.setText(Util.formatDate(selectedDate, "EEE, dd MMM yyyy"));
                        fetchData(Util.formatDate(selectedDate, "yyyy-MM-dd"), sectionPk);
                    },
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));

            datePickerDialog.show();
        });

        date.setText(Util.formatDate(calendar.getTime(), "EEE, dd MMM yyyy"));

        if (editable) {
            // Tapping a student cycles: unmarked -> Present -> Absent -> Leave -> unmarked
            gridView.setOnItemClickListener((parent, view, position, id) -> {
                if (adapter != null) {
                    StudentAttendance item = adapter.getItem(position);
                    String status = item.getUpdated_status();

                    // Any other non-null status, such as "Holiday" from markAll, is left unchanged
                    // by a tap.
                    if (status == null)
                        item.setUpdated_status("Present");
                    else if (status.equalsIgnoreCase("Present"))
                        item.setUpdated_status("Absent");
                    else if (status.equalsIgnoreCase("Absent"))
                        item.setUpdated_status("Leave");
                    else if (status.equalsIgnoreCase("Leave"))
                        item.setUpdated_status(null);

                    // The grid is redrawn first, and the totals are then recounted from the new
                    // status.
                    adapter.notifyDataSetChanged();
                    updateCounts();
                }
            });
        }

        fetchData(Util.formatDate(calendar.getTime(), "yyyy-MM-dd"), sectionPk);
    }

    private void fetchData(String date, int sectionPk) {
        User user = Util.getUser(this);
        AppService service = ServiceLoader.createService(AppService.class);
        // Each fetch asks for one section and one day, formatted yyyy-MM-dd, with the signed-in
        // user's token.
        Call<ResponseBody> call = service.sectionAttendance("mobile", user.getToken(), sectionPk, date);

        showProgress("Fetching Data");

        call.enqueue(new CallbackHandler<SectionAttendance>(this, true, SectionAttendance.class) {
            // On either kind of failure only the progress is hidden, and any grid already loaded
            // stays on screen.
            @Override protected void failure(Throwable t) { SectionAttendanceActivity.this.hideProgress(); }

            @Override protected void failure(Response<ResponseBody> response) { SectionAttendanceActivity.this.hideProgress(); }

            @Override
            protected void success(SectionAttendance attendance) {
                SectionAttendanceActivity.this.hideProgress();
                if (attendance != null) {
                    StudentAttendance[] studentAttendances = attendance.getAttendance();
                    // The updated status starts from the saved status, so unchanged students keep
                    // their server value and getStatus still holds what the server sent.
                    for (StudentAttendance student : studentAttendances) student.setUpdated_status(student.getStatus());

                    adapter = new StudentAttendanceAdapter(SectionAttendanceActivity.this, attendance.getAttendance(), showRegFirst);
                    gridView.setAdapter(adapter);
                    sectionAttendance = attendance;

                    // updateCounts below replaces these texts with totals counted from the
                    // students.
                    presentCount.setText(attendance.getPresent_count());
                    absentCount.setText(attendance.getAbsent_count());
                    leaveCount.setText(attendance.getLeave_count());
                    unmarkedCount.setText(String.valueOf(attendance.getUnmarked_count()));

                    // The server totals, with null taken as 0, decide the prompt. When nobody is
                    // present, absent or on leave, the day is not a holiday and the screen is
                    // editable, the mark-all dialog opens.
                    int present = attendance.getPresent_count() == null ? 0 : Integer.parseInt(attendance.getPresent_count());
                    int absent = attendance.getAbsent_count() == null ? 0 : Integer.parseInt(attendance.getAbsent_count());
                    int leave = attendance.getLeave_count() == null ? 0 : Integer.parseInt(attendance.getLeave_count());
                    updateCounts();

                    if (editable && !sectionAttendance.isHoliday() && present == 0 && absent == 0 && leave == 0) {
                        getAttendanceDefaultOptions().showDialog();
                    }
                }
            }
        });
    }

    /**
     * Counts the updated statuses ignoring case. A null status is unmarked, while any other
     * unmatched value, such as "Holiday", counts in none of the four: 30 students marked Holiday
     * give 0, 0, 0, 0. Absent names are added only when non-empty, but leave names are always
     * added.
     */
    private void updateCounts() {
        if (adapter == null) return;

        int present = 0, absent = 0, leave = 0, unmarked = 0;
        absentCountNames = new StringBuilder();
        leaveCountNames = new StringBuilder();

        for (int i = 0, count = adapter.getCount(); i < count; i++) {
            StudentAttendance student = adapter.getItem(i);
            String status = student.getUpdated_status();

            if (status != null) {
                if (status.equalsIgnoreCase("Present")) present++;
                else if (status.equalsIgnoreCase("Absent")) {
                    absent++;
                    if (!TextUtils.isEmpty(student.getName()))
                        absentCountNames.append(" ").append(student.getName()).append(",");
                } else if (status.equalsIgnoreCase("Leave")) {
                    leave++;
                    leaveCountNames.append(" ").append(student.getName()).append(",");
                }
            } else unmarked++;
        }

        // drop the trailing comma
        if (absentCountNames.length() > 0) absentCountNames.deleteCharAt(absentCountNames.length() - 1);
        if (leaveCountNames.length() > 0) leaveCountNames.deleteCharAt(leaveCountNames.length() - 1);

        presentCount.setText(String.valueOf(present));
        absentCount.setText(String.valueOf(absent));
        leaveCount.setText(String.valueOf(leave));
        unmarkedCount.setText(String.valueOf(unmarked));

        // Writing the totals back lets the submit intent carry the edited counts, not the ones
        // fetched.
        sectionAttendance.setPresent_count(String.valueOf(present));
        sectionAttendance.setAbsent_count(String.valueOf(absent));
        sectionAttendance.setLeave_count(String.valueOf(leave));
        sectionAttendance.setUnmarked_count(unmarked);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A read-only screen adds no items, so the statuses cannot be submitted from it.
        if (editable) {
            MenuItem mark = menu.add("Mark");
            MenuItem next = menu.add("Next");
            mark.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            next.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

            mark.setOnMenuItemClickListener(item -> {
                getAttendanceDefaultOptions().showDialog();
                return true;
            });

            next.setOnMenuItemClickListener(item -> {
                // The totals and name lists are recounted just before the intent is built, so they
                // match the grid as it is when Next is pressed.
                updateCounts();
                Intent intent = createAttendanceSubmitIntent();
                attendanceSubmitLauncher.launch(intent);
                return true;
            });
        }
        // The items are added before calling the base method, and its return value decides whether
        // the menu shows.
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Public wrappers that each apply one status to every student through markAll; markAllUnmarked
     * clears all statuses with null.
     */
    public void markAllPresent() { markAll("Present"); }
    public void markAllAbsent() { markAll("Absent"); }
    public void markAllLeave() { markAll("Leave"); }
    public void markAllHoliday() { markAll("Holiday"); }
    public void markAllUnmarked() { markAll(null); }

    private Intent createAttendanceSubmitIntent() {
        Intent intent = new Intent(this, SectionAttendanceSubmitActivity.class);
        intent.putExtra("section_attendance", sectionAttendance);
        intent.putExtra("date", Util.formatDate(calendar.getTime(), "yyyy-MM-dd"));
        intent.putExtra("send_sms", sendSMS);
        intent.putExtra("isHoliday", isHoliday);
        intent.putExtra("absent_count_names", absentCountNames.toString());
        intent.putExtra("leave_count_names", leaveCountNames.toString());
        intent.putExtra("send_notification", sendNotification);
        return intent;
    }

    private void markAll(String status) {
        // The holiday flag is recorded even when no data has loaded yet.
        isHoliday = status != null && status.equals("Holiday");

        if (adapter != null) {
            // Every student is overwritten, including ones already set by a tap.
            for (int i = 0, count = adapter.getCount(); i < count; i++)
                adapter.getItem(i).setUpdated_status(status);

            updateCounts();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Created once on first use and then reused by both the automatic prompt after a fetch and the
     * Mark item.
     */
    private DialogStudentAttendanceDefaultOptions getAttendanceDefaultOptions() {
        if (attendanceDefaultOptions == null)
            attendanceDefaultOptions = new DialogStudentAttendanceDefaultOptions(this);
        return attendanceDefaultOptions;
    }
}
