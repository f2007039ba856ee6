/*
 * Shows the report cards returned for the current user's token in a paged list, and downloads a
 * chosen card as a PDF. The first page is requested with a progress indicator once creation
 * finishes. Later pages come from the adapter's load-more callback. The page counter and
 * hasMoreData flag, shared by that callback and fetchData, decide whether another request is sent.
 */
package com.renrira.ssms.exam;

import android.os.Bundle;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.common.model.ReportCard;
import com.renrira.ssms.exam.adapters.ReportCardAdapter;
import com.renrira.ssms.extended.CallbackHandlerImpl;
import com.renrira.ssms.model.ZResponse;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.DownloadFileAsync;
import com.renrira.ssms.util.Util;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Response;

public class ReportCardActivity extends BaseActivity{

    private ReportCardAdapter mAdapter;

    /**
     * Starts at 15, but onCreate sets it to 20, so requests use pages of 20.
     */
    int limit = 15;
    int page = 0;

    boolean hasMoreData = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_card);

        setupToolbar("Download Report Card", null, true);

        RecyclerView reportCardList = findViewById(R.id.report_card_lv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        reportCardList.setLayoutManager(layoutManager);

        reportCardList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        reportCardList.setHasFixedSize(true);
        limit = 20;
        page = 0;
        hasMoreData = true;

        // The load-more callback fetches only while hasMoreData holds. Otherwise it drops the null
        // entry from the adapter.
        mAdapter = new ReportCardAdapter(this, reportCardList, new ArrayList<>(), () -> {
            if (hasMoreData) {
                fetchData(false);
            } else {
                mAdapter.removeItem(null);
            }
        });
        reportCardList.setAdapter(mAdapter);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The first fetch runs in onPostCreate, after onCreate has built mAdapter, which success
        // writes into.
        fetchData(true);
    }

    public void getReportCardBy(ReportCard reportCard) {
        // The platform and token are appended with "&", so the card's stored URL must already
        // carry a query string.
        String url = reportCard.getUrl() + "&__platform__=mobile" + "&__token__=" + Util.getUser(this).getToken();
        new DownloadFileAsync(this, reportCard.getName(), "application/pdf", reportCard.getName().hashCode(),
                reportCard.getPk(), "Report Card", reportCard.getName(), true, true)
                .execute(url);
    }
    private void fetchData(boolean showProgress) {
        User user = Util.getUser(this);
        // The offset is page times limit; with limit 20, page 2 asks for items 40 to 59.
        Call<ZResponse> call = ServiceLoader.createService(AppService.class).studentReportCards("mobile", user.getToken(), page * limit, limit);
        if(showProgress) showProgress(true);
        call.enqueue(new CallbackHandlerImpl<ReportCard[]>(ReportCardActivity.this, true, true, ReportCard[].class) {
            @Override
            protected void success(ReportCard[] reportCards) {
                if(showProgress) showProgress(false);
                // page advances only when its page arrives, so a failed page is not skipped.
                page++;
                // The null entry is removed before the new page is appended. With limit 20, a page
                // of 20 keeps hasMoreData true and a page of 7 ends paging. A final page of
                // exactly 20 costs one more request that returns nothing.
                mAdapter.removeItem(null);
                mAdapter.addItems(new ArrayList<>(Arrays.asList(reportCards)));

                // a full page means there may be more to load
                hasMoreData = limit == reportCards.length;
            }

            @Override
            protected void failure(Response<ZResponse> response) {
                // page is left unchanged, so the next load-more retries the same offset.
                if(showProgress) showProgress(false);
            }

            @Override
            protected void failure(Throwable t) {
                if(showProgress) showProgress(false);
            }
        });

    }
}
