package com.renrira.ssms.pg;

import com.google.gson.JsonObject;
import com.razorpay.Checkout;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Razorpay: the order that the server made opens in Razorpay's checkout, which answers the
 * activity as its PaymentResultWithDataListener.
 */
public class RazorpayHandler extends PaymentHandler {

    RazorpayHandler(BaseActivity activity) {
        super(activity);
    }

    @Override
    public String getGatewayID() {
        return "razorpay";
    }

    @Override
    protected void pay(JsonObject transaction) {
        Checkout checkout = new Checkout();
        // The transaction must carry "key" and "options"; if either is missing, this throws
        // NullPointerException.
        checkout.setKeyID(transaction.get("key").getAsString());
        try {
            // Checkout takes an org.json JSONObject, so Gson's tree is parsed again. The outcome
            // goes to the activity's listener.
            checkout.open(activity, new JSONObject(transaction.get("options").toString()));
        } catch (JSONException e) {
            Util.showToast(activity, e.getMessage());
        }
    }
}
