/*
 * Lets the logged-in user change their password. The button handler checks the three fields in
 * order and stops with a toast at the first empty field or at a mismatch. It then sends the old
 * and new passwords with the user's token through AppService.changePassword. The request runs
 * asynchronously, and the anonymous Callback hides progress on a response or failure before
 * passing it to the base class; handleResponse shows a confirmation toast.
 */
package com.renrira.ssms.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.Util;

import retrofit2.Call;
import retrofit2.Response;

public class ChangePasswordActivity extends BaseActivity {

    /**
     * Looked up once in onCreate and read only when the button is tapped.
     */
    public TextView oldPasswordView;
    public EditText newPasswordView;
    public EditText confirmPasswordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        oldPasswordView = findViewById(R.id.oldPassword);
        newPasswordView = findViewById(R.id.newPassword);
        confirmPasswordView = findViewById(R.id.confirmPassword);
        setupToolbar("Change Password", null, true);
        Button button = findViewById(R.id.change_password_btn);
        button.setOnClickListener(
            view -> {

                String oldPassword = oldPasswordView.getText().toString();
                // trim() is used only for the emptiness test, and the untrimmed text is what gets
                // sent, so a new password of " ab " keeps its spaces.
                if (oldPassword.trim().length() == 0) {
                    Util.showToast(getBaseContext(), "Enter Old Password.");
                    return;
                }
                String newPassword = newPasswordView.getText().toString();
                if (newPassword.trim().length() == 0) {
                    Util.showToast(getBaseContext(), "Enter New Password.");
                    return;
                }
                String confirmPassword = confirmPasswordView.getText().toString();
                if (confirmPassword.trim().length() == 0) {
                    Util.showToast(getBaseContext(), "Enter Confirm Password.");
                    return;
                }
                // Compared exactly, so "abc" and "abc " count as a mismatch; the new password is
                // never compared with the old one.
                if (!confirmPassword.equals(newPassword)) {
                    Util.showToast(getBaseContext(), "Confirm Password Does Not Match.");
                    return;
                }

                User user = Util.getUser(getBaseContext());
                // The request is built only after every field check has passed, and the literal
                // "mobile" goes as the first argument alongside the token.
                Call<JsonObject> call = ServiceLoader.createService(AppService.class)
                    .changePassword("mobile", user.getToken(), oldPassword, newPassword);
                // Progress is hidden on any answer or failure, so the user can try again.
                showProgress(true);
                call.enqueue(
                    new Callback<JsonObject>(getBaseContext()) {

                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            hideProgress();
                            // Progress is hidden before the base class handles the response,
                            // whatever it does next.
                            super.onResponse(call, response);
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            hideProgress();
                            super.onFailure(call, t);
                        }

                        @Override
                        void handleResponse(JsonObject response) {
                            hideProgress();
                            Util.showToast(
                                getBaseContext(), "password changed successfully");
                        }
                    }
                );
            }
        );

    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ChangePasswordActivity.class);
        context.startActivity(intent);
    }

}
