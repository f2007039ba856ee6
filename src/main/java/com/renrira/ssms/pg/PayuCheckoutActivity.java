package com.renrira.ssms.pg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.payu.india.Payu.PayuConstants;
import com.renrira.ssms.base.BaseActivity;

import java.nio.charset.StandardCharsets;

/**
 * PayU's checkout page, opened with the payment form posted to it. The page that PayU returns to
 * (the school server's success or failure URL) answers through the "PayU" script interface; the
 * answer goes back as the result, under PAYU_RESPONSE.
 */
public class PayuCheckoutActivity extends BaseActivity {
    static final String EXTRA_URL = "url";
    static final String EXTRA_POST_DATA = "post_data";

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        setupToolbar("Pay Fee", null, true);
        webView.getSettings().setJavaScriptEnabled(true);
        // The returned page calls PayU.onSuccess or PayU.onFailure; only methods marked
        // @JavascriptInterface can be reached from the page.
        webView.addJavascriptInterface(this, "PayU");
        // Posts the form as the request body, encoded as UTF-8. EXTRA_POST_DATA must be present,
        // or getBytes throws.
        webView.postUrl(getIntent().getStringExtra(EXTRA_URL),
                getIntent().getStringExtra(EXTRA_POST_DATA).getBytes(StandardCharsets.UTF_8));
    }

    @JavascriptInterface
    public void onSuccess(String response) {
        // Script-interface calls arrive off the UI thread, so finishing is posted to it.
        runOnUiThread(() -> finishWith(RESULT_OK, response));
    }

    @JavascriptInterface
    public void onFailure(String response) {
        // A failure still carries PayU's answer, with RESULT_CANCELED as the result code.
        runOnUiThread(() -> finishWith(RESULT_CANCELED, response));
    }

    private void finishWith(int resultCode, String response) {
        setResult(resultCode, new Intent().putExtra(PayuConstants.PAYU_RESPONSE, response));
        finish();
    }
}
