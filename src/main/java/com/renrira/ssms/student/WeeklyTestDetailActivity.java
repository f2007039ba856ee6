/*
 * Shows the details of one class test for the logged-in user. onCreate reads the test key from the
 * launching Intent and calls fetchStudentClassTest, which requests that test with the user's
 * token. A non-null reply goes to setTestData, which fills the views and shows or hides them. The
 * result depends on two fields. A declared test shows marks and percentage, or an attendance badge
 * for absence or leave. A test without a declared result shows its date and maximum marks instead.
 * marksFormatter is instance state that setTestData adjusts before it parses marks.
 */
package com.renrira.ssms.student;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.extended.CallbackHandlerImpl;
import com.renrira.ssms.model.ClassTest;
import com.renrira.ssms.model.ZResponse;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.Util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import retrofit2.Call;
import retrofit2.Response;

public class WeeklyTestDetailActivity extends BaseActivity {
    /**
     * The pattern keeps up to three fraction digits. Its symbols come from Util.getDefaultLocale,
     * so the decimal separator matches the locale used when the parsed numbers are formatted
     * below.
     */
    private final DecimalFormat marksFormatter = new DecimalFormat("#,##0.###", DecimalFormatSymbols.getInstance(Util.getDefaultLocale()));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_test_detail);
        setupToolbar("Test Detail", null, true);
        Intent intent = getIntent();
        // When the extra is missing, 0 is used and sent with the request unchanged.
        long testPk = intent.getLongExtra("testPk", 0);
        fetchStudentClassTest(testPk);
    }

    private void setTestData(ClassTest studentTest) {
        TextView testDateView = findViewById(R.id.test_date);
        TextView testPercentageView = findViewById(R.id.percentage);
        TextView testNameView = findViewById(R.id.test_name);
        TextView markObtained = findViewById(R.id.my_marks);
        TextView descriptionTextView = findViewById(R.id.description_text);
        LinearLayout marksLayout = findViewById(R.id.marks_item);
        LinearLayout remarkLayout = findViewById(R.id.remark_item);
        LinearLayout percentageLayout = findViewById(R.id.percentage_item);
        LinearLayout teacherLayout = findViewById(R.id.teacher_item);
        TextView teacher = findViewById(R.id.teacher);
        TextView remark = findViewById(R.id.remark);
        LinearLayout attendence = findViewById(R.id.attendence);

        // These settings are applied on every call, before any parse below uses the formatter.
        marksFormatter.setMinimumFractionDigits(0);
        marksFormatter.setGroupingUsed(false);

        //remark
        if (studentTest == null) return;
        // A null or empty remark hides the whole remark row. The "-NA-" text is set but cannot be
        // seen while the row is gone.
        if (!TextUtils.isEmpty(studentTest.getRemark())) {
            remarkLayout.setVisibility(View.VISIBLE);
            remark.setText(studentTest.getRemark());
        } else {
            remarkLayout.setVisibility(View.GONE);
            remark.setText("-NA-");
        }

        // For example, test "Unit Test 1" in subject "Maths" reads "Unit Test 1 (Maths)".
        testNameView.setText(String.format("%s (%s)", studentTest.getTestName(), studentTest.getSubjectName()));
        final String testDate = Util.formatDate(studentTest.getTestDate(), "dd MMM");
        testDateView.setText(String.format("%s", testDate));

        // The description card is only ever made visible here. Without a description it keeps
        // whatever visibility the layout gives it.
        if (studentTest.getDescription() != null && studentTest.getDescription().length() > 0) {
            CardView descriptionCardView = findViewById(R.id.description);
            descriptionCardView.setVisibility(View.VISIBLE);
            descriptionTextView.setText(studentTest.getDescription());
        }

        if (!TextUtils.isEmpty(studentTest.getStaffName())) {
            teacherLayout.setVisibility(View.VISIBLE);
            teacher.setText(studentTest.getStaffName());

        } else
            teacherLayout.setVisibility(View.GONE);

        // The test status must be non-null, since it is trimmed before the case-insensitive
        // comparison.
        if (studentTest.getTestStatus().trim().equalsIgnoreCase("Result Declared")) {
            // Putting the constant first lets a null attendance status through. Such a status
            // matches none of the three branches, so the marks rows keep their layout defaults.
            if ("Present".equalsIgnoreCase(studentTest.getStatus())) {
                try {
                    // DecimalFormat.parse returns a Long when the value has no fraction. So
                    // "45.00" becomes 45 and prints as "45", while "72.50" becomes 72.5. If any of
                    // the three parses fails, neither the marks text nor the percentage text is
                    // set.
                    Number marksNumber = marksFormatter.parse(studentTest.getMarkObtained());
                    Number maxMarksNumber = marksFormatter.parse(studentTest.getMaxMarks());
                    Number percentageNumber = marksFormatter.parse(studentTest.getPercentage());
                    // For example, 45 and 50 give "45 out of 50", and a percentage of 90 gives "90
                    // %".
                    markObtained.setText(String.format(Util.getDefaultLocale(), "%s out of %s", marksNumber, maxMarksNumber));
                    testPercentageView.setText(String.format(Util.getDefaultLocale(), "%s %%", percentageNumber));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("Absent".equalsIgnoreCase(studentTest.getStatus())) {
                // Absent keeps the badge's background and text from the layout, while Leave below
                // replaces both.
                attendence.setVisibility(View.VISIBLE);
                marksLayout.setVisibility(View.GONE);
                percentageLayout.setVisibility(View.GONE);
            } else if ("Leave".equalsIgnoreCase(studentTest.getStatus())) {
                attendence.setVisibility(View.VISIBLE);
                LinearLayout status = findViewById(R.id.attendence_background);
                status.setBackgroundResource(R.drawable.rounded_view_lime);
                TextView statusText = findViewById(R.id.attendence_text);
                statusText.setText("Leave");
                marksLayout.setVisibility(View.GONE);
                percentageLayout.setVisibility(View.GONE);
            }
        } else {
            // Before results are declared, the date gets an "On" prefix and the marks row is
            // relabeled to show maximum marks. The max-marks string is shown raw, without the
            // formatter, so "50.00" stays "50.00".
            testDateView.setText(String.format("On %s", Util.formatDate(studentTest.getTestDate(), "dd MMM")));
            TextView maxMarksLabel = findViewById(R.id.max_marks);
            maxMarksLabel.setText("Max. Marks: ");
            markObtained.setText(String.valueOf(studentTest.getMaxMarks()));
            percentageLayout.setVisibility(View.GONE);
        }
    }

    private void fetchStudentClassTest(long testPk) {
        User user = Util.getUser(this);
        Call<ZResponse> call = ServiceLoader
                .createService(AppService.class)
                .studentClassTest("mobile", user.getToken(), testPk);
        // The progress indicator goes on after the call is built; every callback override turns it
        // off.
        showProgress(true);
        call.enqueue(new CallbackHandlerImpl<ClassTest>(this, true, true, ClassTest.class) {
            @Override
            protected void success(ClassTest data) {
                showProgress(false);
                // A null result only shows a toast, leaving the screen with its layout defaults.
                if (data == null) {
                    Util.showToast(WeeklyTestDetailActivity.this, "No Data Found.");
                    return;
                }
                setTestData(data);
            }

            // Both failure paths only hide the progress indicator and leave the views untouched.
            @Override
            protected void failure(Response<ZResponse> response) {
                showProgress(false);
            }

            @Override
            protected void failure(Throwable throwable) {
                showProgress(false);
            }
        });
    }
}
