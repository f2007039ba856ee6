/*
 * The screen opens with the generic About title and a progress indicator. It then asks the server
 * for the cached institute's text. On success it swaps the title for the institute's name and
 * renders the text as compact HTML. On failure it only hides the progress, leaving the title
 * generic and the text empty.
 */
package com.renrira.ssms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.renrira.ssms.app.callback.Callback;
import com.renrira.ssms.app.helper.AppContextHelper;
import com.renrira.ssms.app.model.AboutInstitute;
import com.renrira.ssms.app.model.Institute;
import com.renrira.ssms.base.BaseActivity;

/**
 * What the institute says about itself, as the server holds it.
 */
public class AboutSchoolActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_school);
        setupToolbar(getString(R.string.about_school), null, true);
        TextView about = findViewById(R.id.about);
        showProgress(true);
        Institute.about(this, AppContextHelper.getInstituteId(this), new Callback<AboutInstitute>() {
            @Override
            public void onSuccess(AboutInstitute aboutInstitute) {
                hideProgress();
                setupToolbar(aboutInstitute.getName(), null, true);
                // The server text is parsed as HTML, so its tags format the text rather than
                // showing literally.
                about.setText(Html.fromHtml(aboutInstitute.getAbout(), Html.FROM_HTML_MODE_COMPACT));
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
            }
        });
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutSchoolActivity.class));
    }
}
