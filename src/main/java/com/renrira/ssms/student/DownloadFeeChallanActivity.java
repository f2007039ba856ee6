/*
 * Lets a student choose which installments of a fee to include, shows the payable total and
 * downloads the fee challan PDF. If the menu_parameters extra lists two or more fee heads, a
 * single-choice dialog picks the fee type before fetchData runs; otherwise fetchData runs at once
 * with the default type. fetchData stores the response in data and sets the selection bounds, then
 * updateView recomputes the total and redraws both lists. Tapping a row moves
 * selectedMaxInstallmentIndex, and downloadAction builds the challan URL from that index and data.
 */
package com.renrira.ssms.student;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.extended.CallbackHandlerImpl;
import com.renrira.ssms.model.ZResponse;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.student.adapter.PreviousYearFeeAdapter;
import com.renrira.ssms.student.adapter.StudentFeeInstallmentAdapter;
import com.renrira.ssms.student.model.FeeInstallment;
import com.renrira.ssms.student.model.PreviousFee;
import com.renrira.ssms.student.model.StudentFeeInstallmentDetail;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.CollectionsUtil;
import com.renrira.ssms.util.DownloadFileAsync;
import com.renrira.ssms.util.Util;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class DownloadFeeChallanActivity extends BaseActivity {

    /**
     * Smallest total that enables the download button: a payable of 99.5 disables it, and 100
     * enables it.
     */
    private final double minPayableAmount = 100d;
    /**
     * Highest installment index included in the total and the challan. Every index up to it is
     * added, and -1 means no installment was picked.
     */
    private int selectedMaxInstallmentIndex = -1;
    /**
     * Stays -1 when the list is empty or starts with an installment that is not due, so every row
     * can then be selected.
     */
    private int minInstallmentNo = -1; /* index of the last due installment, the lowest allowed selection.*/

    private TextView payableAmountView;
    private ListView currentYearFeeGridView;
    private View feeLayout;
    private Button downloadButton;
    private PreviousYearFeeAdapter previousYearFeeAdapter;
    private ListView prevYearFeeViewGrid;
    private StudentFeeInstallmentAdapter feeInstallmentAdapter;
    /**
     * Maps a fee head id to its label. HashMap iteration order sets the order of the dialog
     * choices, and a duplicate id keeps its last label.
     */
    private final Map<String, String> feeTypechoices = new HashMap<>();
    /**
     * Sent as fee_type. It keeps this default when no dialog is shown, including when exactly one
     * fee head is listed.
     */
    private String selectedFeeType = "general fee";
    /**
     * Checked row in the dialog. -1 means nothing is checked, so OK stays disabled until a choice
     * is made.
     */
    private int selectedFeeTypeIndex = -1;
    private Button dialogOkButton = null;
    private StudentFeeInstallmentDetail data;
    /**
     * True until the first OK. After that, Cancel only closes the dialog instead of finishing the
     * activity.
     */
    private boolean isOpenOnFirstTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_fee_challan);
        setupToolbar("Fee Challan", null, true);
        isOpenOnFirstTime = true;

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setTitle("Select which fee you want to pay");

        payableAmountView = findViewById(R.id.payable_amount);
        previousYearFeeAdapter = new PreviousYearFeeAdapter();
        feeInstallmentAdapter = new StudentFeeInstallmentAdapter();
        prevYearFeeViewGrid = findViewById(R.id.pre_year_fee_view);

        feeLayout = findViewById(R.id.fee_layout);
        downloadButton = findViewById(R.id.pay_now);

        feeLayout.setVisibility(View.INVISIBLE);

        prevYearFeeViewGrid.setAdapter(previousYearFeeAdapter);
        currentYearFeeGridView = findViewById(R.id.current_year_fee_view);
        currentYearFeeGridView.setAdapter(feeInstallmentAdapter);
        // Rows up to minInstallmentNo are due and always included, so tapping one resets the
        // selection to minInstallmentNo. Tapping a later row selects up to it, and tapping the
        // current highest row steps back one. Example: with minInstallmentNo 1 and selection 3,
        // tapping row 3 gives 2, tapping row 5 gives 5, and tapping row 0 gives 1.
        currentYearFeeGridView.setOnItemClickListener((parent, view, position, id) -> {
            // above paid installment handling.
            if (position > minInstallmentNo) {
                if (selectedMaxInstallmentIndex == position) {
                    selectedMaxInstallmentIndex--;
                } else {
                    selectedMaxInstallmentIndex = position;
                }
            } else {
                selectedMaxInstallmentIndex = minInstallmentNo;
            }
            updateView(data);
        });

        downloadButton.setOnClickListener(this::downloadAction);

        // fee_heads, when present, must be an array of objects that each have id and label
        // strings, or the getAs calls below throw.
        JsonObject json = Util.convert(getIntent().getStringExtra("menu_parameters"), JsonObject.class);
        JsonArray array = new JsonArray();
        if (json != null) {
            JsonElement element = json.get("fee_heads");
            if (element != null) {
                array = element.getAsJsonArray();
            }
        }
        if (array != null && array.size() > 1) {
            for (JsonElement item : array) {
                String feeHeadCode = item.getAsJsonObject().get("id").getAsString();
                String label = item.getAsJsonObject().get("label").getAsString();
                feeTypechoices.put(feeHeadCode, label);
            }
            // The choices follow the map's order, so the selected index is turned back into an id
            // by matching label text. If two ids share a label, the last match in the loop wins.
            String[] choices = feeTypechoices.values().toArray(new String[0]);
            builder.setSingleChoiceItems(choices, selectedFeeTypeIndex, (DialogInterface dialogInterface, int which) -> {
                selectedFeeTypeIndex = which;
                if (dialogOkButton != null) {
                    dialogOkButton.setEnabled(true);
                }
                // selected fee type code
                for (Map.Entry<String, String> entry : feeTypechoices.entrySet()) {
                    if (entry.getValue().equals(choices[which])) {
                        selectedFeeType = entry.getKey();
                    }
                }
            });

            AlertDialog dialog = builder.create();
            // OK clears the layout and the selection bounds before refetching, so indexes from the
            // previous fee type cannot carry over to the new list.
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", (DialogInterface dialogInterface, int which) -> {
                feeLayout.setVisibility(View.INVISIBLE); // reset variable
                minInstallmentNo = -1;
                selectedMaxInstallmentIndex = -1;

                // OK is enabled only after a choice, so selectedFeeTypeIndex is a valid index
                // here.
                setTitle(choices[selectedFeeTypeIndex]);
                dialogInterface.dismiss();

                isOpenOnFirstTime = false;
                fetchData();
            });
            // Back presses and outside taps don't close it, so the user must press OK or Cancel.
            dialog.setCancelable(false);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", (DialogInterface dialogInterface, int which) -> {
                dialogInterface.dismiss();
                if (isOpenOnFirstTime) {
                    finish();
                }
            });
            dialog.show();

            // Runs after show(), when AlertDialog has created the positive button; getButton
            // returns null before that.
            runOnUiThread(() -> {
                dialogOkButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                dialogOkButton.setEnabled(false);
            });

        } else {
            fetchData();
        }
    }

    private void fetchData() {
        showProgress("Loading data..");
        User user = Util.getUser(this);
        AppService service = ServiceLoader.createService(AppService.class);
        Call<ZResponse> call = service.studentFeeChallan("mobile", user.getToken(), user.getPk(), selectedFeeType);
        call.enqueue(new CallbackHandlerImpl<StudentFeeInstallmentDetail>(this, true, true, StudentFeeInstallmentDetail.class) {
            @Override
            protected void failure(Throwable throwable) {
                hideProgress();
            }

            @Override
            protected void failure(Response<ZResponse> response) {
                hideProgress();
            }

            @Override
            protected void success(StudentFeeInstallmentDetail data) {
                hideProgress();
                // Stored even when null, so the button state reflects the latest response.
                DownloadFeeChallanActivity.this.data = data;
                if (data == null) {
                    downloadButton.setEnabled(false);
                    return;
                }

                List<FeeInstallment> installments = data.getInstallments();

                // Walks the leading run of due installments and stops at the first one that is not
                // due, so minInstallmentNo and the selection end on the last due index. For
                // example, due, due, not due gives 1.
                if (installments != null && installments.size() > 0) {
                    for (int i = 0; i < installments.size(); i++) {
                        FeeInstallment installment = installments.get(i);
                        if (installment.isDue()) {
                            minInstallmentNo = i;
                            selectedMaxInstallmentIndex = minInstallmentNo;
                        } else {
                            break;
                        }
                    }
                } else {
                    minInstallmentNo = -1;
                }
                updateView(data);
            }
        });
    }

    private void updatePayNowButtonState() {
        boolean enabled = ((data != null) && (data.getPayableAmount() >= minPayableAmount));
        downloadButton.setEnabled(enabled);
    }

    private void updateView(StudentFeeInstallmentDetail data) {
        if (data == null) {
            return;
        }
        feeLayout.setVisibility(View.VISIBLE);
        // Must run before updatePayNowButtonState, which reads the payableAmount that
        // calculatePayableAmount stores on data.
        calculatePayableAmount(data);
        updatePayNowButtonState();

        // The previous-year dues section is shown only when that list is non-empty.
        if (data.getPrevious_fee() != null && data.getPrevious_fee().size() != 0) {
            findViewById(R.id.prev_fee_title).setVisibility(View.VISIBLE);
            findViewById(R.id.prev_fee_view).setVisibility(View.VISIBLE);
            previousYearFeeAdapter.setPreviousFees(data.getPrevious_fee());
            previousYearFeeAdapter.notifyDataSetChanged();
            Util.updateListViewSize(prevYearFeeViewGrid);
        } else {
            findViewById(R.id.prev_fee_title).setVisibility(View.GONE);
            findViewById(R.id.prev_fee_view).setVisibility(View.GONE);
        }

        // set late fee, if any.
        if (data.getLate_fee() > 0) {
            TextView feeAmountView = findViewById(R.id.late_fee_amount);
            feeAmountView.setText(Util.formatRupee(this, Util.formatNumber(data.getLate_fee())));
            findViewById(R.id.late_fee_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.late_fee_layout).setVisibility(View.GONE);
        }
        // end set late fee.

        feeInstallmentAdapter.setInstallments(data.getInstallments());
        feeInstallmentAdapter.setSelectedMaxIndex(this.selectedMaxInstallmentIndex);
        feeInstallmentAdapter.notifyDataSetChanged();
        Util.updateListViewSize(currentYearFeeGridView);
    }

    /**
     * Total = late fee + every previous fee + each installment that is due or sits at an index up
     * to selectedMaxInstallmentIndex. Example: late fee 50, previous 200, and installments of 1000
     * (due), 1000 and 1000 with selection 1 give 50 + 200 + 1000 + 1000 = 2250. The total is
     * stored on data for the button check.
     */
    private void calculatePayableAmount(StudentFeeInstallmentDetail data) {
        double amount = data.getLate_fee();
        if (data.getPrevious_fee() != null) {
            for (PreviousFee prevFee : data.getPrevious_fee()) {
                amount += prevFee.getAmount();
            }
        }

        List<FeeInstallment> installments = data.getInstallments();
        if (installments != null) {
            int i = 0;
            for (FeeInstallment installment : installments) {
                if (installment.isDue() || selectedMaxInstallmentIndex >= i) {
                    amount += installment.getAmount();
                }
                i++;
            }
        }
        data.setPayableAmount(amount);
        payableAmountView.setText(Util.formatRupee(this, Util.formatNumber(amount)));
    }

    private void downloadAction(View view) {
        // The token and fee type travel as query parameters, with fee_type URI-encoded.
        // installment_no is the zero-based selectedMaxInstallmentIndex, so picking the third row
        // sends 2 and no selection sends -1.
        String baseUrl = Util.getBaseUrl();
        // Adds a trailing slash when missing so "rest/" joins the base path correctly.
        if (!baseUrl.endsWith("/")) baseUrl += "/";
        // The start date comes from the first installment, and the due date and installment number
        // come from the highest selected installment; with none, as for previous dues alone, today.
        String challanRESTUrl = baseUrl + "rest/" + "finance/download_fee_chalan?__platform__=mobile" +
                "&__token__=" + Util.getUser(this).getToken() +
                "&fee_type=" + Uri.encode(selectedFeeType) +
                "&start_date=" + (CollectionsUtil.isEmpty(data.getInstallments()) ? Util.formatDate(new Date(), "yyyy-MM-dd") : data.getInstallments().get(0).getStart_date()) +
                "&end_date=" + data.getEnd_date() +
                "&due_date=" + (selectedMaxInstallmentIndex < 0 ? Util.formatDate(new Date(), "yyyy-MM-dd") : data.getInstallments().get(selectedMaxInstallmentIndex).getDue_date()) + // take max installment due date.
                "&installment_no=" + selectedMaxInstallmentIndex;// take max installment No.

        // The timestamp to the second gives each download a distinct name unless two start within
        // the same second.
        String fname = "FEE_CHALLAN_" + Util.formatDate(new Date(), "yyyyMMdd_HHmmss");
        DownloadFileAsync async = new DownloadFileAsync(this, fname, "application/pdf", fname.hashCode(),
                -4L, "Fee Challan", fname, true, true);
        async.execute(challanRESTUrl);
    }

}
