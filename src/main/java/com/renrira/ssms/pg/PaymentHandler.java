package com.renrira.ssms.pg;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.extended.CallbackHandlerImpl;
import com.renrira.ssms.model.ZResponse;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.Util;

import lombok.Setter;
import retrofit2.Response;

/**
 * A payment gateway's part of a fee payment: the school's server starts the transaction and the
 * gateway takes the payment. The gateway's answer comes back to the activity, which has the
 * server verify the transaction.
 */
@Setter
public abstract class PaymentHandler {
    protected final BaseActivity activity;
    /**
     * Set through the Lombok setters before makePayment; if never set, they are sent as null.
     */
    private Integer feeGroupPk;
    private String feeType;

    protected PaymentHandler(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The id that the server and PaymentGatewayRegistry know this gateway by.
     */
    public abstract String getGatewayID();

    /**
     * Has the server start a transaction of the amount for the installments up to
     * maxInstallmentIndex (options names the parts left out), then hands it to the gateway.
     */
    public void makePayment(double amount, int maxInstallmentIndex, String maxInstallmentDate, String options) {
        // Progress is hidden on each of the three outcomes below.
        activity.showProgress("Starting payment...");
        User user = Util.getUser(activity);
        ServiceLoader.createService(AppService.class).initiateFeePayment("mobile", user.getToken(), getGatewayID(),
                amount, feeType, feeGroupPk, maxInstallmentIndex, maxInstallmentDate, options)
                .enqueue(new CallbackHandlerImpl<>(activity, true, true, JsonObject.class) {
                    @Override
                    protected void success(JsonObject transaction) {
                        activity.hideProgress();
                        // Progress is hidden before pay, because the gateway's screen takes over
                        // from here.
                        pay(transaction);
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
     * Hands the transaction that the server started, with the gateway's parameters, to the gateway.
     */
    protected abstract void pay(JsonObject transaction);

    /**
     * The gateway's activity result as a JSON object with the transaction id under "txnid"; only
     * gateways that answer with an activity result have one.
     */
    public JsonObject getFormattedData(Intent data) {
        // Gateways that answer through an activity result override this. Razorpay answers through
        // its listener instead, so it keeps this throw.
        throw new UnsupportedOperationException(getGatewayID() + " does not answer with an activity result");
    }
}
