package com.renrira.ssms.fees;

import android.app.Activity;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.extended.CallbackHandlerImpl;
import com.renrira.ssms.model.ZResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The layout that the fee dues and class fee summary screens share: three figures above a list
 * whose rows have a title, a detail line and an amount; and the fee screens' loading behind a
 * progress dialog.
 */
final class FeeSummaryScreen {

    /**
     * Static helpers only, so the class is never instantiated.
     */
    private FeeSummaryScreen() {
    }

    /**
     * Loads the call's data as type behind a progress dialog and hands it to show.
     */
    static <T> void load(BaseActivity activity, Call<ZResponse> call, Class<T> type, Consumer<T> show) {
        // The progress dialog is hidden on success and on both failures, so it never stays up.
        // show runs only on success.
        activity.showProgress("Loading data..");
        call.enqueue(new CallbackHandlerImpl<>(activity, true, true, type) {
            @Override
            protected void success(T data) {
                activity.hideProgress();
                show.accept(data);
            }

            @Override
            protected void failure(Response<ZResponse> response) {
                activity.hideProgress();
            }

            @Override
            protected void failure(Throwable t) {
                activity.hideProgress();
            }
        });
    }

    /**
     * A row of showRows.
     */
    static Map<String, String> row(String title, String detail, String amount) {
        Map<String, String> row = new HashMap<>();
        row.put("title", title);
        row.put("detail", detail);
        row.put("amount", amount);
        return row;
    }

    static void showFigure(Activity activity, int index, int label, String value) {
        // index picks a label/value pair and must be 0, 1 or 2. Any other index throws
        // ArrayIndexOutOfBoundsException.
        int[][] ids = {{R.id.figure_1_label, R.id.figure_1}, {R.id.figure_2_label, R.id.figure_2}, {R.id.figure_3_label, R.id.figure_3}};
        ((TextView) activity.findViewById(ids[index][0])).setText(label);
        ((TextView) activity.findViewById(ids[index][1])).setText(value);
    }

    /**
     * Rows with "title", "detail" and "amount".
     */
    static void showRows(Activity activity, List<Map<String, String>> rows) {
        ListView list = activity.findViewById(R.id.summary_list);
        // The empty view shows when rows is empty.
        list.setEmptyView(activity.findViewById(R.id.empty_view));
        // These keys must match the ones row puts. A key missing from a row leaves that view
        // blank.
        list.setAdapter(new SimpleAdapter(activity, rows, R.layout.fee_summary_item,
                new String[]{"title", "detail", "amount"}, new int[]{R.id.title, R.id.detail, R.id.amount}));
    }
}
