/*
 * Base Retrofit callback for ZResponse replies that unwraps the data field into a caller-given
 * type. It sends successes to success, server-reported and HTTP errors to failure(Response), and
 * transport errors to failure(Throwable). Subclasses supply those three methods, while the
 * constructor flags control toasts and whether an authentication error hands control to
 * AppInitializer.
 */
package com.renrira.ssms.extended;

import android.content.Context;

import com.google.gson.Gson;
import com.renrira.ssms.model.ZResponse;
import com.renrira.ssms.util.Util;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class CallbackHandlerImpl<T> implements retrofit2.Callback<ZResponse> {
    /**
     * Value of the body's status field that marks a successful reply.
     */
    private static final int SUCCESS = 1;
    private static final int FAILURE = 0;
    private Context context;
    private boolean showErrorMessage;
    private boolean showNoInternetMessage;
    private boolean moveToLoginPageOnFailure;
    private Class<T> type;
    /**
     * Server error code that marks a failed authentication.
     */
    private static final int AUTHENTICATION_FAILED_EXCEPTION = 101;

    /**
     * This shorter constructor enables the move to login on authentication failure.
     */
    public CallbackHandlerImpl(Context context, boolean showErrorMessage, boolean showNoInternetMessage, Class<T> type) {
        this(context, showErrorMessage, showNoInternetMessage, true, type);

    }

    public CallbackHandlerImpl(Context context, boolean showErrorMessage, boolean showNoInternetMessage,
                               boolean moveToLoginPageOnFailure, Class<T> type) {
        this.context = context;
        this.showErrorMessage = showErrorMessage;
        this.showNoInternetMessage = showNoInternetMessage;
        this.moveToLoginPageOnFailure = moveToLoginPageOnFailure;
        this.type = type;
    }

    @Override
    public void onResponse(Call<ZResponse> call, Response<ZResponse> response) {
        if (response.isSuccessful()) {
            ZResponse body = response.body();

            // Gson maps the data element into type and the result goes to success.
            if (body.getStatus() == SUCCESS) {
                success(new Gson().fromJson(body.getData(), type));
            } else {
                if(showErrorMessage) {
                    Util.showToast(context, body.getMessage());
                }
                // On code 101 with the flag set, AppInitializer switches user or opens login, and
                // no failure callback reaches the subclass.
                if(moveToLoginPageOnFailure && body.getCode() == AUTHENTICATION_FAILED_EXCEPTION) {
                    new AppInitializer(context).initialize();
                }  else {
                    failure(response);
                }
            }

        } else {
            // Non-2xx HTTP replies show their status, for example "ErrorCode:500", and then reach
            // failure(Response).
            Util.showToast(context.getApplicationContext(), "ErrorCode:" + response.code());
            failure(response);
        }
    }



    @Override
    public void onFailure(Call<ZResponse> call, Throwable t) {
        t.printStackTrace();
        if (t.getCause() != null)
            t.getCause().printStackTrace();

        // The toast appears only for an IOException on a call that was not cancelled and only when
        // enabled; failure(Throwable) runs in every case.
        if(!call.isCanceled() && t instanceof IOException && showNoInternetMessage)
            Util.showToast(context.getApplicationContext(), "No Internet Connection");
        failure(t);
    }

    protected abstract void success(T body);

    protected abstract void failure(Response<ZResponse> response);

    protected abstract void failure(Throwable t);
}
