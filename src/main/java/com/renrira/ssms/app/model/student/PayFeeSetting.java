package com.renrira.ssms.app.model.student;

import com.renrira.ssms.fees.OnlineFeePaymentActivity;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * How the pay-fee screen works for the school: what it shows, what may be left out or changed, the
 * gateways offered and the fee heads to choose from.
 */
@Getter
@Setter
@ToString
public class PayFeeSetting {
	private boolean show_paid_amount;
	private boolean show_zero_paid_fee;
	private boolean unselect_due_installments;
	/**
	 * A double, so the minimum may carry a fraction. It is zero when unset.
	 */
	private double min_fee_payment;
	private boolean allow_part_fee_payment;
	private boolean hide_due_detail;
	private boolean hide_installments;
	/**
	 * Starts as an empty list, so it is null only if set so; fee_heads has no such default.
	 */
	private List<String> payment_gateways = new ArrayList<>();
	private List<OnlineFeePaymentActivity.FeeHead> fee_heads;
}
