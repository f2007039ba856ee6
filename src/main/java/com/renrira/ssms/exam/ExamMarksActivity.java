/*
 * Walks the user through choosing a class, a term, an exam and a subject. Each choice is made in a
 * spinner that is filled by its own server call, and the chosen combination's marks are then
 * loaded and handed to UploadExamResultMarksActivity. Each spinner's listener hides every level
 * below it, and for a real entry it starts the request that fills the next level. Only the levels
 * above the current choice, plus the one just loaded, are visible at any time. The listeners write
 * the chosen keys, class name, test name, max marks and lock flag into fields, which the submit
 * button and the final intent read later.
 */
package com.renrira.ssms.exam;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.extended.CallbackHandlerImpl;
import com.renrira.ssms.model.ExamClass;
import com.renrira.ssms.model.ExamResult;
import com.renrira.ssms.model.ExamSchedule;
import com.renrira.ssms.model.ExamSubject;
import com.renrira.ssms.model.Term;
import com.renrira.ssms.model.ZResponse;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ExamMarksActivity extends BaseActivity {

    private Spinner classSpinner;
    private Spinner termSpinner;
    private Spinner examSpinner;
    private Spinner subjectSpinner;
    private Button submitButton;

    /**
     * Wrappers around the term, exam and subject spinners. Each is made visible only when its data
     * arrives. They start INVISIBLE, and the listeners later switch them to GONE.
     */
    private View termSelectionLayout;
    private View examSelectionLayout;
    private View subjectSelectionLayout;

    /**
     * Selection state shared by the four listeners, the submit button and openMarksActivityBy.
     * sectionPk is the class spinner's item id, which the adapters make equal to the entry's pk.
     */
    private long sectionPk;
    private String className;
    private long subjectPk;
    private long examPk;
    private String testName;
    /**
     * Boxed, and set only when a real subject is picked. The submit button that leads to its use
     * is only visible after that.
     */
    private Double maxMarks;
    private boolean resultLock;

    /**
     * Built once in onCreate. Each is attached to its spinner only after that spinner's adapter
     * has been filled with server data.
     */
    private AdapterView.OnItemSelectedListener classSelectionListner;
    private AdapterView.OnItemSelectedListener termSelectionListner;
    private AdapterView.OnItemSelectedListener examSelectionListner;
    private AdapterView.OnItemSelectedListener subjectSelectionListner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_marks);

        setupToolbar("Exam Result", null, true);

        examSelectionLayout = findViewById(R.id.exam_selection_layout);
        termSelectionLayout = findViewById(R.id.term_selection_layout);
        subjectSelectionLayout = findViewById(R.id.subject_selection_layout);
        classSpinner = findViewById(R.id.class_spinner);
        termSpinner = findViewById(R.id.term_spinner);
        subjectSpinner = findViewById(R.id.subject_spinner);
        examSpinner = findViewById(R.id.exam_spinner);
        submitButton = findViewById(R.id.submit_button);

        // Until classes load, only the class spinner is shown.
        examSelectionLayout.setVisibility(View.INVISIBLE);
        termSelectionLayout.setVisibility(View.INVISIBLE);
        subjectSelectionLayout.setVisibility(View.INVISIBLE);
        submitButton.setVisibility(View.INVISIBLE);

        classSelectionListner = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Through the adapter's getItemId override, id is the entry's pk, so it is -1 for
                // the placeholder. sectionPk and className are still written in that case, and
                // className then holds "Select Class...".
                sectionPk = id;
                ExamClass examClass = (ExamClass) parent.getAdapter().getItem(position);
                className = examClass.getName();

                // A new class invalidates every level below it, so all of them are hidden before
                // terms are reloaded.
                termSelectionLayout.setVisibility(View.GONE);
                examSelectionLayout.setVisibility(View.GONE);
                subjectSelectionLayout.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);

                // -1 is the "Select ..." placeholder entry
                if (id != -1 ) {
                    getTermsBy(id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };

        termSelectionListner = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking a term hides the exam and subject levels, which belong to the old term.
                examSelectionLayout.setVisibility(View.GONE);
                subjectSelectionLayout.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);

                if (id != -1 ) {
                    // Uses the sectionPk stored by the class listener, so this level depends on a
                    // class having been chosen. Here id is the term's pk.
                    getExamsSchedulesBy(sectionPk, id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };

        examSelectionListner = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                subjectSelectionLayout.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);

                if (id != -1) {
                    getExamScheduleSubjectsBy(sectionPk, id);
                }

                // Read on every selection, including the placeholder. On the placeholder, testName
                // becomes "Select Exam..." and resultLock takes the placeholder object's value.
                ExamSchedule schedule = (ExamSchedule) parent.getAdapter().getItem(position);
                resultLock = schedule.isResult_lock();
                testName = schedule.getName();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };

        subjectSelectionListner = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Tests the item's pk rather than id; the adapter override makes them equal. If
                // the placeholder is chosen, the button stays hidden and the earlier subject's
                // values remain in the fields but cannot be submitted.
                ExamSubject subject = (ExamSubject) parent.getAdapter().getItem(position);
                submitButton.setVisibility(View.GONE);
                if (subject.getPk() != -1) {
                    submitButton.setVisibility(View.VISIBLE);
                    // The subject row's own pk is stored as examPk and its subject_pk as
                    // subjectPk. Both are then sent to the examResult request.
                    examPk = subject.getPk();
                    subjectPk = subject.getSubject_pk();
                    maxMarks = subject.getMax_marks();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };

        // The fields are read when the button is clicked, so the click uses the latest selection
        // made at every level.
        submitButton.setOnClickListener(view -> getExamResultsBy(sectionPk, subjectPk, examPk));

        // Starts the cascade; every later request follows from a spinner selection.
        getClasses();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the classes for the user's token and fills the class spinner, with a placeholder at
     * position 0. On either failure path the progress is only cleared, so the spinner stays empty
     * and no lower level appears.
     */
    private void getClasses() {
        User user = Util.getUser(getBaseContext());
        Call<ZResponse> call = ServiceLoader.createService(AppService.class).examClasses("mobile", user.getToken());
        showProgress("Loading Classes...");
        // CallbackHandlerImpl is given ExamClass[].class, and success receives the payload as that
        // typed array.
        call.enqueue(new CallbackHandlerImpl<ExamClass[]>(ExamMarksActivity.this, true, true, ExamClass[].class) {
            @Override
            protected void failure(Throwable t) {
                showProgress(false);
            }

            @Override
            protected void failure(Response<ZResponse> response) {
                showProgress(false);
            }

            @Override
            protected void success(ExamClass[] classes) {
                showProgress(false);

                List<ExamClass> examClasses = new ArrayList<>();

                // The placeholder's pk of -1 is the value every listener checks before loading the
                // next level.
                ExamClass placeholder = new ExamClass();
                placeholder.setName("Select Class...");
                placeholder.setPk(-1);
                examClasses.add(placeholder);
                Collections.addAll(examClasses, classes);

                // ArrayAdapter normally reports the position as the item id. This override returns
                // the pk instead, so a class with pk 12 shown at position 3 reaches the listener
                // as id 12, not 3.
                ArrayAdapter<ExamClass> adapter = new ArrayAdapter<ExamClass>(ExamMarksActivity.this, android.R.layout.simple_spinner_item,
                        examClasses.toArray(new ExamClass[0])) {
                    @Override public long getItemId(int position){
                        return getItem(position).getPk();
                    }
                };
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                classSpinner.setAdapter(adapter);
                classSpinner.setSelection(0, false);
                classSpinner.setOnItemSelectedListener(classSelectionListner);
            }
        });
    }

    /**
     * Same pattern as getClasses, for terms of the given section. The term level becomes visible
     * only on success.
     */
    private void getTermsBy(long sectionPk) {
        User user = Util.getUser(getBaseContext());
        Call<ZResponse> call = ServiceLoader.createService(AppService.class).examTerms("mobile",
                user.getToken(), sectionPk);
        showProgress(true);
        call.enqueue(new CallbackHandlerImpl<Term[]>(ExamMarksActivity.this, true, true, Term[].class) {
            @Override
            protected void failure(Throwable t) {
                showProgress(false);
            }

            @Override
            protected void failure(Response<ZResponse> response) {
                showProgress(false);
            }

            @Override
            protected void success(Term[] terms) {
                showProgress(false);

                List<Term> termList = new ArrayList<>();

                Term placeholder = new Term();
                placeholder.setName("Select Term...");
                placeholder.setPk(-1);
                termList.add(placeholder);
                Collections.addAll(termList, terms);

                // Shown only now, so the term level never appears empty while its request is
                // pending.
                termSelectionLayout.setVisibility(View.VISIBLE);
                ArrayAdapter<Term> adapter = new ArrayAdapter<Term>(ExamMarksActivity.this, android.R.layout.simple_spinner_item,
                        termList.toArray(new Term[0])) {
                    @Override public long getItemId(int position){
                        return getItem(position).getPk();
                    }
                };

                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                termSpinner.setAdapter(adapter);
                termSpinner.setSelection(0, false);
                termSpinner.setOnItemSelectedListener(termSelectionListner);
            }
        });
    }

    /**
     * Fetches the exam schedules for the section and term. They fill the exam spinner, behind a
     * placeholder with pk -1.
     */
    private void getExamsSchedulesBy(long sectionPk, long termPk) {
        User user = Util.getUser(getBaseContext());
        Call<ZResponse> call = ServiceLoader.createService(AppService.class).examSchedules("mobile",
                user.getToken(), sectionPk, termPk);
        showProgress(true);
        call.enqueue(new CallbackHandlerImpl<ExamSchedule[]>(ExamMarksActivity.this, true, true, ExamSchedule[].class) {
            @Override
            protected void failure(Throwable t) {
                showProgress(false);
            }

            @Override
            protected void failure(Response<ZResponse> response) {
                showProgress(false);
            }

            @Override
            protected void success(ExamSchedule[] schedules) {
                showProgress(false);

                List<ExamSchedule> scheduleList = new ArrayList<>();

                ExamSchedule placeholder = new ExamSchedule();
                placeholder.setName("Select Exam...");
                placeholder.setPk(-1);
                scheduleList.add(placeholder);
                Collections.addAll(scheduleList, schedules);

                // The exam level appears only once its schedules have arrived.
                examSelectionLayout.setVisibility(View.VISIBLE);
                ArrayAdapter<ExamSchedule> adapter = new ArrayAdapter<ExamSchedule>(ExamMarksActivity.this, android.R.layout.simple_spinner_item,
                        scheduleList.toArray(new ExamSchedule[0])) {
                    @Override public long getItemId(int position){
                        return getItem(position).getPk();
                    }
                };
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                examSpinner.setAdapter(adapter);
                examSpinner.setSelection(0, false);
                examSpinner.setOnItemSelectedListener(examSelectionListner);
            }
        });
    }

    /**
     * Fetches the subjects of the chosen schedule for the section. Each subject row later supplies
     * examPk, subjectPk and maxMarks.
     */
    private void getExamScheduleSubjectsBy(long sectionPk, long scheduleId) {
        User user = Util.getUser(getBaseContext());
        Call<ZResponse> call = ServiceLoader.createService(AppService.class).examScheduleSubjects("mobile",
                user.getToken(), sectionPk, scheduleId);
        showProgress(true);
        call.enqueue(new CallbackHandlerImpl<ExamSubject[]>(ExamMarksActivity.this, true, true, ExamSubject[].class) {
            @Override
            protected void failure(Throwable t) {
                showProgress(false);
            }

            @Override
            protected void failure(Response<ZResponse> response) {
                showProgress(false);
            }

            @Override
            protected void success(ExamSubject[] subjects) {
                showProgress(false);

                List<ExamSubject> examSubjects = new ArrayList<>();

                ExamSubject placeholder = new ExamSubject();
                // The placeholder's label is set through setSubject_name, unlike the other levels,
                // which use setName.
                placeholder.setSubject_name("Select Subject...");
                placeholder.setPk(-1);
                examSubjects.add(placeholder);
                Collections.addAll(examSubjects, subjects);

                subjectSelectionLayout.setVisibility(View.VISIBLE);
                ArrayAdapter<ExamSubject> adapter = new ArrayAdapter<ExamSubject>(ExamMarksActivity.this, android.R.layout.simple_spinner_item,
                        examSubjects.toArray(new ExamSubject[0])) {
                    @Override public long getItemId(int position){
                        return getItem(position).getPk();
                    }
                };
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                subjectSpinner.setAdapter(adapter);
                subjectSpinner.setSelection(0, false);
                subjectSpinner.setOnItemSelectedListener(subjectSelectionListner);
            }
        });
    }

    /**
     * Requests the marks for the chosen section, subject and exam. It moves to the marks screen
     * only when at least one result comes back.
     */
    private void getExamResultsBy(long sectionPk, long subjectPk, long examPk) {
        User user = Util.getUser(getBaseContext());
        Call<ZResponse> call = ServiceLoader.createService(AppService.class).examResult("mobile",
                user.getToken(), sectionPk, subjectPk, examPk);
        showProgress(true);
        call.enqueue(new CallbackHandlerImpl<ExamResult[]>(ExamMarksActivity.this, true, true, ExamResult[].class) {

            @Override
            protected void failure(Throwable t) {
                showProgress(false);
            }

            @Override
            protected void failure(Response<ZResponse> response) {
                showProgress(false);
            }

            @Override
            protected void success(ExamResult[] examResults) {
                showProgress(false);

                // An empty array leaves the user on this screen with a toast, and all selections
                // are kept.
                if(examResults.length > 0){
                    openMarksActivityBy(examResults);
                } else {
                    Toast.makeText(ExamMarksActivity.this, "No Exam Result Found...", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Passes the results twice: as an ArrayList under exam_list and as an array under exams. Both
     * forms need ExamResult to be Parcelable. The screen is started for a result with request code
     * 5675.
     */
    private void openMarksActivityBy(ExamResult[] examResults) {
        Intent intent = new Intent(ExamMarksActivity.this, UploadExamResultMarksActivity.class);
        intent.putParcelableArrayListExtra("exam_list", new ArrayList<>(Arrays.asList(examResults)));
        intent.putExtra("exams", examResults);
        intent.putExtra("ClassName", className);
        intent.putExtra("TestName", testName);
        // A Double argument matches putExtra(String, Serializable) ahead of the primitive double
        // overload, so the value is stored as a Serializable extra.
        intent.putExtra("MaxMarks", maxMarks);
        intent.putExtra("exam_pk", this.examPk);
        intent.putExtra("section_pk", this.sectionPk);
        intent.putExtra("result_lock", this.resultLock);
        startActivityForResult(intent, 5675);
    }
}
