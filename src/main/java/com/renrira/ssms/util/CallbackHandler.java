/*
 * Turns a Retrofit response into a typed result for subclasses, which supply success and two
 * failure callbacks. A successful HTTP body is read once as a string. A body starting with "{" is
 * checked for an error flag before conversion, and any other body goes straight to conversion into
 * T. HTTP errors, read failures, server-reported errors and transport failures each end in a
 * failure callback, except an authentication error, which opens the login screen and finishes the
 * current activity instead.
 */
package com.renrira.ssms.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renrira.ssms.LoginActivity;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class CallbackHandler<T> implements Callback<ResponseBody> {
    private Context context;
    private boolean showErrorMessage;
    /**
     * Target class for conversion; it is compared by name to JsonArray so that array bodies are
     * converted as JsonArray and then cast to T.
     */
    private Class<T> type;

    public CallbackHandler(Context context, boolean showErrorMessage, Class<T> type) {
        this.context = context;
        this.showErrorMessage = showErrorMessage;
        this.type = type;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                // The body stream can be read only once, so the string is kept and handed on for
                // conversion into T.
                String responseString = response.body().string();
                // Only object bodies can carry the error flag; arrays and other text skip the
                // check.
                if (responseString.startsWith("{")) {
                    JsonObject responseObject = Util.convert(responseString, JsonObject.class);
                    handleResponse(response, responseObject, responseString);
                } else {
                    handleOnSuccess(responseString);
                }

            } catch (IOException e) {
                failure(response);
                e.printStackTrace();
            }
        } else {
            // Shown whatever showErrorMessage is, since that flag only governs server-reported
            // messages.
            Toast.makeText(context.getApplicationContext(), "ErrorCode:" + response.code(), Toast.LENGTH_LONG).show();
            failure(response);
        }
    }

    @SuppressWarnings("unchecked")
    private void handleOnSuccess(String responseString) throws IOException {
        if (type.getName().equals(JsonArray.class.getName())) {
            success((T)Util.convert(responseString, JsonArray.class));
        } else {
            success(Util.convert(responseString, type));
        }
    }

    private void handleResponse(Response<ResponseBody> response, JsonObject responseObject, String responseString) throws IOException {
        JsonElement error = responseObject.get("error");
        // A missing error field counts as success, so plain objects without the flag are converted
        // normally.
        if (error == null || !error.getAsBoolean()) {
            handleOnSuccess(responseString);
        } else {
            JsonElement code = responseObject.get("code");
            // 101 signals a failed authentication; the user has to log in again
            if (code == null || code.isJsonNull() || code.getAsInt() != 101) {
                if (showErrorMessage) {
                    Toast.makeText(context.getApplicationContext(), responseObject.get("message").getAsString(), Toast.LENGTH_LONG).show();
                }
                failure(response);
            } else {
                Util.showToast(context, "Authentication Failed Exception");
                // The context must be an Activity here, because it is cast and finished right
                // after.
                LoginActivity.start(context);
                ((Activity) context).finish();
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        t.printStackTrace();
        if (t.getCause() != null) {
            t.getCause().printStackTrace();
        }
        // Cancelled calls and non-IO errors reach failure without a toast.
        if (!call.isCanceled() && t instanceof IOException) {
            Util.showToast(context.getApplicationContext(), "No Internet Connection");
        }
        failure(t);
    }

    protected abstract void success(T t);

    protected abstract void failure(Response<ResponseBody> response);

    protected abstract void failure(Throwable t);
}
