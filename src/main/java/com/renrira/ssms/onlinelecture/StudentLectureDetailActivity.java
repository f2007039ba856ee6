/*
 * Asks the server for one lecture's student view by the key in the launching intent and, once it
 * comes, fills title, subject, teacher, type with start time, and description, with the lecture
 * date as toolbar subtitle. A failed call only hides the progress.
 */
package com.renrira.ssms.onlinelecture;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renrira.ssms.R;
import com.renrira.ssms.app.callback.Callback;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.onlinelecture.model.OnlineLecture;
import com.renrira.ssms.onlinelecture.model.StudentOnlineLectureDetail;
import com.renrira.ssms.util.Util;

/**
 * A lecture as the student sees it; the server counts the opening as the student's view of it.
 */
public class StudentLectureDetailActivity extends BaseActivity {
    /**
     * Private, so launches go through createIntent.
     */
    private static final String LECTURE_PK = "lecture_pk";

    public static Intent createIntent(Context context, long lecturePk) {
        return new Intent(context, StudentLectureDetailActivity.class).putExtra(LECTURE_PK, lecturePk);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_lecture_detail);
        setupToolbar("Lecture", null, true);
        showProgress(true);
        OnlineLecture.studentOnlineLectureDetail(this, Util.getUser(this).getToken(),
                getIntent().getLongExtra(LECTURE_PK, 0), new Callback<StudentOnlineLectureDetail>() {
                    @Override
                    public void onSuccess(StudentOnlineLectureDetail lecture) {
                        hideProgress();
                        show(lecture);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        hideProgress();
                    }
                });
    }

    private void show(StudentOnlineLectureDetail lecture) {
        setToolbarSubtitle(lecture.getLecture_date());
        ((TextView) findViewById(R.id.title)).setText(lecture.getTitle());
        ((TextView) findViewById(R.id.subject_name)).setText(lecture.getSubject());
        ((TextView) findViewById(R.id.staff_name)).setText(String.format("By: %s", lecture.getTeacher_name()));
        ((TextView) findViewById(R.id.time)).setText(String.format("%s at %s", lecture.getType_name(), lecture.getStart_time()));
        TextView description = findViewById(R.id.description);
        description.setText(lecture.getDescription());
        // An empty or null description hides the view instead of leaving a blank gap.
        description.setVisibility(TextUtils.isEmpty(lecture.getDescription()) ? View.GONE : View.VISIBLE);
    }
}
