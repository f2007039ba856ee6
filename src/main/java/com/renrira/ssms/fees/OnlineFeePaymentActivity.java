/*
 * Shows a student's payable fee and starts an online payment for it. onCreate reads the pay-fee
 * settings and shows only gateway views that are both configured and listed in the
 * payment_gateways array. It then either asks for a fee head first or loads the fee detail at
 * once. The fetched detail is held in data, and every tick toggle or installment tap goes through
 * updateView and calculatePayableAmount, which write the payable amount back onto that same
 * object. Pay Now hands that amount and the selected installment to the chosen PaymentHandler.
 * Gateway results return through onActivityResult or the Razorpay listener methods and end in
 * sendResponseToServer, which opens the completion or failure screen.
 */
package com.renrira.ssms.fees;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.resources.MaterialAttributes;
import com.google.gson.JsonObject;
import com.payu.india.Payu.PayuConstants;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.renrira.ssms.R;
import com.renrira.ssms.app.helper.AppContextHelper;
import com.renrira.ssms.app.model.student.StudentAppSetting;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.common.util.MenuParameters;
import com.renrira.ssms.extended.CallbackHandlerImpl;
import com.renrira.ssms.model.FeeSegment;
import com.renrira.ssms.model.ZResponse;
import com.renrira.ssms.pg.PaymentGatewayRegistry;
import com.renrira.ssms.pg.PaymentHandler;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.student.TransactionCompleteActivity;
import com.renrira.ssms.student.TransactionFailureActivity;
import com.renrira.ssms.student.adapter.PreviousYearFeeAdapter;
import com.renrira.ssms.student.adapter.StudentFeeInstallmentAdapter;
import com.renrira.ssms.student.model.FeeInstallment;
import com.renrira.ssms.student.model.PreviousFee;
import com.renrira.ssms.student.model.StudentFeeInstallmentDetail;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.CollectionsUtil;
import com.renrira.ssms.util.DialogAskAmount;
import com.renrira.ssms.util.FeeOptionsFactory;
import com.renrira.ssms.util.Util;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * Razorpay results arrive through the two listener methods at the end; PayU and request 102
 * results arrive through onActivityResult instead.
 */
public class OnlineFeePaymentActivity extends BaseActivity implements PaymentResultWithDataListener {

	private ListView prevYearFeeViewGrid;
	private ListView currentYearFeeGridView;
	private MaterialButton payNowButton;

	private View lateFeeLayout;
	private View prevFeeChecked;
	private View prevFeeUnchecked;
	private View feeLayout;
	private View changeAmountView;

	private View lateFeeChecked;
	private View lateFeeUnchecked;

	private TextView payableAmountView;

	/**
	 * Passed to the change-amount dialog; stays 100 unless a pay-fee setting replaces it.
	 */
	private double minFeeAmount = 100;
	/**
	 * Index of the last current-year installment included in the payment, or -1 for none beyond
	 * any due rows that are forced in. After a fetch it starts at the last due installment.
	 */
	private int selectedMaxInstallmentIndex = -1;
	/**
	 * Index of the last due installment from the most recent fetch, or -1 when none is found.
	 * While due rows are locked, taps at or below it are pinned to it.
	 */
	private int minInstallmentNo = -1;
	/**
	 * Keys are gateway ids as written in the configured list and the payment_gateways array;
	 * values are the tappable gateway views.
	 */
	private final Map<String, View> gatewayViewMap = new HashMap<>();

	private StudentFeeInstallmentAdapter feeInstallmentAdapter;
	private PreviousYearFeeAdapter previousYearFeeAdapter;
	/**
	 * For both tick flags, false means the amount is included. Both flags are also sent in the
	 * extra JSON that goes with the payment.
	 */
	private boolean previousYearFeeUnticked;
	private boolean lateFeeUnticked;
	private PaymentHandler selectedPaymentGateway;
	private TextView feePaidAmount;
	private TextView feeDueAmount;
	private MaterialButton feeDueDetailButton;
	private MaterialButton feePaidDetailButton;
	private boolean allowPartFeePayment;
	private long student_pk;
	private View feePaidView;
	private boolean showPaidAmount;
	private boolean showZeroPaidFee;
	private boolean isDueInstallmentSelectionAllowed;
	/**
	 * Last fetched detail; null until the first fetch succeeds. calculatePayableAmount writes the
	 * payable amount and part-payment state back into it.
	 */
	private StudentFeeInstallmentDetail data;
	/**
	 * Sent with the fee fetch, the payment and the verification. When the settings list fee heads,
	 * it is replaced by the id of the chosen head.
	 */
	private String selectedFeeType = "general fee";
	/**
	 * Index into the fee-head dialog list; -1 leaves no item checked when the dialog opens.
	 */
	private int selectedFeeTypeIndex = -1;
	private Button dialogOkButton = null;
	private FeeSegment feePaidOption;
	private FeeSegment feeDueOption;
	private boolean hideInstallments;
	/**
	 * Optional fee group from the menu parameters; null when none were passed, and sent as it is.
	 */
	Integer feeGroupPk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_fee_payment);
		var user = Util.getUser(this);
		setupToolbar("Pay Fee", String.format("%s (%s)", user.getName(), user.getTitle()), true);
		var menuParameters = MenuParameters.extractFrom(this);
		if (menuParameters != null) {
			feeGroupPk = menuParameters.getInteger("fee_group");
		}

		payableAmountView = findViewById(R.id.payable_amount);
		changeAmountView = findViewById(R.id.change_amount);
		prevYearFeeViewGrid = findViewById(R.id.pre_year_fee_view);
		feeLayout = findViewById(R.id.fee_layout);
		lateFeeLayout = findViewById(R.id.late_fee_layout);
		payNowButton = findViewById(R.id.pay_now);
		feeDueAmount = findViewById(R.id.fee_due_amount);
		feePaidView = findViewById(R.id.fee_paid_view);
		feePaidDetailButton = findViewById(R.id.paid_fee_detail_button);
		feeDueDetailButton = findViewById(R.id.fee_due_detail_button);
		feePaidAmount = findViewById(R.id.fee_paid_amount);
		currentYearFeeGridView = findViewById(R.id.current_year_fee_view);
		prevFeeChecked = findViewById(R.id.prev_fee_checked);
		prevFeeUnchecked = findViewById(R.id.prev_fee_unchecked);
		lateFeeChecked = findViewById(R.id.late_fee_checked);
		lateFeeUnchecked = findViewById(R.id.late_fee_unchecked);
		var prevFeeHeader = findViewById(R.id.previous_year_fee_header);
		var payUBizView = findViewById(R.id.pay_u_biz_view);
		var atomView = findViewById(R.id.atom_view);
		var juspayView = findViewById(R.id.juspay_view);
		var razorpayView = findViewById(R.id.razorpay_view);
		var noPaymentGatewayView = findViewById(R.id.no_payment_gateway);
		StudentAppSetting appSetting = (StudentAppSetting) AppContextHelper.getModuleSettings(this, user.getRole());
		var payFeeSetting = appSetting.getPayFeeSetting();
		// Without a pay-fee setting the defaults stay in force: paid amount hidden, due
		// installments locked, minimum 100, no part payment, installments shown, no fee segments
		// and no gateways.
		if (payFeeSetting != null) {
			showPaidAmount = payFeeSetting.isShow_paid_amount();
			showZeroPaidFee = payFeeSetting.isShow_zero_paid_fee();
			isDueInstallmentSelectionAllowed = payFeeSetting.isUnselect_due_installments();
			minFeeAmount = payFeeSetting.getMin_fee_payment();
			allowPartFeePayment = payFeeSetting.isAllow_part_fee_payment();
			hideInstallments = payFeeSetting.isHide_installments();
			feePaidOption = FeeOptionsFactory.getFeeSegment(this, "paid_fee");
			feeDueOption = FeeOptionsFactory.getFeeSegment(this, "next_installment");
		}

		var allowUnselectPrevPayment = AppContextHelper.canSelectPreviousFeeAmountInPayFee(this);
		var allowUnselectLateFee = AppContextHelper.canSelectLateFeeAmountInPayFee(this);

		student_pk = user.getPk();

		// Stays hidden until updateView has data to show; INVISIBLE keeps the layout space
		// reserved, unlike GONE.
		feeLayout.setVisibility(View.INVISIBLE);
		// The late-fee row is clickable only when the setting allows unticking it, but its tick
		// icons are always drawn from lateFeeUnticked.
		if (allowUnselectLateFee) {
			TypedValue outValue = MaterialAttributes.resolve(this, android.R.attr.selectableItemBackground);
			if (outValue != null) {
				lateFeeLayout.setBackgroundResource(outValue.resourceId);
			}
			lateFeeLayout.setOnClickListener(v -> toggleLateFeeTick());
		}
		setLateFeeTickSelected(!lateFeeUnticked);
		setPrevFeeTicksVisible(allowUnselectPrevPayment);
		// setPrevFeeTicksVisible must run first: it shows or hides both icons, and this call then
		// leaves exactly one visible. When unticking is not allowed, both icons stay hidden.
		if (allowUnselectPrevPayment) {
			setPreviousFeeTickSelected(!previousYearFeeUnticked);
		}
		prevFeeHeader.setOnClickListener(allowUnselectPrevPayment ? v -> toggleTickPrevYearFee() : null);
		previousYearFeeAdapter = new PreviousYearFeeAdapter();
		previousYearFeeAdapter.setRowsSelected(!previousYearFeeUnticked);
		prevYearFeeViewGrid.setAdapter(previousYearFeeAdapter);
		feeInstallmentAdapter = new StudentFeeInstallmentAdapter();
		feeInstallmentAdapter.setDueInstallmentSelectionAllowed(isDueInstallmentSelectionAllowed);
		currentYearFeeGridView.setAdapter(feeInstallmentAdapter);
		currentYearFeeGridView.setOnItemClickListener((parent, view, position, id) -> updatePayableAmount(position));

		gatewayViewMap.put("payu", payUBizView);
		gatewayViewMap.put("atom", atomView);
		gatewayViewMap.put("juspay", juspayView);
		gatewayViewMap.put("razorpay", razorpayView);

		// Gateways are enabled in the order of this resource array, and only for ids that are also
		// configured. An id listed in both still counts as valid even when gatewayViewMap has no
		// view for it.
		String[] paymentMethods = getResources().getStringArray(R.array.payment_gateways);
		List<String> gatewayIds = payFeeSetting == null ? Collections.emptyList() : payFeeSetting.getPayment_gateways();
		if (gatewayIds.isEmpty()) {
			for (View gatewayView : gatewayViewMap.values()) {
				gatewayView.setVisibility(View.GONE);
			}
			noPaymentGatewayView.setVisibility(View.VISIBLE);
		} else {
			boolean validPaymentGateway = false;
			for (String paymentGatewayId : paymentMethods) {
				if (gatewayIds.contains(paymentGatewayId)) {
					setUpGatewayView(paymentGatewayId);
					validPaymentGateway = true;
				}
			}

			// With exactly one configured id that also matched the array, that gateway is selected
			// up front.
			if (validPaymentGateway && gatewayIds.size() == 1) {
				setDefaultPaymentGateway(gatewayIds.get(0));
				updatePayNowButtonState();
			}
			noPaymentGatewayView.setVisibility(validPaymentGateway ? View.GONE : View.VISIBLE);
		}

		payNowButton.setOnClickListener(v -> {

			// checkError stops a payment silently when there is no data or the amount is not
			// positive, and shows a toast when no gateway is chosen.
			if (checkError()) {
				selectedPaymentGateway.setFeeGroupPk(feeGroupPk);
				selectedPaymentGateway.setFeeType(selectedFeeType);
				// Due date of the last selected installment, or null when the index is -1 or past
				// the end of the list.
				String maxInstallmentDate = null;
				if ((selectedMaxInstallmentIndex >= 0) && (data.getInstallments().size() > selectedMaxInstallmentIndex)) {
					maxInstallmentDate = data.getInstallments().get(selectedMaxInstallmentIndex).getDue_date();
				}
				var json = new JsonObject();
				json.addProperty("previous_balance_not_selected", previousYearFeeUnticked);
				json.addProperty("late_fine_not_selected", lateFeeUnticked);
				// data's payable amount is either the computed total or the amount typed into the
				// change-amount dialog, whichever was set last.
				selectedPaymentGateway.makePayment(data.getPayableAmount(), selectedMaxInstallmentIndex, maxInstallmentDate, json.toString());
			}
		});
		changeAmountView.setOnClickListener(view -> askForChangedAmount());

		var builder = new MaterialAlertDialogBuilder(this);

		builder.setTitle("Select which fee you want to pay");
		// With fee heads configured, the fee detail is fetched only after a head is chosen;
		// otherwise it is fetched at once with the default fee type.
		if (payFeeSetting != null && !CollectionsUtil.isEmpty(payFeeSetting.getFee_heads())) {
			String[] types = payFeeSetting.getFee_heads().stream().map(head -> head.label).toArray(String[]::new);
			builder.setSingleChoiceItems(types, selectedFeeTypeIndex, (dialog, which) -> {
				selectedFeeTypeIndex = which;
				if (dialogOkButton != null) {
					dialogOkButton.setEnabled(true);
				}
				// Maps the chosen label back to its head id by the first label match, so two heads
				// that share a label both resolve to the first one's id.
				payFeeSetting.getFee_heads().stream().filter(head -> head.label.equals(types[which])).findFirst()
						.ifPresent(head -> selectedFeeType = head.id);
			});
			var dialog = builder.create();
			// OK clears both installment indexes and hides the fee section before refetching, so
			// indexes from a previous head are never applied to the new list.
			dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (dialogInterface, which) -> {
				setTitle(types[selectedFeeTypeIndex]);
				feeLayout.setVisibility(View.INVISIBLE);
				selectedMaxInstallmentIndex = -1;
				minInstallmentNo = -1;
				dialogInterface.dismiss();
				fetchStudentFeeDetails(user);
			});
			// Not cancelable: the dialog closes only through OK, which needs a choice, or through
			// Cancel, which closes the activity.
			dialog.setCancelable(false);
			dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", (dialogInterface, which) -> {
				dialogInterface.dismiss();
				finish();
			});
			dialog.show();
			// OK starts disabled and is enabled by the first choice, so
			// types[selectedFeeTypeIndex] is never read at -1. The button is fetched after show()
			// because an AlertDialog's buttons exist only once it is shown.
			runOnUiThread(() -> (dialogOkButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)).setEnabled(false));
		} else {
			fetchStudentFeeDetails(user);
		}

	}

	/**
	 * Flips the flag, redraws the header tick and the row state, then recomputes; updateView does
	 * nothing while data is still null.
	 */
	private void toggleTickPrevYearFee() {
		previousYearFeeUnticked = !previousYearFeeUnticked;
		setPreviousFeeTickSelected(!previousYearFeeUnticked);
		previousYearFeeAdapter.setRowsSelected(!previousYearFeeUnticked);
		updateView(data);
	}

	/**
	 * Same flow as the previous-fee toggle: flip, redraw the tick, recompute.
	 */
	private void toggleLateFeeTick() {
		lateFeeUnticked = !lateFeeUnticked;
		setLateFeeTickSelected(!lateFeeUnticked);
		updateView(data);
	}

	/**
	 * Shows or hides both tick icons together; setPreviousFeeTickSelected then decides which of
	 * the two stays visible.
	 */
	private void setPrevFeeTicksVisible(final boolean visible) {
		prevFeeChecked.setVisibility(visible ? View.VISIBLE : View.GONE);
		prevFeeUnchecked.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private void setPreviousFeeTickSelected(final boolean selected) {
		prevFeeChecked.setVisibility(selected ? View.VISIBLE : View.GONE);
		prevFeeUnchecked.setVisibility(selected ? View.GONE : View.VISIBLE);
	}

	private void setLateFeeTickSelected(final boolean selected) {
		lateFeeChecked.setVisibility(selected ? View.VISIBLE : View.GONE);
		lateFeeUnchecked.setVisibility(selected ? View.GONE : View.VISIBLE);
	}

	/**
	 * A tap moves the upper end of the selection to the tapped row, and tapping the current upper
	 * row again steps it back by one. Example with rows 0 and 1 due, so minInstallmentNo is 1:
	 * with due rows locked, taps on 0 or 1 keep the index at 1; tapping 2 sets 2, and tapping 2
	 * again returns it to 1. When due rows may be unselected, tapping 0 while the index is 0 gives
	 * -1, leaving only previous and late fees.
	 */
	private void updatePayableAmount(final int position) {

		if ((position <= minInstallmentNo) && !isDueInstallmentSelectionAllowed) {
			selectedMaxInstallmentIndex = minInstallmentNo;
		} else {
			selectedMaxInstallmentIndex = (selectedMaxInstallmentIndex == position) ? (position - 1) : position;
		}

		updateView(data);
	}

	/**
	 * Opens the amount dialog preset to the computed total and passes minFeeAmount. A chosen
	 * amount replaces only the payable amount and sets the part-payment flag. The next updateView,
	 * from a tick or a tap, recomputes the total and clears both.
	 */
	private void askForChangedAmount() {
		new DialogAskAmount(minFeeAmount, OnlineFeePaymentActivity.this,
				changedAmount -> {
					data.setPayableAmount(changedAmount);
					data.setPart_payment(true);
					payableAmountView.setText(Util.formatRupee(this, changedAmount));
				}).showDialog(data.getSelectedPayableAmount());
	}

	private boolean checkError() {
		if ((data == null) || (data.getPayableAmount() <= 0)) {
			return false;
		} else if (selectedPaymentGateway == null) {
			Toast.makeText(this, "Please select payment method before continue.", Toast.LENGTH_LONG)
					.show();
			return false;
		}
		return true;
	}

	/**
	 * Makes a configured gateway view visible and tappable; ids with no view in gatewayViewMap are
	 * ignored here.
	 */
	private void setUpGatewayView(final String paymentGatewayId) {
		final View view = gatewayViewMap.get(paymentGatewayId);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
			view.setOnClickListener(v -> {
				setDefaultPaymentGateway(paymentGatewayId);
				updatePayNowButtonState();
			});
		}
	}

	/**
	 * Takes the handler from PaymentGatewayRegistry and gives only the matching view the green
	 * border, clearing the border on all others. If the registry returns null, Pay Now stays
	 * disabled.
	 */
	private void setDefaultPaymentGateway(final String paymentGatewayId) {
		selectedPaymentGateway = PaymentGatewayRegistry.get(this, paymentGatewayId);
		for (Map.Entry<String, View> entry : gatewayViewMap.entrySet()) {
			if (entry.getKey().equals(paymentGatewayId)) {
				entry.getValue().setBackground(
						AppCompatResources.getDrawable(this, R.drawable.border_1dp_rounded_green));
			} else {
				entry.getValue().setBackground(null);
			}
		}
	}

	/**
	 * Requests the detail for the current fee type and fee group. Both failure paths only hide the
	 * progress indicator, so the fee section stays hidden and Pay Now keeps its earlier state.
	 */
	private void fetchStudentFeeDetails(final User user) {
		showProgress("Loading data..");
		ServiceLoader.createService(AppService.class).studentFeeDetail("mobile", user.getToken(),
						user.getPk(), selectedFeeType, feeGroupPk)
				.enqueue(new CallbackHandlerImpl<>(this, true, true,
						StudentFeeInstallmentDetail.class) {

					@Override
					protected void failure(final Response<ZResponse> response) {
						hideProgress();
					}

					@Override
					protected void failure(final Throwable t) {
						hideProgress();
					}

					@Override
					protected void success(final StudentFeeInstallmentDetail response) {
						hideProgress();
						data = response;
						// Runs before updateView, so until calculatePayableAmount recomputes it,
						// Pay Now reflects the payable amount from the server's response.
						updatePayNowButtonState();

						List<FeeInstallment> installments = response.getInstallments();
						if (installments != null) {
							// Finds the last due installment by keeping the later item of each
							// pair. With none due, the fresh FeeInstallment is looked up instead,
							// which gives -1 unless it equals a listed item. Example: due flags
							// true, true, false give index 1.
							FeeInstallment dueInstallment = installments.stream().filter(FeeInstallment::isDue)
									.reduce((first, second) -> second).orElse(new FeeInstallment());
							minInstallmentNo = selectedMaxInstallmentIndex = installments
									.indexOf(dueInstallment);
						}
						updateView(response);
					}
				});
	}

	/**
	 * Enabled only when data is loaded, a handler is selected and the payable amount is above
	 * zero.
	 */
	private void updatePayNowButtonState() {
		var canPay = data != null && selectedPaymentGateway != null && (data.getPayableAmount() > 0);
		payNowButton.setEnabled(canPay);
	}

	private void updateView(final StudentFeeInstallmentDetail data) {

		if (data == null) {
			return;
		}

		feeLayout.setVisibility(View.VISIBLE);

		calculatePayableAmount(data);
		updatePayNowButtonState();

		changeAmountView.setVisibility(allowPartFeePayment ? View.VISIBLE : View.GONE);

		// Each section is shown only when hideInstallments is off and the section has content.
		// Hidden sections are still counted in calculatePayableAmount.
		if (!hideInstallments && !CollectionsUtil.isEmpty(data.getPrevious_fee())) {
			findViewById(R.id.previous_year_fee_header).setVisibility(View.VISIBLE);
			findViewById(R.id.prev_fee_view).setVisibility(View.VISIBLE);
			previousYearFeeAdapter.setPreviousFees(data.getPrevious_fee());
			previousYearFeeAdapter.notifyDataSetChanged();
			Util.updateListViewSize(prevYearFeeViewGrid);
		} else {
			findViewById(R.id.previous_year_fee_header).setVisibility(View.GONE);
			findViewById(R.id.prev_fee_view).setVisibility(View.GONE);
		}

		if (!hideInstallments && (data.getLate_fee() > 0)) {
			((TextView) findViewById(R.id.late_fee_amount))
					.setText(Util.formatCurrency(data.getLate_fee()));
			lateFeeLayout.setVisibility(View.VISIBLE);
		} else {
			lateFeeLayout.setVisibility(View.GONE);
		}

		if (!hideInstallments && !CollectionsUtil.isEmpty(data.getInstallments())) {
			feeInstallmentAdapter.setInstallments(data.getInstallments());
			feeInstallmentAdapter.setSelectedMaxIndex(selectedMaxInstallmentIndex);
			feeInstallmentAdapter.notifyDataSetChanged();
			Util.updateListViewSize(currentYearFeeGridView);
		} else {
			// The installment section is hidden here, and this method never sets it back to
			// visible.
			findViewById(R.id.current_year_fee_layout).setVisibility(View.GONE);
			findViewById(R.id.current_year_fee).setVisibility(View.GONE);
		}
	}

	/**
	 * Builds two totals. payableAmount counts only ticked parts and selected installments.
	 * totalDueAmount counts the late fee only when it is ticked, plus every previous fee and every
	 * due installment. Example: late fee 50 ticked, previous fee 200 unticked, installments 1000
	 * due, 1000 due and 1000 not due, due rows locked, index 1: payable is 50 + 1000 + 1000 =
	 * 2050, and due is 50 + 200 + 2000 = 2250.
	 */
	private void calculatePayableAmount(final StudentFeeInstallmentDetail data) {

		double payableAmount = 0;
		double totalDueAmount = 0;

		if (!lateFeeUnticked) {
			payableAmount += data.getLate_fee();
			totalDueAmount += data.getLate_fee();
		}

		for (PreviousFee fee : data.getPrevious_fee() == null ? Collections.<PreviousFee>emptyList() : data.getPrevious_fee()) {
			if (!previousYearFeeUnticked) {
				payableAmount += fee.getAmount();
			}
			totalDueAmount += fee.getAmount();
		}

		int i = 0;
		for (FeeInstallment installment : data.getInstallments() == null ? Collections.<FeeInstallment>emptyList() : data.getInstallments()) {

			// A row is paid when it is due and due rows are locked, or when its index is at or
			// below the selected upper index. With due rows unlocked, due rows past the index are
			// left out.
			if ((!isDueInstallmentSelectionAllowed && installment.isDue()) || (
					(selectedMaxInstallmentIndex >= i))) {
				payableAmount += installment.getAmount();
			}
			if (installment.isDue()) {
				totalDueAmount += installment.getAmount();
			}
			i++;
		}

		payableAmountView.setText(Util.formatCurrency(payableAmount, true));

		// Both the payable and the selected amount are reset to the new total, and part payment is
		// cleared, which discards any amount from the change-amount dialog.
		data.setPayableAmount(payableAmount);
		data.setSelectedPayableAmount(payableAmount);
		data.setPart_payment(false);

		double totalPaidAmount = data.getFee_paid();
		// The paid panel shows a positive paid total when showPaidAmount is set, and a zero or
		// negative total when showZeroPaidFee is set.
		if ((showPaidAmount && totalPaidAmount > 0) || (totalPaidAmount <= 0 && showZeroPaidFee)) {

			feePaidView.setVisibility(View.VISIBLE);
			feePaidAmount.setText(Util.formatCurrency(totalPaidAmount, true));
			boolean hideHeads = feePaidOption != null && feePaidOption.isHide_detail();
			boolean isDownloadReceipt = feePaidOption != null && feePaidOption.isDownload_receipt();
			feePaidDetailButton.setVisibility(hideHeads ? View.GONE : View.VISIBLE);
			// The listener captures this call's paid total and flags; each recompute replaces it
			// with a listener holding the current values.
			feePaidDetailButton.setOnClickListener(view -> {
				Intent intent = new Intent(this, FeeReceiptsActivity.class);
				intent.putExtra("student_pk", student_pk);
				intent.putExtra("paid_fee", totalPaidAmount);
				intent.putExtra("hide_heads", hideHeads);
				intent.putExtra("is_download_receipt", isDownloadReceipt);
				startActivity(intent);
			});
		} else feePaidView.setVisibility(View.GONE);

		feeDueAmount.setText(Util.formatCurrency(totalDueAmount, true));
		// The due-detail button shows only when a next-installment segment exists and does not
		// hide detail. Its listener reads feeDueOption and can only fire while the button is
		// visible.
		boolean showDueDetail = feeDueOption != null && !feeDueOption.isHide_detail();
		feeDueDetailButton.setVisibility(showDueDetail ? View.VISIBLE : View.GONE);
		feeDueDetailButton.setOnClickListener(v -> {
			Intent intent = new Intent(this, FeeStructureActivity.class);
			intent.putExtra("fee_type", "next_installment");
			intent.putExtra("student_pk", student_pk);
			intent.putExtra("category", selectedFeeType);
			intent.putExtra("hide_heads", feeDueOption.isHide_heads());
			startActivity(intent);
		});
	}

	/**
	 * Asks the server to verify a gateway transaction for the current fee type. On success, the
	 * reply's status picks the completion or failure screen, which receives the transaction id and
	 * amount from the reply, and this activity closes. On either failure path it only shows a
	 * toast and stays open.
	 */
	public void sendResponseToServer(String paymentGatewayId, String txn_id) {

		showProgress("Verifying...");
		var user = Util.getUser(this);
		ServiceLoader.createService(AppService.class).verifyTransaction("mobile", user.getToken(),
				paymentGatewayId, txn_id, selectedFeeType).enqueue(new CallbackHandlerImpl<>(this, true,
				true, JsonObject.class) {

			@Override
			protected void failure(final Throwable t) {
				hideProgress();
				Toast.makeText(OnlineFeePaymentActivity.this, "Transaction Failed", Toast.LENGTH_LONG)
						.show();
			}

			@Override
			protected void failure(final Response<ZResponse> response) {
				hideProgress();
				Toast.makeText(OnlineFeePaymentActivity.this, "Transaction Failed", Toast.LENGTH_LONG)
						.show();
			}

			@Override
			protected void success(final JsonObject jsonObject) {
				hideProgress();

				Intent intent;
				if (jsonObject.get("status").getAsString().equalsIgnoreCase("success")) {
					intent = new Intent(OnlineFeePaymentActivity.this, TransactionCompleteActivity.class);
				} else {
					intent = new Intent(OnlineFeePaymentActivity.this, TransactionFailureActivity.class);
				}
				// Prefers MerchantTxnID, then txnid, and falls back to an empty id when the reply
				// has neither.
				String txnID = jsonObject.has("MerchantTxnID")
						? jsonObject.get("MerchantTxnID").getAsString() : jsonObject.has("txnid") ? jsonObject
						.get("txnid").getAsString() : "";
				intent.putExtra("txn_id", txnID);
				intent.putExtra("amount", jsonObject.get("amount").getAsString());
				startActivity(intent);
				finish();

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// PayU's request takes the transaction id from the selected gateway's formatted result.
		// Request 102 rebuilds the result from key and value arrays and verifies it as "atom".
		if (requestCode == PayuConstants.PAYU_REQUEST_CODE && data != null) {
			if (selectedPaymentGateway != null) {
				String paymentGatewayId = selectedPaymentGateway.getGatewayID();
				sendResponseToServer(paymentGatewayId,
						selectedPaymentGateway.getFormattedData(data).get("txnid").getAsString());
			}
		} else if (requestCode == 102 && data != null) {

			// The status text is shown as a toast whether or not the arrays came back. Values are
			// read by key index, so the value array must be at least as long as the key array.
			String message = data.getStringExtra("status");

			String[] responseKeyArray = data.getStringArrayExtra("responseKeyArray");
			String[] responseValueArray = data.getStringArrayExtra("responseValueArray");
			if (responseKeyArray != null && responseValueArray != null) {
				var jsonObject = new JsonObject();
				for (int count = 0; count < responseKeyArray.length; count++) {
					jsonObject.addProperty(responseKeyArray[count], responseValueArray[count]);
				}

				Log.e("jsonObject", jsonObject.toString());
				sendResponseToServer("atom", jsonObject.get("mer_txn").getAsString());
			}

			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
			System.err.println("RECEIVED BACK--->" + message);
		}
	}

	/**
	 * Verifies by order id, not by the payment id; without an order id, nothing is sent.
	 */
	@Override
	public void onPaymentSuccess(String razorpayPaymentId, PaymentData paymentData) {
		if (paymentData.getOrderId() != null) {
			sendResponseToServer("razorpay", paymentData.getOrderId());
		}
	}

	/**
	 * An error is also sent for verification when an order id is present, so the server's status
	 * still picks the outcome screen.
	 */
	@Override
	public void onPaymentError(int code, String description, PaymentData paymentData) {
		Toast.makeText(this, description, Toast.LENGTH_LONG).show();
		if (paymentData.getOrderId() != null) {
			sendResponseToServer("razorpay", paymentData.getOrderId());
		}
	}


	public interface ChangePayableAmount {

		void onAmountChange(double value);
	}

	public static class FeeHead {
		private String id;
		private String label;
	}

}
