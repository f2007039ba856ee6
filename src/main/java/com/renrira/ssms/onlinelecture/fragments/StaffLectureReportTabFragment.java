/*
 * Shows staff the paged report for one lecture: three totals, a joined count shown only for live
 * lectures, and a list of student rows. onViewCreated sets up the views and asks for the first
 * page. The list's scroll listener asks for more pages while hasMoreData holds, and a swipe calls
 * refreshData, which resets paging and clears the list. Every request goes through
 * getLectureReportDetail, which turns the shared page field into a row offset. Each answer lands
 * in onReceivedLectureReport, which appends rows and decides whether more remain. mAdapter exists
 * only after onViewCreated, so refreshData must not run before it.
 */
package com.renrira.ssms.onlinelecture.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnSuccessListener;
import com.renrira.ssms.R;
import com.renrira.ssms.adapters.InfiniteScrollListener;
import com.renrira.ssms.app.callback.Callback;
import com.renrira.ssms.base.BaseFragment;
import com.renrira.ssms.onlinelecture.adapters.StaffLectureReportListAdapter;
import com.renrira.ssms.onlinelecture.model.OnlineLecture;
import com.renrira.ssms.onlinelecture.model.StudentLectureReport;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.SwipeRefreshLayoutTheme;
import com.renrira.ssms.util.Util;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class StaffLectureReportTabFragment extends BaseFragment {

    /**
     * Key of the lecture id in the arguments Bundle; newInstance writes it and onCreate reads it
     * back.
     */
    private static final String LECTURE_PK = "lecture_pk";

    /**
     * Index of the next page to request; it is bumped when the answer for it arrives, not when the
     * request is sent.
     */
    private int page = 0;
    /**
     * Rows asked for per request, and also the test for more data: a page shorter than this ends
     * the list.
     */
    private final int pageSize = 20;
    /**
     * Stays 0 when the fragment has no arguments, and 0 is then sent as the lecture id.
     */
    private long lecturePk;
    /**
     * Loaded on the first request and reused for its token by every later one.
     */
    private User user;
    /**
     * Starts false and is first set from the size of the first page. The first request in
     * onViewCreated does not check it; only the scroll listener does.
     */
    private boolean hasMoreData;

    private StaffLectureReportListAdapter mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    public StaffLectureReportTabFragment() {
        // Required empty public constructor
    }

    /**
     * Only this factory puts the lecture id into the arguments, which the system keeps when it
     * recreates the fragment; the bare constructor leaves lecturePk at 0.
     */
    public static StaffLectureReportTabFragment newInstance(long lecturePk) {
        StaffLectureReportTabFragment fragment = new StaffLectureReportTabFragment();
        Bundle args = new Bundle();
        args.putLong(LECTURE_PK, lecturePk);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            lecturePk = getArguments().getLong(LECTURE_PK, 0);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(
                R.layout.fragment_staff_lecture_report_tab,
                container,
                false
        );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        init(view);

        StickyListHeadersListView listView = view.findViewById(R.id.sticky_list);
        View rootView = view.findViewById(R.id.root);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        swipeRefreshLayout.setOnRefreshListener(this::refreshData);
        SwipeRefreshLayoutTheme.applyTo(swipeRefreshLayout);
        setHideableView(rootView);
        listView.setFitsSystemWindows(true);

        mAdapter = new StaffLectureReportListAdapter(requireContext(), new ArrayList<>());
        listView.setAdapter(mAdapter);

        // The request uses the fragment's page field for its offset, not the listener's page
        // argument.
        listView.setOnScrollListener(new InfiniteScrollListener(1) {
            @Override
            public void loadMore(int page, int totalItemsCount) {
                if (hasMoreData) {
                    // No progress overlay here; further rows just append when they arrive.
                    getLectureReportDetail(false, StaffLectureReportTabFragment.this::onReceivedLectureReport);
                }
            }
        });

        // The first load shows the progress overlay and runs whatever hasMoreData holds.
        getLectureReportDetail(true, this::onReceivedLectureReport);
    }

    /**
     * Setting page back to 0 makes a reply still in flight for a later offset fail the offset
     * check in getLectureReportDetail, so it is dropped. hasMoreData goes back to true so
     * scrolling loads again even after the old list had ended.
     */
    public void refreshData() {
        page = 0;
        hasMoreData = true;
        mAdapter.clear();

        // No progress overlay; the swipe spinner shows instead, and onReceivedLectureReport stops
        // it.
        getLectureReportDetail(false, this::onReceivedLectureReport);
    }

    private void onReceivedLectureReport(StudentLectureReport report) {
        // Stopped before the null check, so a failed request, which arrives here as null, still
        // ends the swipe spinner.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        View view = getView();

        // A null view means the view is gone, so a late answer changes nothing. On failure
        // hasMoreData and page stay as they were, so the next scroll asks for the same offset
        // again.
        if (report == null || view == null) return;

        ((TextView) view.findViewById(R.id.total_students)).setText(String.valueOf(report.getTotalStudents()));
        ((TextView) view.findViewById(R.id.lecture_views)).setText(String.valueOf(report.getTotalViewed()));
        ((TextView) view.findViewById(R.id.lecture_join)).setText(String.valueOf(report.getTotalJoined()));

        // The totals above are replaced by each page's figures, not summed. The subtitle is set
        // only when an AppCompatActivity hosts the fragment and has a support action bar.
        FragmentActivity activity = getActivity();
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null)
                actionBar.setSubtitle(report.getLecture_date());
        }

        view.findViewById(R.id.joined_count_view)
                .setVisibility(report.isLive() ? View.VISIBLE : View.GONE);

        // The live flag goes to the adapter before the new rows are added.
        mAdapter.setLiveLecture(report.isLive());
        mAdapter.addAll(report.getLectureReport());
        mAdapter.notifyDataSetChanged();

        // With 20 rows per page, a full page of 20 keeps loading on and a page of 13 stops it. If
        // the total is an exact multiple of 20, one more request returns 0 rows and stops it then.
        hasMoreData = pageSize == report.getLectureReport().size();
    }

    /**
     * The callback is invoked for every reply but a dropped one, with null on failure, so the
     * caller can end its refresh state either way. page advances only when its page arrives.
     */
    private void getLectureReportDetail(boolean showProgress, OnSuccessListener<StudentLectureReport> onSuccessListener) {
        if (user == null) user = Util.getUser(requireContext());

        if (showProgress) showProgress(true);

        // Captured so the reply can be matched to the page it asked for; for example, page 2 gives
        // offset 40.
        final int offset = page * pageSize;
        OnlineLecture.onlineLectureReports(
                getValidContext(),
                user.getToken(),
                lecturePk,
                offset,
                pageSize,
                new Callback<StudentLectureReport>() {
                    @Override
                    public void onSuccess(StudentLectureReport response) {
                        // Progress is hidden before the offset check, so a dropped reply still
                        // removes the overlay its request showed.
                        if (showProgress) StaffLectureReportTabFragment.this.showProgress(false);
                        // A reply for another offset than the next one, as one sent before a
                        // refresh, is dropped.
                        if (offset != page * pageSize) return;
                        // page advances only for the reply that matches it, so two replies for the
                        // same offset cannot move it twice.
                        page++;
                        onSuccessListener.onSuccess(response);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // A failure skips the offset check and leaves page as it is; the null it
                        // passes only stops the spinner in onReceivedLectureReport.
                        if (showProgress) StaffLectureReportTabFragment.this.showProgress(false);
                        onSuccessListener.onSuccess(null);
                    }
                }
        );
    }
}
