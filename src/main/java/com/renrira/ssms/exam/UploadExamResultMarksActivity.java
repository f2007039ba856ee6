/*
 * Builds one row per ExamResult with a marks field and keeps the fields in a list in the same
 * order as the students, so that save can pair them by index. When the exam is locked, the save
 * button is hidden and every field is disabled. Otherwise save turns each pair into a JSON array
 * entry, posts the array as a string with the exam and section pks, and closes the screen on
 * success.
 */
package com.renrira.ssms.exam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.extended.CallbackHandlerImpl;
import com.renrira.ssms.model.ExamResult;
import com.renrira.ssms.model.ZResponse;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.util.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Marks entry for one exam subject: the section's students that ExamMarksActivity passes in
 * ("exam_list"), each with a marks field filled with the marks held; saving sends them all and
 * answers RESULT_OK to the caller. A locked exam's marks ("result_lock") are only shown.
 */
public class UploadExamResultMarksActivity extends BaseActivity {

    /**
     * Index i belongs to students.get(i); the loop adds fields in student order, which keeps the
     * two lists aligned.
     */
    private final List<EditText> marksFields = new ArrayList<>();
    private List<ExamResult> students;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_exam_result_marks);
        Intent intent = getIntent();
        setupToolbar(intent.getStringExtra("TestName"), intent.getStringExtra("ClassName"), true);

        students = intent.getParcelableArrayListExtra("exam_list");
        boolean locked = intent.getBooleanExtra("result_lock", false);
        // The hint in each field shows the maximum with at most two decimals, so 50.0 shows as 50
        // and 33.333 as 33.33; a missing MaxMarks extra gives 0.
        String outOf = getString(R.string.exam_marks_out_of, new DecimalFormat("0.##").format(intent.getDoubleExtra("MaxMarks", 0)));
        LinearLayout list = findViewById(R.id.marks_list);
        for (ExamResult student : students) {
            View row = getLayoutInflater().inflate(R.layout.exam_marks_row, list, false);
            ((TextView) row.findViewById(R.id.student_name)).setText(student.getName());
            EditText marks = row.findViewById(R.id.marks_input);
            marks.setHint(outOf);
            // Each field starts with the marks already held, so saving resends the rows that were
            // not edited.
            marks.setText(student.getMarks());
            marks.setEnabled(!locked);
            marksFields.add(marks);
            list.addView(row);
        }
        findViewById(R.id.save_marks).setVisibility(locked ? View.GONE : View.VISIBLE);
        // A missing exam_pk or section_pk extra is sent as -1.
        findViewById(R.id.save_marks).setOnClickListener(v ->
                save(intent.getLongExtra("exam_pk", -1), intent.getLongExtra("section_pk", -1)));
    }

    private void save(long examPk, long sectionPk) {
        JsonArray marks = new JsonArray();
        for (int i = 0; i < students.size(); i++) {
            JsonObject row = new JsonObject();
            row.addProperty("student_pk", students.get(i).getStudent_pk());
            // Marks are sent as trimmed text, so a field with " 45 " gives "45" and a blank field
            // gives an empty string.
            row.addProperty("marks", marksFields.get(i).getText().toString().trim());
            marks.add(row);
        }
        showProgress("Saving Marks...");
        ServiceLoader.createService(AppService.class)
                .saveExamMarks("mobile", Util.getUser(this).getToken(), examPk, sectionPk, marks.toString())
                .enqueue(new CallbackHandlerImpl<JsonObject>(this, true, true, JsonObject.class) {
                    @Override
                    protected void success(JsonObject body) {
                        hideProgress();
                        // The toast shows the server's "message" field; the screen then closes
                        // with RESULT_OK for the caller.
                        Util.showToast(UploadExamResultMarksActivity.this, body.get("message").getAsString());
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    protected void failure(Response<ZResponse> response) {
                        // Both failure paths only hide the progress, leaving the screen open with
                        // the typed marks for another try.
                        hideProgress();
                    }

                    @Override
                    protected void failure(Throwable t) {
                        hideProgress();
                    }
                });
    }
}
