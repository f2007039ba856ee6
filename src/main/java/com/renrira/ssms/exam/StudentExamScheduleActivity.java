/*
 * Lists exam schedules fetched through ExaminationRepository. A progress indicator covers the
 * first load, and swipe-to-refresh reloads the list. Both paths end in updateExamList, which shows
 * the empty view when the model or its schedules are empty and otherwise passes the schedules to
 * the adapter.
 */
package com.renrira.ssms.exam;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.exam.adapters.ExamScheduleListAdapter;
import com.renrira.ssms.exam.adapters.ExamScheduleModel;
import com.renrira.ssms.exam.repository.ExaminationRepository;
import com.renrira.ssms.util.CollectionsUtil;
import com.renrira.ssms.util.SwipeRefreshLayoutTheme;

public class StudentExamScheduleActivity extends BaseActivity {

    private View emptyView;

    private final ExamScheduleListAdapter examScheduleAdapter = new ExamScheduleListAdapter();
    private ExaminationRepository examinationRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_exam_schedule);

        setupToolbar("Exam Schedule", null, true);

        examinationRepository = new ExaminationRepository(this);
        RecyclerView examListView = findViewById(R.id.examScheduleList);
        this.emptyView = findViewById(R.id.emptyView);

        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        SwipeRefreshLayoutTheme.applyTo(swipeRefreshLayout);
        // Each pull starts a new fetch. The refresh spinner is stopped before the list is updated.
        swipeRefreshLayout.setOnRefreshListener(() -> examinationRepository.fetchExams(model -> {
            swipeRefreshLayout.setRefreshing(false);
            updateExamList(model);
        }));

        CircularProgressIndicator circularProgressIndicator = findViewById(R.id.processIndicator);

        examListView.setHasFixedSize(true);
        examListView.setAdapter(this.examScheduleAdapter);

        circularProgressIndicator.show();

        // The initial load hides the progress indicator when its result arrives.
        examinationRepository.fetchExams(model -> {
            circularProgressIndicator.hide();
            updateExamList(model);
        });
    }

    /**
     * A null model both shows the empty view and clears the list through submitList(null).
     */
    private void updateExamList(ExamScheduleModel model) {
        emptyView.setVisibility(model == null || CollectionsUtil.isEmpty(model.getSchedules()) ? View.VISIBLE : View.GONE);
        this.examScheduleAdapter.submitList(model == null ? null : model.getSchedules());
    }

}
