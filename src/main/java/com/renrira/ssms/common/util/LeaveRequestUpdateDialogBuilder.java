/*
 * Builds and shows a confirmation dialog for changing one leave request's status, and sends the
 * change to the server on submit. The constructor inflates a custom layout into an AlertDialog.
 * Callers then set the request key, the target status and an optional listener before calling
 * show(), which checks that both are set and styles the status chip. Submit blocks cancelling,
 * shows a spinner on the button and posts the status and remarks through AppService. It then
 * restores the button and passes the outcome to the listener.
 */
package com.renrira.ssms.common.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.util.Preconditions;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renrira.ssms.Interfaces.OnSuccessListener;
import com.renrira.ssms.R;
import com.renrira.ssms.common.badge.util.DensityUtils;
import com.renrira.ssms.extended.DataCallback;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.Colors;
import com.renrira.ssms.util.Util;

import retrofit2.Response;

public class LeaveRequestUpdateDialogBuilder {

    private final Context context;
    private final AlertDialog alertDialog;

    private TextView dialogTitle;
    private TextView dialogMessage;
    private Button cancelButton;
    private Button submitButton;


    private Chip leaveStatusTextView;
    private TextInputLayout remarksTextInput;
    private ImageView dialogIcon;

    /**
     * Zero means unset, and show() refuses to run until this is non-zero.
     */
    private long leaveRequestPk;
    private String leaveStatus;
    /**
     * True while the update request is in flight. It blocks repeated submits and disables both the
     * cancel button and back-dismissal.
     */
    private boolean isUpdatingStatus;
    /**
     * Loaded on the first submit and reused for its auth token on later submits.
     */
    private User user;
    private LeaveRequestUpdateDialogBuilder.OnStatusUpdateListener statusUpdateListener;

    public LeaveRequestUpdateDialogBuilder(Context context) {
        this.context = context;
        alertDialog = new AlertDialog.Builder(context).create();
        // The content view is built once here, so every view field is filled before show() styles
        // them.
        alertDialog.setView(configureAndGetContentView());
    }

    public LeaveRequestUpdateDialogBuilder setLeaveRequestPk(long leaveRequestPk) {
        this.leaveRequestPk = leaveRequestPk;
        return this;
    }

    public LeaveRequestUpdateDialogBuilder setLeaveStatus(String leaveStatus) {
        this.leaveStatus = leaveStatus;
        return this;
    }

    public LeaveRequestUpdateDialogBuilder setOnStatusUpdateListener(OnStatusUpdateListener statusUpdateListener) {
        this.statusUpdateListener = statusUpdateListener;
        return this;
    }

    private void updateCancellableState() {
        if (cancelButton != null) {
            cancelButton.setEnabled(!isUpdatingStatus());
        }
        if (alertDialog != null) {
            alertDialog.setCancelable(!isUpdatingStatus());
        }
    }

    public void show() {
        // Throws IllegalStateException when the key is 0 or the status is null or empty.
        Preconditions.checkState(leaveRequestPk != 0 && !TextUtils.isEmpty(leaveStatus), "leaveRequestPk Or leaveStatus must be set.");
        updateContentViewWith(leaveStatus);
        alertDialog.show();
    }

    private void updateContentViewWith(String leaveStatus) {
        // Only a Rejected status reveals the remarks input. For other statuses the field stays
        // hidden, but its text is still sent with the update.
        boolean isRejected = leaveStatus.equals("Rejected");

        dialogTitle.setText("Confirmation!");
        dialogMessage.setText("Please review and confirm the leave status");
        leaveStatusTextView.setText(leaveStatus);

        // Approved gets the green scheme, Rejected and Cancelled share the red one, and Pending
        // gets lime. Any other status keeps 0 for both resources.
        @ColorRes int backgroundColor = 0;
        @ColorRes int textColor = 0;
        switch (leaveStatus) {
            case "Approved":
                backgroundColor = R.color.list_green;
                textColor = R.color.list_green_on_color;
                break;
            case "Rejected":
            case "Cancelled":
                backgroundColor = R.color.list_red;
                textColor = R.color.list_red_on_color;
                break;
            case "Pending":
                backgroundColor = R.color.list_lime;
                textColor = R.color.list_lime_on_color;
                break;
        }
        leaveStatusTextView.setChipBackgroundColor(
                ColorStateList.valueOf(Colors.getColor(context, backgroundColor))
        );
        leaveStatusTextView.setTextColor(Colors.getColor(context, textColor));
        remarksTextInput.setVisibility(isRejected ? View.VISIBLE : View.GONE);
    }

    private View configureAndGetContentView() {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View contentView = inflater.inflate(R.layout.dialog_leave_request_update, null);
        remarksTextInput = contentView.findViewById(R.id.remarksTextInput);
        leaveStatusTextView = contentView.findViewById(R.id.leaveStatus);
        dialogIcon = contentView.findViewById(android.R.id.icon);
        dialogTitle = contentView.findViewById(R.id.alertTitle);
        dialogMessage = contentView.findViewById(R.id.message);
        cancelButton = contentView.findViewById(R.id.buttonNegative);
        submitButton = contentView.findViewById(R.id.buttonPositive);
        // The inflated layout carries three buttons; the neutral one is hidden because only submit
        // and cancel apply.
        contentView.findViewById(R.id.buttonNeutral).setVisibility(View.GONE);
        submitButton.setText("Submit");
        cancelButton.setText("Cancel");

        submitButton.setOnClickListener(this::onSubmitButtonClick);
        cancelButton.setOnClickListener(v -> {
            if (alertDialog != null) alertDialog.dismiss();
        });

        // The icon comes from the theme's alertDialogIcon attribute. A result of 0 leaves the
        // inflated icon as it is.
        int icon = ResourcesUtil.getResource(context, android.R.attr.alertDialogIcon);
        if (icon != 0) dialogIcon.setImageDrawable(AppCompatResources.getDrawable(context, icon));

        return contentView;
    }

    /**
     * Each change of the flag also refreshes the cancel button and the dialog's cancelable state,
     * so the two stay in step with the request.
     */
    private void setUpdatingStatus(boolean updatingStatus) {
        this.isUpdatingStatus = updatingStatus;
        updateCancellableState();
    }

    private boolean isUpdatingStatus() {
        return isUpdatingStatus;
    }

    private void onSubmitButtonClick(View view) {
        if (!(view instanceof Button)) return;
        Button button = (Button) view;
        // A second tap while a request is pending is ignored.
        if (isUpdatingStatus) return;

        setUpdatingStatus(true);

        CircularProgressDrawable progressDrawable = new CircularProgressDrawable(context);
        progressDrawable.setColorSchemeColors(Colors.getColorAttr(context, R.attr.colorOnPrimary));

        progressDrawable.setStrokeWidth(5f);
        // setCompoundDrawables uses the drawable's bounds as given, so they are set explicitly: a
        // 20dp square spinner with a 6dp gap before the label.
        int size = (int) DensityUtils.dpToPx(20f);
        int padding = (int) DensityUtils.dpToPx(6f);
        progressDrawable.setBounds(0, 0, size, size);
        button.setCompoundDrawablePadding(padding);
        button.setCompoundDrawables(progressDrawable, null, null, null);
        progressDrawable.start();


        String remarks = remarksTextInput.getEditText().getText().toString();
        // Every outcome handled in updateStatus reaches this callback, which clears the busy state
        // and removes the spinner. The dialog is not dismissed here; that is left to the listener.
        updateStatus(leaveStatus, remarks, success -> {
            setUpdatingStatus(false);
            progressDrawable.stop();
            button.setCompoundDrawables(null, null, null, null);
            if(statusUpdateListener != null) statusUpdateListener.onStatusUpdate(success);
        });
    }

    private void updateStatus(String status, String rejectedReason, OnSuccessListener<Boolean> listener) {
        if (user == null) user = Util.getUser(context);
        AppService appService = ServiceLoader.createService(AppService.class);
        appService.updateLeaveRequests("mobile", user.getToken(), status, leaveRequestPk, rejectedReason)
                .enqueue(new DataCallback<JsonObject>(context) {
                    @Override
                    protected void failure(Throwable t) {
                        listener.onSuccess(false);
                    }

                    @Override
                    protected void failure(Response<JsonObject> response) {
                        listener.onSuccess(false);
                    }

                    @Override
                    protected void success(Response<JsonObject> response) {
                        // Success requires a response body whose "Success" member reads true. A
                        // missing body or a missing member counts as failure.
                        if (response != null && response.body() != null) {
                            JsonElement success = response.body().get("Success");
                            listener.onSuccess(success != null && success.getAsBoolean());
                            return;
                        }
                        listener.onSuccess(false);
                    }
                });
    }

    /**
     * Called after the spinner is removed. The value is true only when the server reported Success
     * as true.
     */
    public interface OnStatusUpdateListener {
        void onStatusUpdate(boolean success);
    }

}
