/*
 * Shows one leave request passed in through the intent, with a status icon tinted by its status
 * and a day count worked out from its two date strings, and lets the user change its status from
 * the options menu. onCreate reads the "LeaveData", "editable" and "flag" extras into fields and
 * fills the views. It then invalidates the menu so onCreateOptionsMenu can hide the approve,
 * reject and cancel items from those fields and the status. A chosen item opens an update dialog
 * for the request's pk, and a reported success sets RESULT_OK and finishes the activity.
 */
package com.renrira.ssms.attendance.student;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.color.MaterialColors;
import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.common.util.LeaveRequestUpdateDialogBuilder;
import com.renrira.ssms.model.LeaveRequest;
import com.renrira.ssms.util.DialogProgressBarUtils;
import com.renrira.ssms.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class LeaveRequestDetailActivity extends BaseActivity {
    private LeaveRequest leaveRequest;
    /**
     * Defaults to true when the extra is absent; false leaves only the cancel item in the menu.
     */
    private boolean editable;
    /**
     * Defaults to 1 when the extra is absent; only 0 lets approve and reject show, and then only
     * as the current status allows.
     */
    private int flag;
    /**
     * Created in onCreate and used by showProgress, which ignores calls made before it exists.
     */
    private  DialogProgressBarUtils dialogProgressBarUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_request_detail);
        setupToolbar("Leave Detail", null, true);
        dialogProgressBarUtils= new DialogProgressBarUtils(this);

        TextView studentName = findViewById(R.id.leave_detail_student_name);
        TextView fatherName = findViewById(R.id.leave_detail_father_name);
        TextView grade = findViewById(R.id.leave_detail_class_name);
        TextView fromDate = findViewById(R.id.leave_detail_from_date);
        TextView toDate = findViewById(R.id.leave_detail_to_date);
        TextView leaveDate = findViewById(R.id.leave_detail_requested_date);
        TextView gender = findViewById(R.id.leave_detail_gender);
        TextView reason = findViewById(R.id.leave_detail_reason);
        TextView leaveDays = findViewById(R.id.leave_detail_leave_days);
        TextView status = findViewById(R.id.leave_detail_status);
        TextView remarks = findViewById(R.id.leave_detail_remarks);
        ImageView statusImg = findViewById(R.id.status_icon);
        View remarkView = findViewById(R.id.remarksView);

        // The activity expects the "LeaveData" extra to be present; every later read of
        // leaveRequest dereferences it without a check.
        leaveRequest = getIntent().getParcelableExtra("LeaveData");
        editable = getIntent().getBooleanExtra("editable", true);
        flag = getIntent().getIntExtra("flag", 1);
        studentName.setText(leaveRequest.getStudent_name());
        fatherName.setText(leaveRequest.getFather_name());
        grade.setText(leaveRequest.getClass_name());
        fromDate.setText(leaveRequest.getFrom_date());
        toDate.setText(leaveRequest.getTo_date());
        leaveDate.setText(leaveRequest.getLeave_date());
        gender.setText(leaveRequest.getGender());

        String statusString = leaveRequest.getStatus();

        // A switch on a String throws NullPointerException for a null status; any value other than
        // these four keeps the layout's own status text and icon.
        switch (statusString) {
            case "Approved":
                status.setText(statusString);
                Drawable greenMarkImg = AppCompatResources.getDrawable(this, R.drawable.ic_ok);
                greenMarkImg = setDrawableTint(greenMarkImg, MaterialColors.getColor(this, R.attr.colorSuccess, Color.BLACK));
                statusImg.setImageDrawable(greenMarkImg);
                break;
            case "Pending":
                status.setText(statusString);
                Drawable yellowInfoImg = AppCompatResources.getDrawable(this, R.drawable.ic_info);
                yellowInfoImg = setDrawableTint(yellowInfoImg, Util.getColor(this, R.color.list_yellow));
                statusImg.setImageDrawable(yellowInfoImg);
                break;
            case "Rejected":
                status.setText(statusString);
                Drawable redCloseImg = AppCompatResources.getDrawable(this, R.drawable.ic_close_24dp);
                redCloseImg = setDrawableTint(redCloseImg, MaterialColors.getColor(this, R.attr.colorError, Color.RED));
                statusImg.setImageDrawable(redCloseImg);
                break;
            case "Cancelled":
                status.setText(statusString);
                Drawable redCloseImgCancelled = AppCompatResources.getDrawable(this, R.drawable.ic_outline_remove_circle_outline_24);
                redCloseImgCancelled = setDrawableTint(redCloseImgCancelled, MaterialColors.getColor(this, R.attr.colorError, Color.RED));
                statusImg.setImageDrawable(redCloseImgCancelled);
                break;
        }

        // An empty reason keeps the layout's text and styling; a non-empty one is shown with the
        // normal typeface and the theme's on-surface color.
        if (!leaveRequest.getReason().isEmpty()) {
            reason.setText(leaveRequest.getReason());
            reason.setTextColor(MaterialColors.getColor(this, R.attr.colorOnSurface, Color.LTGRAY));
            reason.setTypeface(reason.getTypeface(), Typeface.NORMAL);
        }
        // The remarks block is hidden when the remarks are null or empty, so a missing remark
        // leaves no empty row.
        remarkView.setVisibility(TextUtils.isEmpty(leaveRequest.getRemarks()) ? View.GONE : View.VISIBLE);
        remarks.setText(leaveRequest.getRemarks());
        // daysBetweenDates returns the gap, so one is added to count both end days: from the 5th
        // to the 7th of a month gives 2 and shows 3, and a single-day leave gives 0 and shows 1.
        leaveDays.setText(String.valueOf(daysBetweenDates(leaveRequest.getFrom_date(), leaveRequest.getTo_date()) + 1));

        // Rebuilds the menu so its visibility rules see leaveRequest, which is only set just above.
        invalidateOptionsMenu();
    }

    /**
     * DrawableCompat.wrap may return a different object, so the tinted drawable is returned for
     * the caller to show.
     */
    private Drawable setDrawableTint(Drawable drawable, int color) {
        // The wrapped drawable may be a different object, so the tint goes on it and not on the
        // original.
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }

    /**
     * Parses both strings as dd-MMM-yyyy with US month names, subtracts the millisecond times and
     * converts to whole days, truncating toward zero. A span one hour short of two days, as across
     * a daylight-saving change in the default time zone, yields 1. A to-date before the from-date
     * gives a negative count. If either string fails to parse, 0 is returned, so the screen shows
     * 1 day.
     */
    private long daysBetweenDates(String fromDate, String toDate) {

        Date startDate, endDate;
        long numberOfDays = 0;
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

        try {
            startDate = dateFormat.parse(fromDate);
            endDate = dateFormat.parse(toDate);

            long difference = endDate.getTime() - startDate.getTime();

            numberOfDays = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return numberOfDays;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Every item starts visible after inflation, and the rules below only hide them. When
        // editable and flag is 0, Approved hides approve, Rejected hides reject, Cancelled hides
        // all three, and Pending keeps all three. In every other case only cancel stays.
        getMenuInflater().inflate(R.menu.activity_leave_request_detail, menu);

        MenuItem approve = menu.findItem(R.id.menu_approve);
        MenuItem reject = menu.findItem(R.id.menu_reject);
        MenuItem cancel = menu.findItem(R.id.menu_cancel);

        if (editable) {
            if (flag == 0) {
                String status = leaveRequest.getStatus();

                switch (status) {
                    case "Approved":
                        approve.setVisible(false);
                        break;
                    case "Rejected":
                        reject.setVisible(false);
                        break;
                    case "Cancelled":
                        approve.setVisible(false);
                        reject.setVisible(false);
                        cancel.setVisible(false);
                        break;
                }
            } else {
                approve.setVisible(false);
                reject.setVisible(false);
            }
        } else {
            approve.setVisible(false);
            reject.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each of the three items asks for confirmation with its target status before anything is
        // changed.
        if (item.getItemId() == R.id.menu_approve) {
            confirmStatusUpdate("Approved");
        } else if (item.getItemId() == R.id.menu_reject) {
            confirmStatusUpdate("Rejected");
        } else if (item.getItemId() == R.id.menu_cancel) {
            confirmStatusUpdate("Cancelled");
        }
        // The base class still receives every item, including the three handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the update dialog with the target status and the request's pk. Only a success
     * callback acts: it shows, for example, "Rejected Successfully", sets RESULT_OK so the
     * launching screen learns of the change, and closes this one. On failure the screen stays as
     * it was.
     */
    private void confirmStatusUpdate(String status) {
        new LeaveRequestUpdateDialogBuilder(this)
                .setLeaveStatus(status)
                .setLeaveRequestPk(leaveRequest.getPk())
                .setOnStatusUpdateListener(success -> {
                    if (success) {
                        showMessage(status + " Successfully");
                        setResult(RESULT_OK);
                        finish();
                    }
                }).show();
    }

    @Override
    protected void showProgress(boolean status) {
        if (dialogProgressBarUtils != null) {
            if (status) {
                dialogProgressBarUtils.show();
            } else {
                dialogProgressBarUtils.hide();
            }
        }
    }
}
