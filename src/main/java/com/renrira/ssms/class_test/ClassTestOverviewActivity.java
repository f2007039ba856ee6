/*
 * Loads the signed-in student's class tests from the server once, in onCreate, and lists them. A
 * tap opens WeeklyTestDetailActivity with the row id as testPk. A blocking progress dialog covers
 * the request, and each outcome, success or either failure, closes it.
 */
package com.renrira.ssms.class_test;

import android.content.Intent;
import android.os.Bundle;

import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.extended.CallbackHandlerImpl;
import com.renrira.ssms.model.ClassTest;
import com.renrira.ssms.model.ZResponse;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.student.WeeklyTestDetailActivity;
import com.renrira.ssms.student.adapter.StudentClassTestAdapter;
import com.renrira.ssms.util.Util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;

import retrofit2.Response;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The student's class tests, newest first under month headers; a tap opens the test.
 */
public class ClassTestOverviewActivity extends BaseActivity {
    /**
     * Reads the marks and percentages that the server sends as text, for the list's rows.
     */
    public static final DecimalFormat marksFormatter = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Util.getDefaultLocale()));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_test_overview);
        setupToolbar("Class Tests", null, true);

        StickyListHeadersListView list = findViewById(R.id.class_test_list);
        // Shown in place of the list while it has no adapter or no rows, which is what a failed
        // load leaves.
        list.setEmptyView(findViewById(R.id.class_test_empty));
        // The adapter's row ids are the tests' keys.
        list.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, WeeklyTestDetailActivity.class).putExtra("testPk", id)));

        // Shown before the request; each of the three callbacks below turns it off.
        showProgress(true);
        // The call carries the user's token, and the body is read as a ClassTest array.
        ServiceLoader.createService(AppService.class)
                .studentClassTests("mobile", Util.getUser(this).getToken())
                .enqueue(new CallbackHandlerImpl<ClassTest[]>(this, true, true, ClassTest[].class) {
                    @Override
                    protected void success(ClassTest[] tests) {
                        showProgress(false);
                        // The array is wrapped as a fixed-size list, in the order the server sent
                        // it.
                        list.setAdapter(new StudentClassTestAdapter(ClassTestOverviewActivity.this, Arrays.asList(tests), true));
                    }

                    @Override
                    protected void failure(Response<ZResponse> response) {
                        // Only closes the progress dialog; no adapter is set, so the empty view
                        // stays.
                        showProgress(false);
                    }

                    @Override
                    protected void failure(Throwable t) {
                        showProgress(false);
                    }
                });
    }
}
