/*
 * Shows a help page whose HTML comes from a request made with the signed-in user's token. onCreate
 * starts fetchData, which shows a progress indicator and hands the token to HelpDesk.fetch. The
 * callback hides the indicator on both success and failure. On success, updateView puts the
 * returned HTML into the layout's WebView.
 */
package com.renrira.ssms.student;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renrira.ssms.R;
import com.renrira.ssms.app.callback.Callback;
import com.renrira.ssms.app.service.AppService;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.user.model.Entity;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.Util;

public class HelpDeskActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_desk);
        setupToolbar("", null, true);
        fetchData(Util.getUser(this));

    }

    private void fetchData(User user) {

        AppService appService = ServiceLoader.createService(AppService.class);

        showProgress("Loading..");
        appService.helpDesk("mobile", user.getToken());
        HelpDesk.fetch(this, user.getToken(), new Callback<HelpDesk>() {
            @Override
            public void onSuccess(HelpDesk helpDesk) {
                // The finally block hides the progress indicator even if building the web view
                // throws.
                try{
                    updateView(helpDesk);
                }finally {
                    hideProgress();
                }

            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
            }
        });
    }

    private void updateView(HelpDesk helpDesk) {
        WebView webview = findViewById(R.id.webview);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets the WebView load a tapped link itself rather than hand it
                // to another app.
                return false;
            }
        });

        String content = helpDesk.getHelp_desk();
        // A missing help text is treated as empty, so the page simply shows nothing.
        if(content == null){
            content = "";
        }
        // The HTML is passed in directly as UTF-8 text with no base URL, rather than fetched from
        // an address.
        webview.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        Util.enableDarkModeForWebView(this, webview);
    }

    /**
     * Holds the help-desk HTML text in its help_desk field.
     */
    private static class HelpDesk extends Entity {

        private String help_desk;

        public String getHelp_desk() {
            return help_desk;
        }

        public void setHelp_desk(String help_desk) {
            this.help_desk = help_desk;
        }

        public static void fetch(Context context, String authToken, Callback<HelpDesk> callback) {
            AppService appService = ServiceLoader.createService(AppService.class);

            // callService is given HelpDesk.class as the type of the result it delivers to the
            // callback.
            callService(context, callback, appService.helpDesk("mobile", authToken), false, HelpDesk.class);

        }

    }
}
