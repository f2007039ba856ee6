package com.renrira.ssms.extended;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renrira.ssms.LoginActivity;
import com.renrira.ssms.util.Util;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
    A body that is, or serializes to, a JsonObject is checked for the server's "error" and "code" fields;
    any other body is passed to success as is.
 */

public abstract class DataCallback<T> implements retrofit2.Callback<T> {


    /**
     * A DataCallback calls success, failure or clearLoader depending on the HTTP result and the
     * body's error fields.
     */
    private final Context context;
    private final boolean handleLogin;
    /**
     * Only the three-argument constructor can turn this off.
     */
    private boolean showNoInternetMessage = true;

    public DataCallback(Context context, boolean handleLogin) {
        this.context = context;
        this.handleLogin = handleLogin;
    }

    public DataCallback(Context context, boolean handleLogin, boolean showNoInternetMessage) {
        this.context = context;
        this.handleLogin = handleLogin;
        this.showNoInternetMessage = showNoInternetMessage;
    }

    /**
     * Defaults to sending the user to login on authentication errors.
     */
    public DataCallback(Context context) {
        this(context, true);
    }





    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            T body = response.body();
            if (body instanceof JsonObject) {
                JsonObject responseObj = (JsonObject) body;
                handleResponse(response, responseObj);
            } else {
                // toJsonTree turns a null body into JsonNull, so a null body also reaches success
                // through the else branch.
                JsonElement jsonElement = new Gson().toJsonTree(body);
                if(jsonElement.isJsonObject()) {
                    handleResponse(response, jsonElement.getAsJsonObject());
                } else {
                    success(response);
                }
            }
        } else {
            // Shows the HTTP message, the status code and the raw error body as three separate
            // toasts.
            Util.showToast(context.getApplicationContext(), "Message:" + response.message());
            Util.showToast(context.getApplicationContext(), "ErrorCode:" + response.code());
            try {
                Util.showToast(context.getApplicationContext(), "Body:" + response.errorBody().string());
            } catch (IOException e) {
                // A failure to read the error body only loses the third toast; failure(Response)
                // still runs.
                e.printStackTrace();
            }
        failure(response);
        }
    }

    private void handleResponse(Response<T> response, JsonObject responseObj) {
        JsonElement error = responseObj.get("error");
        // A missing "error" field, or a false one, counts as success.
        if (error == null || !error.getAsBoolean()) {
            success(response);
        } else {
            JsonElement code = responseObj.get("code");
            // Code 101 either opens login or shows a credentials toast, depending on handleLogin,
            // then calls clearLoader; neither success nor failure is called on this path.
            if (code != null && code.getAsInt() == 101) {//Authentication exception
                if (handleLogin) {
                    LoginActivity.start(context);
                } else {
                    Util.showToast(context.getApplicationContext(), "Invalid username/password");
                }
                clearLoader();
            } else {
                failure(response);
            }
        }
    }

    /**
     * Does nothing here; subclasses may override it to react when an authentication error ends the
     * request with no success or failure callback.
     */
    public void clearLoader(){}

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        t.printStackTrace();
        if (t.getCause() != null)
            t.getCause().printStackTrace();

        // Unlike CallbackHandlerImpl, this toast does not check for cancellation or the
        // throwable's type.
        if(showNoInternetMessage)
        Util.showToast(context.getApplicationContext(), "No Internet Connection");
        failure(t);
    }

    protected abstract void success(Response<T> response);

    protected abstract void failure(Response<T> response);

    protected abstract void failure(Throwable t);


}
