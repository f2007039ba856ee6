package com.renrira.ssms.pg;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.payu.india.Payu.PayuConstants;
import com.payu.india.Payu.PayuErrors;
import com.payu.india.PostParams.PaymentPostParams;
import com.payu.paymentparamhelper.PostData;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.model.PayuParams;
import com.renrira.ssms.util.Util;

/**
 * PayU: the transaction's parameters and hash from the server go through the PayU SDK into the
 * payment form, which PayU's checkout page takes; its answer comes back as the activity result
 * of PAYU_REQUEST_CODE.
 */
public class PayuHandler extends PaymentHandler {

    PayuHandler(BaseActivity activity) {
        super(activity);
    }

    @Override
    public String getGatewayID() {
        return "payu";
    }

    @Override
    protected void pay(JsonObject transaction) {
        PayuParams params = new Gson().fromJson(transaction, PayuParams.class);
        // The SDK checks the server's parameters and hash and builds the POST body from them.
        PostData postData = new PaymentPostParams(params.getPaymentParams(), PayuConstants.PAYU_MONEY).getPaymentPostParams();
        // When the parameters fail the check, the SDK's message is shown and no checkout opens.
        if (postData.getCode() != PayuErrors.NO_ERROR) {
            Util.showToast(activity, postData.getResult());
            return;
        }
        Intent intent = new Intent(activity, PayuCheckoutActivity.class)
                .putExtra(PayuCheckoutActivity.EXTRA_URL, PayuConstants.PRODUCTION_PAYMENT_URL)
                .putExtra(PayuCheckoutActivity.EXTRA_POST_DATA, postData.getResult());
        // The answer returns to the activity under PAYU_REQUEST_CODE, which then reads it through
        // getFormattedData.
        activity.startActivityForResult(intent, PayuConstants.PAYU_REQUEST_CODE);
    }

    @Override
    public JsonObject getFormattedData(Intent data) {
        // PAYU_RESPONSE must hold a JSON object string; anything else makes the parse throw.
        return JsonParser.parseString(data.getStringExtra(PayuConstants.PAYU_RESPONSE)).getAsJsonObject();
    }
}
