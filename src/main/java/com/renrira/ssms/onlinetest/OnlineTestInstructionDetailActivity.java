/*
 * Loads a test's instructions by test_pk, shows its name, duration, maximum marks, HTML
 * instructions and subjects, and then lets the user start the test. onCreate wires the views and
 * hides the start button. fetchData calls the onlineTestInstructions endpoint, and when it
 * succeeds updateView fills the views and shows the button. Starting launches OnlineTestActivity
 * with the same test_pk and resume flag. When that activity returns, its result is handed back to
 * this screen's caller and this screen finishes.
 */
package com.renrira.ssms.onlinetest;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.extended.CallbackHandlerImpl;
import com.renrira.ssms.model.ZResponse;
import com.renrira.ssms.onlinetest.model.OnlineTestInstructions;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.Util;

import retrofit2.Call;
import retrofit2.Response;

public class OnlineTestInstructionDetailActivity extends BaseActivity {
    /**
     * Light tint colours that subject rows cycle through by their index.
     */
    private int[] backgrounds = {
            R.color.material_blue_50,
            R.color.material_deep_orange_50,
            R.color.material_green_50,
            R.color.material_deep_purple_50,
            R.color.material_amber_50,
            R.color.material_indigo_50,
            R.color.material_lime_50,
            R.color.material_pink_50,
            R.color.material_teal_50,
            R.color.material_light_blue_50,
            R.color.material_brown_50
    };
    private TextView testName;
    private TextView durationView;
    private TextView maxMarks;
    private WebView wvInstructions;
    private LinearLayout subjectLayout;

    /**
     * Registering as a field initializer happens before the activity starts, which the Activity
     * Result API requires. The callback copies the test screen's result code and data onto this
     * activity and then finishes it, so the caller sees the test's result directly.
     */
    private ActivityResultLauncher<Intent> onlineTestLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                setResult(result.getResultCode(), result.getData());
                finish();
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_test_instructions);
        setupToolbar("Instructions", null, true);
        testName = findViewById(R.id.test_name);
        durationView = findViewById(R.id.duration_view);
        maxMarks = findViewById(R.id.max_marks);
        wvInstructions = findViewById(R.id.wv_instructions);
        subjectLayout = findViewById(R.id.subjects);
        String theme_mode = getString(R.string.theme_mode);
        // Force-dark is turned on only when the WebView supports it and the theme_mode string
        // resource equals Night, ignoring case.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK) && "Night".equalsIgnoreCase(theme_mode)) {
            WebSettingsCompat.setForceDark(this.wvInstructions.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
        }
        // When the intent has no test_pk extra, the value is -1, and that -1 is still sent in the
        // request.
        long testPk = getIntent().getLongExtra("test_pk", -1L);
        fetchData(testPk);
        View startTestView = findViewById(R.id.start_test);
        // The button stays hidden until updateView runs, so a failed or empty fetch leaves no way
        // to start the test.
        startTestView.setVisibility(View.GONE);
        // The resume flag is read once here, captured by the click listener, and forwarded
        // unchanged to OnlineTestActivity.
        boolean resume = getIntent().getBooleanExtra("resume", false);
        startTestView.setOnClickListener(view -> {
            Intent intent = new Intent(this, OnlineTestActivity.class);
            intent.putExtra("test_pk", testPk);
            intent.putExtra("resume", resume);
            onlineTestLauncher.launch(intent);
        });
    }

    private void fetchData(long testPk) {
        User user = Util.getUser(this);
        Call<ZResponse> call = ServiceLoader.createService(AppService.class).onlineTestInstructions("mobile",
                user.getToken(), testPk);
        showProgress(true);
        call.enqueue(new CallbackHandlerImpl<OnlineTestInstructions>(this, true, true,
                OnlineTestInstructions.class) {
            // Both failure overrides only stop the progress indicator, so the start button stays
            // hidden and nothing else changes.
            @Override
            protected void failure(Throwable t) {
                showProgress(false);
            }

            @Override
            protected void failure(Response<ZResponse> response) {
                showProgress(false);
            }

            @Override
            protected void success(OnlineTestInstructions instructions) {
                showProgress(false);
                // A successful response without an instructions object shows a toast instead of
                // filling in the views.
                if (instructions != null) {
                    updateView(instructions);
                } else {
                    Util.showToast(OnlineTestInstructionDetailActivity.this, "No test found.");
                }
            }
        });
    }

    private void updateView(OnlineTestInstructions instructions) {
        findViewById(R.id.start_test).setVisibility(View.VISIBLE);
        testName.setText(instructions.getName());
        this.durationView.setText(instructions.getDuration());
        maxMarks.setText(instructions.getMax_marks());
        // The instructions are wrapped in a full HTML page by getWebContent and loaded with no
        // base URL and no history URL.
        wvInstructions.loadDataWithBaseURL(null, getWebContent(instructions.getInstructions()), "text/html", "utf-8", null);
        OnlineTestInstructions.Subject[] subjects = instructions.getSubjects();
        // Old rows are cleared first, so running updateView again does not add duplicate subject
        // rows.
        subjectLayout.removeAllViews();
        if (subjects != null && subjects.length > 0) {
            int i = 0;
            LayoutInflater inflater = LayoutInflater.from(OnlineTestInstructionDetailActivity.this);
            for (OnlineTestInstructions.Subject subject : subjects) {
                View itemView = inflater.inflate(R.layout.layout_subject_item, subjectLayout, false);
                View parent = itemView.findViewById(R.id.parent);
                TextView subjectName = itemView.findViewById(R.id.subject_name);
                TextView marksView = itemView.findViewById(R.id.marks);
                subjectName.setText(subject.getName());
                // The marks label is set only when marks are non-empty, so "20" becomes "20
                // Marks". Otherwise the row keeps whatever text its layout gives it.
                if (subject.getMarks() != null && subject.getMarks().length() > 0) {
                    marksView.setText(String.format("%s Marks", subject.getMarks()));
                }
                // With 11 colours, the twelfth subject (i = 11) wraps back to index 0 and gets the
                // first colour again.
                parent.setBackgroundResource(backgrounds[i % backgrounds.length]);
                subjectLayout.addView(itemView);
                i++;
            }
        }
    }

    /**
     * Builds an HTML page whose style block sets grey, letter-spaced text, a transparent
     * background and padding under list items. userDescription is inserted into the body as is, so
     * any markup it contains is rendered.
     */
    private String getWebContent(String userDescription) {
        return "<html><head>"
                + "<meta http-equiv='Content-Type' content='text/html' charset='UTF-8' />"
                + "<style> body { "
                + "white-space: wrap;"
                + "letter-spacing: 1px;"
                + "color:#808080;"
                + "font-size:0.9em;"
                + "background-color:" + "transparent;"
                + "text-align:justified;" + "} li {padding-bottom:16px;}"
                + "</style></head><body>"
                + userDescription + "</body></html>";
    }

}
