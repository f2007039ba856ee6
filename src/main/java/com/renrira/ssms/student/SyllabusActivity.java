/*
 * Shows the logged-in user's syllabus entries in a vertical list. onCreate sets up the layout,
 * toolbar and RecyclerView, and onPostCreate then starts fetchData. fetchData sends the stored
 * user's token through the service's syllabus call and handles the reply asynchronously. On
 * success it puts a SyllabusListAdapter over the returned array, or shows an empty-view message
 * when nothing came back. Both failure paths hide the progress indicator and toast a message.
 */
package com.renrira.ssms.student;

import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.extended.CallbackHandlerImpl;
import com.renrira.ssms.model.Syllabus;
import com.renrira.ssms.model.ZResponse;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.student.adapter.SyllabusListAdapter;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.EmptyViewProvider;
import com.renrira.ssms.util.Util;

import retrofit2.Call;
import retrofit2.Response;

public class SyllabusActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private SyllabusListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syllabus);
        setupToolbar("Syllabus", null, true);
        recyclerView = findViewById(R.id.syllabus_list_rv);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // Tells RecyclerView that adapter changes never change its own size, so it can skip
        // re-measuring itself.
        recyclerView.setHasFixedSize(true);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onCreate, so the RecyclerView already has its layout manager
        // when the callback sets an adapter.
        fetchData();
    }

    private void fetchData() {
        // Each of the three callback overrides below turns this indicator off again.
        showProgress(true);
        User user = Util.getUser(this);
        Call<ZResponse> call = ServiceLoader
                .createService(AppService.class)
                .syllabus("mobile", user.getToken());
        // Syllabus[].class matches the type parameter, so success receives the payload as an
        // array.
        call.enqueue(new CallbackHandlerImpl<Syllabus[]>(this, false, true, Syllabus[].class) {
            @Override
            protected void success(Syllabus[] data) {
                showProgress(false);
                // A null array and a zero-length array are treated the same way: they show the
                // empty view and leave recyclerView without an adapter.
                if (data == null || data.length == 0) {
                    EmptyViewProvider.setEmptyView(SyllabusActivity.this, "No Syllabus Available");
                    return;
                }

                // Every successful fetch builds a new adapter and replaces any earlier one.
                mAdapter = new SyllabusListAdapter(SyllabusActivity.this, data);
                recyclerView.setAdapter(mAdapter);
            }

            @Override
            protected void failure(Response<ZResponse> response) {
                showProgress(false);
                // response.message() is the HTTP status message carried by the Retrofit Response.
                Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void failure(Throwable throwable) {
                showProgress(false);
                Toast.makeText(getApplicationContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
