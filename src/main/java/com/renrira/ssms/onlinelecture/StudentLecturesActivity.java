/*
 * Shows the student's lectures in a sticky-header list through StudentLectureListAdapter, loading
 * one page of up to 50 on open. Joining goes through joinLectureWithAlert: after confirmation the
 * server is told of the join, its answer goes to the live-stream handler registered for the
 * answer's platform, and when that handler finishes the list is loaded again so each lecture's
 * status is fresh.
 */
package com.renrira.ssms.onlinelecture;

import android.os.Bundle;
import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.app.callback.Callback;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.livestream.LiveStreamRegistry;
import com.renrira.ssms.onlinelecture.adapters.StudentLectureListAdapter;
import com.renrira.ssms.onlinelecture.model.OnlineLecture;
import com.renrira.ssms.onlinelecture.model.StudentLecture;
import com.renrira.ssms.util.Util;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The student's lectures under their status; an ongoing live lecture can be joined from its row.
 */
public class StudentLecturesActivity extends BaseActivity {
    /**
     * Only the first page is asked for, starting at 0 with this many rows.
     */
    private static final int PAGE_SIZE = 50;
    private StudentLectureListAdapter adapter;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_lectures);
        // A menu_name extra, when present, titles the screen; otherwise "Lectures".
        setupToolbar(getIntent().hasExtra("menu_name") ? getIntent().getStringExtra("menu_name") : "Lectures", null, true);
        emptyView = findViewById(R.id.empty_view);
        StickyListHeadersListView listView = findViewById(R.id.lecture_list);
        adapter = new StudentLectureListAdapter(this, new ArrayList<>());
        listView.setAdapter(adapter);
        loadLectures();
    }

    private void loadLectures() {
        showProgress(true);
        OnlineLecture.onlineStudentLectures(this, Util.getUser(this).getToken(), null, false, 0, PAGE_SIZE,
                new Callback<StudentLecture>() {
                    @Override
                    public void onSuccess(StudentLecture lectures) {
                        hideProgress();
                        // Cleared first so a reload after joining replaces the rows instead of
                        // adding to them.
                        adapter.clear();
                        adapter.addAll(lectures.getLectures());
                        // The empty view shows only when the answer holds no lectures.
                        emptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        hideProgress();
                    }
                });
    }

    /**
     * Joins the lecture once the student confirms: the server records the join and answers with
     * its live details, which the lecture's platform joins; the list is loaded again afterwards.
     */
    public void joinLectureWithAlert(StudentLecture.Lecture lecture) {
        new MaterialAlertDialogBuilder(this)
                .setMessage(String.format("Join %s now?", lecture.getName()))
                .setPositiveButton("Join", (dialog, which) -> joinLecture(lecture.getPk()))
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void joinLecture(long lecturePk) {
        showProgress(true);
        OnlineLecture.studentLectureJoined(this, Util.getUser(this).getToken(), lecturePk, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject liveModel) {
                hideProgress();
                // An answer without a platform opens nothing and leaves the list as it is.
                if (liveModel != null && liveModel.has("platform")) {
                    // The lecture key is added so the platform handler gets it along with the live
                    // details.
                    liveModel.addProperty("lecture_pk", lecturePk);
                    // The registry picks the handler by the platform string; the handler's
                    // completion reloads the list.
                    LiveStreamRegistry.get(liveModel.get("platform").getAsString())
                            .join(StudentLecturesActivity.this, liveModel, () -> loadLectures());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
            }
        });
    }
}
