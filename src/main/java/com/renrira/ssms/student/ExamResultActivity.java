/*
 * Requests the signed-in student's exam results, then shows them in the layout's sticky-header
 * list through ExamResultListAdapter. Each of the three callback paths switches the progress
 * indicator off; only success sets an adapter, so after a failure the list stays without one.
 */
package com.renrira.ssms.student;

import android.os.Bundle;

import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.extended.CallbackHandlerImpl;
import com.renrira.ssms.model.ZResponse;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.student.adapter.ExamResultListAdapter;
import com.renrira.ssms.student.model.StudentExamResult;
import com.renrira.ssms.util.Util;

import java.util.Arrays;

import retrofit2.Response;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The student's exam results, each exam under the header of its term with the term's totals.
 */
public class ExamResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_result);
        setupToolbar("Exam Result", null, true);

        StickyListHeadersListView list = findViewById(R.id.exam_result_list);
        // The empty view stands in for the list while it has no rows, which covers a result array
        // of length zero.
        list.setEmptyView(findViewById(R.id.exam_result_empty));
        showProgress(true);
        ServiceLoader.createService(AppService.class)
                .studentExamResults("mobile", Util.getUser(this).getToken())
                .enqueue(new CallbackHandlerImpl<StudentExamResult[]>(this, true, true, StudentExamResult[].class) {
                    @Override
                    protected void success(StudentExamResult[] results) {
                        showProgress(false);
                        // Arrays.asList wraps the array as a fixed-size list without copying it.
                        list.setAdapter(new ExamResultListAdapter(ExamResultActivity.this, Arrays.asList(results)));
                    }

                    @Override
                    protected void failure(Response<ZResponse> response) {
                        showProgress(false);
                    }

                    @Override
                    protected void failure(Throwable t) {
                        // This overload gets the exception of a call that failed without a usable
                        // response; the one above gets the server's response.
                        showProgress(false);
                    }
                });
    }
}
