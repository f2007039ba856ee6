/*
 * Loads a test's questions with the user's token and the test_pk extra, builds a text view and a
 * radio group for each question, and collects the picks into one JSON object keyed by question pk.
 * Each pick is sent at once as a non-final save, and the submit button sends the same object with
 * submit set, finishing with RESULT_OK only when the server accepts it. The answers object is
 * shared by the loaded questions, the radio listeners and save, so a submit carries every answer
 * picked or restored so far.
 */
package com.renrira.ssms.onlinetest;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.extended.CallbackHandlerImpl;
import com.renrira.ssms.model.ZResponse;
import com.renrira.ssms.onlinetest.model.OnlineTestQuestion;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.util.Util;

import retrofit2.Response;

/**
 * The test itself, in its plainest form: the test's questions from the server, each with its
 * options. Every answer picked is kept in the student's attempt on the server, so a resumed test
 * shows the answers given; submitting sends the answers and ends the screen with RESULT_OK.
 */
public class OnlineTestActivity extends BaseActivity {
    /**
     * Maps question pk as text to the chosen option's text, e.g. a pick of option "B" on question
     * 17 stores "17":"B"; the whole object is sent on every save, not just the latest pick.
     */
    private final JsonObject answers = new JsonObject();
    private long testPk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_test);
        setupToolbar("Online Test", null, false);
        // This is -1 when the extra is absent, and that -1 is then sent as the test_pk of both
        // requests.
        testPk = getIntent().getLongExtra("test_pk", -1L);
        boolean resume = getIntent().getBooleanExtra("resume", false);
        ((TextView) findViewById(R.id.test_status)).setText(resume ? "Test resumed" : "Test started");
        // The button is wired before the questions arrive; showQuestions only makes it visible.
        findViewById(R.id.submit_test).setOnClickListener(v -> save(true));
        showProgress(true);
        ServiceLoader.createService(AppService.class).onlineTestQuestions("mobile", Util.getUser(this).getToken(), testPk)
                .enqueue(new CallbackHandlerImpl<OnlineTestQuestion[]>(this, true, true, OnlineTestQuestion[].class) {
                    @Override
                    protected void success(OnlineTestQuestion[] questions) {
                        showProgress(false);
                        showQuestions(questions);
                    }

                    @Override
                    protected void failure(Response<ZResponse> response) {
                        showProgress(false);
                    }

                    @Override
                    protected void failure(Throwable t) {
                        showProgress(false);
                    }
                });
    }

    private void showQuestions(OnlineTestQuestion[] questions) {
        LinearLayout list = findViewById(R.id.questions);
        for (OnlineTestQuestion question : questions) {
            String key = String.valueOf(question.getPk());
            TextView text = new TextView(this);
            text.setText(question.getQuestion());
            list.addView(text);
            RadioGroup options = new RadioGroup(this);
            for (String option : question.getOptions()) {
                RadioButton button = new RadioButton(this);
                button.setText(option);
                options.addView(button);
                // This runs before the group's listener is set, so checking a restored answer
                // sends no save.
                button.setChecked(option.equals(question.getAnswer()));
            }
            // Restored answers go into the object too, so a submit with no new picks still sends
            // them.
            if (question.getAnswer() != null) {
                answers.addProperty(key, question.getAnswer());
            }
            options.setOnCheckedChangeListener((group, checkedId) -> {
                // addProperty replaces the earlier option under the same key, so each question
                // keeps one answer.
                answers.addProperty(key, ((RadioButton) group.findViewById(checkedId)).getText().toString());
                save(false);
            });
            list.addView(options);
        }
        findViewById(R.id.submit_test).setVisibility(View.VISIBLE);
    }

    /** Sends the answers given; a submit ends the test, a save after each pick only keeps them. */
    private void save(boolean submit) {
        ServiceLoader.createService(AppService.class)
                .saveOnlineTestAnswers("mobile", Util.getUser(this).getToken(), testPk, answers.toString(), submit)
                .enqueue(new CallbackHandlerImpl<JsonObject>(this, submit, submit, JsonObject.class) {
                    @Override
                    protected void success(JsonObject body) {
                        // Only a submit leaves the screen; per-pick saves succeed silently, and
                        // failures of either kind are ignored, so a failed submit keeps the test
                        // open.
                        if (submit) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    protected void failure(Response<ZResponse> response) {
                    }

                    @Override
                    protected void failure(Throwable t) {
                    }
                });
    }
}
