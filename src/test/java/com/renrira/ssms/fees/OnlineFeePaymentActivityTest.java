/*
 * Checks online payment of the student's school fee. It covers how the payable amount follows the
 * ticked installments, the previous-year dues and a typed amount, and how PayU and Razorpay
 * results are settled. Every test goes through openSchoolFee, which picks the first fee head in
 * the dialog and waits for the fee layout. The payment tests then read the checkout intent and
 * feed a result back. In both, the paid flag on the server's fee_transactions row, not the
 * gateway's reply, decides between the completion and failure screens.
 */
package com.renrira.ssms.fees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.razorpay.PaymentData;
import com.renrira.ssms.R;
import com.renrira.ssms.pg.PayuCheckoutActivity;
import com.renrira.ssms.student.TransactionCompleteActivity;
import com.renrira.ssms.student.TransactionFailureActivity;
import com.renrira.ssms.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class OnlineFeePaymentActivityTest extends AppTest {

    /** Signs in the student, taps the pay-fee menu and picks the school fee. */
    private OnlineFeePaymentActivity openSchoolFee() {
        signIn("student", "student123");
        OnlineFeePaymentActivity activity = open(OnlineFeePaymentActivity.class, tapMenu("pay_fee"));
        AlertDialog heads = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking index 0 picks the first fee head, and the positive button confirms that choice.
        heads.getListView().performItemClick(null, 0, 0);
        heads.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The tests read amounts only after fee_layout turns visible, which they take as the sign
        // that the chosen fee's data has been shown.
        waitFor(() -> activity.findViewById(R.id.fee_layout).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void thePayableAmountIsBuiltFromTheTickedParts() {
        OnlineFeePaymentActivity activity = openSchoolFee();
        ListView installments = activity.findViewById(R.id.current_year_fee_view);
        // The start state is 4,500.00 payable with three installment rows listed.
        assertEquals("\u20B94,500.00", text(activity, R.id.payable_amount));
        assertEquals(3, installments.getCount());

        // The expected totals step through 4,500.00, then 7,500.00 after ticking row 1, then
        // 4,500.00 once the previous-year header is toggled, then 1,500.00 after clicking rows 1
        // and 0.
        installments.performItemClick(null, 1, 1);
        assertEquals("\u20B97,500.00", text(activity, R.id.payable_amount));
        activity.findViewById(R.id.previous_year_fee_header).performClick();
        assertEquals("\u20B94,500.00", text(activity, R.id.payable_amount));
        installments.performItemClick(null, 1, 1);
        installments.performItemClick(null, 0, 0);
        assertEquals("\u20B91,500.00", text(activity, R.id.payable_amount));

        // A typed 50 is refused and the dialog stays open; 1000 is accepted, and the payable text
        // then shows ₹1,000 without paise.
        activity.findViewById(R.id.change_amount).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView amount = ask.findViewById(R.id.amount);
        amount.setText("50");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(ask.isShowing());
        amount.setText("1000");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("\u20B91,000", text(activity, R.id.payable_amount));
    }

    @Test
    public void aFeeWithoutInstallmentsAsksForThePreviousDues() {
        // With fee_installments emptied, the payable amount is just the 3,000.00 of previous dues.
        server.db().add("fee_installments", new JsonArray());
        OnlineFeePaymentActivity activity = openSchoolFee();
        assertEquals("\u20B93,000.00", text(activity, R.id.payable_amount));
    }

    @Test
    public void aPayuPaymentThatTheServerFindsUnpaidOpensTheFailure() {
        OnlineFeePaymentActivity activity = openSchoolFee();
        activity.findViewById(R.id.pay_u_biz_view).performClick();
        activity.findViewById(R.id.pay_now).performClick();
        Intent checkout = nextStartedActivity();
        assertEquals(PayuCheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        // The post data carries transaction id FT1 and the 4,500.00 payable set up by
        // openSchoolFee.
        assertTrue(checkout.getStringExtra("post_data").contains("key=gvps-merchant&txnid=FT1&amount=4500.00"));

        // The reply claims success, yet the server's transaction row is still unpaid, and the test
        // expects the failure screen with the same id and amount.
        shadowOf(activity).receiveResult(checkout, Activity.RESULT_OK,
                new Intent().putExtra("payu_response", "{\"txnid\": \"FT1\", \"status\": \"success\"}"));

        Intent result = nextStartedActivity();
        assertEquals(TransactionFailureActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("FT1", result.getStringExtra("txn_id"));
        assertEquals("4500.00", result.getStringExtra("amount"));
    }

    @Test
    public void aRazorpayPaymentMarkedPaidCompletesAndTheDuesGoDown() throws Exception {
        OnlineFeePaymentActivity activity = openSchoolFee();
        assertEquals("\u20B94,500.00", text(activity, R.id.fee_due_amount));
        // No Google Play services here: the checkout's advertising-id task ends at once instead of
        // holding AsyncTask's serial executor for the tests that follow.
        shadowOf(activity.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        activity.findViewById(R.id.razorpay_view).performClick();
        activity.findViewById(R.id.pay_now).performClick();
        Intent checkout = nextStartedActivity();
        assertEquals("com.razorpay.CheckoutActivity", checkout.getComponent().getClassName());
        // Razorpay takes amounts in paise, so 4,500.00 appears as 450000 in the options.
        assertTrue(checkout.getStringExtra("OPTIONS").contains("\"order_id\":\"FT1\",\"amount\":450000"));
        JsonObject transaction = server.db().getAsJsonArray("fee_transactions").get(0).getAsJsonObject();
        // Once paid is set on the stored row, the server reports order FT1 as paid when the
        // activity checks it after onPaymentSuccess.
        transaction.addProperty("paid", true);

        PaymentData payment = new PaymentData();
        // setOrderId is not public on PaymentData, so reflection sets FT1 to match the server's
        // transaction.
        Method setOrderId = PaymentData.class.getDeclaredMethod("setOrderId", String.class);
        setOrderId.setAccessible(true);
        setOrderId.invoke(payment, "FT1");
        activity.onPaymentSuccess("pay_1", payment);

        Intent result = nextStartedActivity();
        assertEquals(TransactionCompleteActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("Payment received, thank you", text(open(TransactionCompleteActivity.class, result), R.id.result_message));
        // Reopening the screen and choosing the same head checks that the payment reached the
        // dues: the due drops to 0.00 and the previous-fee block is hidden.
        OnlineFeePaymentActivity again = open(OnlineFeePaymentActivity.class, new Intent());
        AlertDialog heads = (AlertDialog) ShadowDialog.getLatestDialog();
        heads.getListView().performItemClick(null, 0, 0);
        heads.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> again.findViewById(R.id.fee_layout).getVisibility() == View.VISIBLE);
        assertEquals("\u20B90.00", text(again, R.id.fee_due_amount));
        assertEquals(View.GONE, again.findViewById(R.id.prev_fee_view).getVisibility());
    }
}
