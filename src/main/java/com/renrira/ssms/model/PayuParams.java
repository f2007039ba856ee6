/*
 * Holds the merchant key, order fields, udf1 to udf5 values and a set of precomputed hashes for a
 * PayU payment, and turns them into the SDK's PaymentParams and PayuHashes. No hash is computed
 * here: each is stored as given and copied across, so it has to match the fields it was made from.
 * The udf getters turn null into an empty string, but getPaymentParams reads the raw fields, so a
 * null udf stays null there.
 */
package com.renrira.ssms.model;

import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuHashes;
import com.renrira.ssms.util.Util;

public class PayuParams {

    /**
     * Hash for the payment itself. It is copied both into PaymentParams and into PayuHashes.
     */
    private String payment_hash;
    private String save_user_card_hash;
    private String vas_for_mobile_sdk_hash;
    private String payment_related_details_for_mobile_sdk_hash;
    private String delete_user_card_hash;
    private String get_user_cards_hash;
    private String edit_user_card_hash;

    private String merchant_key;

    private String amount;
    private String productinfo;
    private String order_id;

    private String udf1;
    private String udf2;
    private String udf3;
    private String udf4;
    private String udf5;

    private String first_name;
    private String email;


    public String getPayment_hash() {
        return payment_hash;
    }

    public void setPayment_hash(String payment_hash) {
        this.payment_hash = payment_hash;
    }

    public String getVas_for_mobile_sdk_hash() {
        return vas_for_mobile_sdk_hash;
    }

    public void setVas_for_mobile_sdk_hash(String vas_for_mobile_sdk_hash) {
        this.vas_for_mobile_sdk_hash = vas_for_mobile_sdk_hash;
    }

    public String getPayment_related_details_for_mobile_sdk_hash() {
        return payment_related_details_for_mobile_sdk_hash;
    }

    public void setPayment_related_details_for_mobile_sdk_hash(String payment_related_details_for_mobile_sdk_hash) {
        this.payment_related_details_for_mobile_sdk_hash = payment_related_details_for_mobile_sdk_hash;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getMerchant_key() {
        return merchant_key;
    }

    public void setMerchant_key(String merchant_key) {
        this.merchant_key = merchant_key;
    }

    public String getDelete_user_card_hash() {
        return delete_user_card_hash;
    }

    public void setDelete_user_card_hash(String delete_user_card_hash) {
        this.delete_user_card_hash = delete_user_card_hash;
    }

    public String getGet_user_cards_hash() {
        return get_user_cards_hash;
    }

    public void setGet_user_cards_hash(String get_user_cards_hash) {
        this.get_user_cards_hash = get_user_cards_hash;
    }

    public String getEdit_user_card_hash() {
        return edit_user_card_hash;
    }

    public void setEdit_user_card_hash(String edit_user_card_hash) {
        this.edit_user_card_hash = edit_user_card_hash;
    }

    public String getSave_user_card_hash() {
        return save_user_card_hash;
    }

    public void setSave_user_card_hash(String save_user_card_hash) {
        this.save_user_card_hash = save_user_card_hash;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getProductinfo() {
        return productinfo;
    }

    public void setProductinfo(String productinfo) {
        this.productinfo = productinfo;
    }

    /**
     * Returns "" in place of null, so callers joining these values never get the text "null".
     */
    public String getUdf1() {
        return udf1 == null ? "" : udf1;
    }

    public void setUdf1(String udf1) {
        this.udf1 = udf1;
    }

    public String getUdf2() {
        return udf2 == null ? "" : udf2;
    }

    public void setUdf2(String udf2) {
        this.udf2 = udf2;
    }

    public String getUdf3() {
        return udf3 == null ? "" : udf3;
    }

    public void setUdf3(String udf3) {
        this.udf3 = udf3;
    }

    public String getUdf4() {
        return udf4 == null ? "" : udf4;
    }

    public void setUdf4(String udf4) {
        this.udf4 = udf4;
    }

    public String getUdf5() {
        return udf5 == null ? "" : udf5;
    }

    public void setUdf5(String udf5) {
        this.udf5 = udf5;
    }

    /**
     * Builds a new PaymentParams from the current fields on each call. The success and failure
     * URLs are the app base URL plus fixed REST paths, e.g. base B gives B +
     * "rest/finance/success_fee_payment" and B + "rest/finance/failure_fee_payment".
     */
    public PaymentParams getPaymentParams() {
        PaymentParams mPaymentParams = new PaymentParams();
        mPaymentParams.setKey(merchant_key);
        mPaymentParams.setAmount(amount);
        mPaymentParams.setProductInfo(productinfo);
        mPaymentParams.setFirstName(first_name);
        mPaymentParams.setEmail(email);
        // The order id is sent as the transaction id.
        mPaymentParams.setTxnId(order_id);
        mPaymentParams.setSurl(Util.getBaseUrl()+"rest/finance/success_fee_payment");
        mPaymentParams.setFurl(Util.getBaseUrl()+"rest/finance/failure_fee_payment");
        // Reads back the success URL, so it must run after setSurl or the notify URL would be
        // null.
        mPaymentParams.setNotifyURL(mPaymentParams.getSurl());
        mPaymentParams.setUdf1(udf1);
        mPaymentParams.setUdf2(udf2);
        mPaymentParams.setUdf3(udf3);
        mPaymentParams.setUdf4(udf4);
        mPaymentParams.setUdf5(udf5);
        // User credentials are fixed to "default" and store-card is set to 0, whatever the card
        // hashes hold.
        mPaymentParams.setUserCredentials("default");
        mPaymentParams.setStoreCard(0);
        mPaymentParams.setHash(payment_hash);
        return mPaymentParams;
    }

    /**
     * Copies only the payment, VAS and payment-details hashes. The save, delete, get and edit card
     * hashes are not carried into PayuHashes.
     */
    public PayuHashes getPayuHashes(){
        PayuHashes payuHashes = new PayuHashes();
        payuHashes.setPaymentHash(payment_hash);
        payuHashes.setVasForMobileSdkHash(vas_for_mobile_sdk_hash);
        payuHashes.setPaymentRelatedDetailsForMobileSdkHash(payment_related_details_for_mobile_sdk_hash);
        return payuHashes;
    }
}
