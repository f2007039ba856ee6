/*
 * Lists the students of the class section chosen in a spinner, loading them page by page, and
 * opens a student's attendance screen on tap. onCreate wires the list, the infinite scroll and the
 * spinner, then calls loadClassSections to fill the spinner. Choosing a section resets paging and
 * has fetchData load page 0. fetchData reads and advances the shared page, pageSize and
 * hasMoreData fields, and it ignores replies that are not for the next expected offset. Coming
 * back from the attendance screen, or restarting the activity, clears the list and reloads from
 * page 0.
 */
package com.renrira.ssms.attendance.student;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.renrira.ssms.R;
import com.renrira.ssms.SearchStudentActivity;
import com.renrira.ssms.adapters.InfiniteScrollListener;
import com.renrira.ssms.attendance.student.adapters.StudentListForAttendanceAdapter;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.model.ClassSection;
import com.renrira.ssms.model.Student;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.student.StudentAttendanceActivity;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.CallbackHandler;
import com.renrira.ssms.util.Util;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class StudentListForAttendanceActivity extends BaseActivity {

    private StudentListForAttendanceAdapter studentListAdapter;

    private Spinner spinner;

    /**
     * Paging state shared by fetchData and every reset path. page is the next page to request, and
     * hasMoreData turns off scroll loading after a short page.
     */
    int pageSize = 10;
    int page = 0;
    boolean hasMoreData = true;

    /**
     * Registered in a field initializer so that it exists before the activity starts. The result
     * code is ignored, so any return from the attendance screen reloads the list.
     */
    private final ActivityResultLauncher<Intent> studentAttendanceLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                clearAndRefreshList();
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_list);
        setupToolbar("STUDENTS",null,true);

        spinner = findViewById(R.id.class_section);

        final StickyListHeadersListView studentList = findViewById(R.id.student_list);
        studentList.setFitsSystemWindows(true);
        studentList.setOnItemClickListener((listView, view, position, id) -> {
            // The tapped student's pk, name, image and class are passed as extras, and the
            // attendance screen is opened through the launcher so that returning triggers a
            // reload.
            Student student = (Student) listView.getItemAtPosition(position);
            Intent intent = new Intent(listView.getContext(), StudentAttendanceActivity.class);
            intent.putExtra("student_pk", student.getPk());
            intent.putExtra("student_name", student.getName());
            intent.putExtra("student_image", student.getImage());
            intent.putExtra("student_class", student.getClassName());
            studentAttendanceLauncher.launch(intent);
        });

        // The adapter starts empty and is kept in a field so that fetchData and the reset paths
        // can add to it and clear it.
        studentList.setAdapter(studentListAdapter = new StudentListForAttendanceAdapter(this, new ArrayList<Student>()));
        studentList.setOnScrollListener(new InfiniteScrollListener(1) {
            @Override
            public void loadMore(int page, int totalItemsCount) {
                if (hasMoreData) {
                    fetchData(false);
                }
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                studentListAdapter.clear();
                studentListAdapter.notifyDataSetChanged();
                page = 0;
                hasMoreData = true;
                fetchData(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        loadClassSections();
    }

    private void clearAndRefreshList() {
        studentListAdapter.clear();
        studentListAdapter.notifyDataSetChanged();
        page = 0;
        pageSize = 10;
        hasMoreData = true;
        fetchData(true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart reloads the list as well, so returning from the student screen asks for page
        // 0 twice, here and in the launcher callback; fetchData drops the second reply.
        clearAndRefreshList();
    }

    /**
     * Fetches the user's class sections; the student list is first filled only after this reply
     * sets the spinner adapter and a section gets selected.
     */
    private void loadClassSections() {
        showProgress(true);
        User user = Util.getUser(getBaseContext());

        Call<ResponseBody> call = ServiceLoader.createService(AppService.class).classSections("mobile", user.getToken());
        call.enqueue(new CallbackHandler<ClassSection[]>(this, true, ClassSection[].class) {
            @Override
            protected void failure(Throwable t) {
                showProgress(false);
            }

            @Override
            protected void failure(Response<ResponseBody> response) {
                showProgress(false);
            }

            @Override
            protected void success(ClassSection[] classSections) {
                showProgress(false);

                final ArrayAdapter<ClassSection> adapter = new ArrayAdapter<ClassSection>(StudentListForAttendanceActivity.this,
                        android.R.layout.simple_spinner_item, classSections) {
                    @Override
                    public long getItemId(int position) {
                        // getItemId returns each section's pk, so spinner.getSelectedItemId() in
                        // fetchData sends the section's pk rather than its list position.
                        return classSections[position].getPk();
                    }
                };
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                spinner.setAdapter(adapter);
            }
        });
    }


    private void fetchData(boolean showProgress) {
        final User user = Util.getUser(this);

        AppService appService = ServiceLoader.createService(AppService.class);
        // A missing user sends a null token instead of failing here.
        String token = (user != null) ? user.getToken() : null;

        // The offset is captured for the reply check. For example, page 2 with pageSize 10 gives
        // offset 20, which asks for students 20 to 29 of the selected section.
        final int offset = page * pageSize;
        final Call<ResponseBody> studentListCall = appService.students("mobile", token,
                spinner.getSelectedItemId(), offset, pageSize, null);

        if (showProgress) {
            showProgress(true);
        }

        studentListCall.enqueue(new CallbackHandler<Student[]>(this, true, Student[].class) {
            @Override
            protected void failure(Throwable t) {
                if (showProgress) {
                    showProgress(false);
                }
            }

            @Override
            protected void failure(Response<ResponseBody> response) {
                if (showProgress) {
                    showProgress(false);
                }
            }

            @Override
            protected void success(Student[] students) {
                if (showProgress) {
                    showProgress(false);
                }
                // page advances only when its page arrives; a reply for another offset than the
                // next one, as the second of two reloads of page 0, is dropped.
                if (offset != page * pageSize) {
                    return;
                }
                // page advances even for an empty reply, so a later load asks for the following
                // offset.
                page++;

                // A non-empty reply is appended. With pageSize 10, a reply of 10 students keeps
                // scroll loading on and a reply of 7 turns it off; an empty or null reply leaves
                // hasMoreData as it was.
                if (students != null && students.length > 0) {
                    studentListAdapter.addAll(Arrays.asList(students));
                    studentListAdapter.notifyDataSetChanged();

                    // A full page means more students may follow
                    if (pageSize == students.length) {
                        hasMoreData = true;
                    } else {
                        hasMoreData = false;
                    }
                } else if (page == 1) {
                    Toast.makeText(getApplicationContext(), "No students found.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_action, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.search) {
            // Search is opened with startActivity rather than through the launcher, so returning
            // from it reloads the list only through onRestart.
            Intent intent = new Intent(getBaseContext(), SearchStudentActivity.class);
            intent.putExtra("show_contact", false);
            intent.putExtra("student_list_for_profile", false);
            intent.putExtra("show_credential", false);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
