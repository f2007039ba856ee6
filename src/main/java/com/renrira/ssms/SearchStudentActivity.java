/*
 * Each search sends the query with the current user's token and replaces the list adapter with a
 * new one built from the results. The single selected list is passed to every adapter, so ticks
 * survive across searches. Results whose pk matches an already selected student are marked checked
 * before display. The done button returns that list as the result, even when it is empty.
 */
package com.renrira.ssms;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.renrira.ssms.adapters.SearchStudentContactListAdapter;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.extended.CallbackHandlerImpl;
import com.renrira.ssms.model.Student;
import com.renrira.ssms.model.ZResponse;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.util.Util;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Response;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Finds students by name or admission number, grouped by class; the ticked ones, kept across
 * searches, are handed back as STUDENTS.
 */
public class SearchStudentActivity extends BaseActivity {
    public static final String STUDENTS = "students";

    /**
     * One list for the activity's lifetime, handed to each new adapter and returned on done.
     */
    private final ArrayList<Student> selected = new ArrayList<>();
    private StickyListHeadersListView studentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_student);
        setupToolbar("Search Student", null, true);

        studentList = findViewById(R.id.student_list);
        EditText search = findViewById(R.id.search_value);
        // Only the keyboard's search action is consumed. Other actions return false and keep their
        // default handling.
        search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(v.getText().toString());
                return true;
            }
            return false;
        });
        findViewById(R.id.selection_done_action).setOnClickListener(v -> {
            // The ArrayList goes in as a Serializable extra. If nothing was ticked, callers
            // receive an empty list rather than no extra.
            setResult(RESULT_OK, new Intent().putExtra(STUDENTS, selected));
            finish();
        });
        // An empty query runs once at start, so a list shows before the user types.
        search("");
    }

    private void search(String query) {
        // The progress is hidden in each of the three callbacks, so no outcome leaves the screen
        // blocked.
        showProgress("Searching...");
        ServiceLoader.createService(AppService.class)
                .searchStudents("mobile", Util.getUser(this).getToken(), query)
                .enqueue(new CallbackHandlerImpl<Student[]>(this, true, true, Student[].class) {
                    @Override
                    protected void success(Student[] students) {
                        hideProgress();
                        // Marks results by pk. For example, with selected pks {7} and results pks
                        // 3 and 7, only the second is checked. The cost is results times selected
                        // comparisons.
                        for (Student student : students) {
                            for (Student chosen : selected) {
                                if (chosen.getPk() == student.getPk()) {
                                    student.setChecked(true);
                                }
                            }
                        }
                        // Copied into an ArrayList because Arrays.asList gives a fixed-size view
                        // that cannot grow or shrink.
                        studentList.setAdapter(new SearchStudentContactListAdapter(SearchStudentActivity.this,
                                new ArrayList<>(Arrays.asList(students)), selected));
                    }

                    @Override
                    protected void failure(Response<ZResponse> response) {
                        hideProgress();
                    }

                    @Override
                    protected void failure(Throwable t) {
                        hideProgress();
                    }
                });
    }
}
