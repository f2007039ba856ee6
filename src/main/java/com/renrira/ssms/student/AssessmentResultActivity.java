/*
 * Fetches the result of one assessment after the screen is created and fills a list with its
 * per-subject results. onCreate sets the layout and a placeholder "Result" title. onPostCreate
 * reads the assessment_pk extra and builds an AppService call with the logged-in user's token. It
 * enqueues the call with a CallbackHandlerImpl that parses the response into AssessmentResult.
 * Every callback path turns the progress indicator off.
 */
package com.renrira.ssms.student;

import android.os.Bundle;
import android.widget.ListView;

import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.extended.CallbackHandlerImpl;
import com.renrira.ssms.model.ZResponse;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.student.adapter.AssessmentListAdapter;
import com.renrira.ssms.student.model.AssessmentResult;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.Util;

import retrofit2.Call;
import retrofit2.Response;

/** show assessment result */
public class AssessmentResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment_result);
        setupToolbar("Result", null, true);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // A missing extra yields -1, which is still sent to the server unchanged.
        long assessmentPk = getIntent().getLongExtra("assessment_pk", -1L);
        User user = Util.getUser(this);
        AppService appService = ServiceLoader.createService(AppService.class);
        Call<ZResponse> call = appService.assessmentResult("mobile", user.getToken(), assessmentPk);
        showProgress(true);
        call.enqueue(new CallbackHandlerImpl<AssessmentResult>(this, true, true, AssessmentResult.class) {
            @Override
            protected void failure(Throwable throwable) {
                showProgress(false);
            }

            @Override
            protected void failure(Response<ZResponse> response) {
                showProgress(false);
            }

            @Override
            protected void success(AssessmentResult data) {
                showProgress(false);
                // A null result is read as nothing declared yet: a toast is shown and the toolbar
                // keeps the "Result" title.
                if (data != null) {
                    setToolbarTitle(data.getTerm());
                    setToolbarSubtitle(data.getAssessment());
                    updateAssessmentListView(data.getResult());
                } else {
                    Util.showToast(AssessmentResultActivity.this, "No assessment result declared.");
                }
            }
        });
    }

    /**
     * A new adapter is set on each call, which replaces any earlier list contents.
     */
    private void updateAssessmentListView(AssessmentResult.SubjectResult[] result) {
        ListView assessmentListView = findViewById(R.id.assessment_result_list);
        assessmentListView.setAdapter(new AssessmentListAdapter(this, R.layout.assessment_result_item, result));
    }

}
