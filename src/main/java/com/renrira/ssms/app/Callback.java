/*
 * Implements Retrofit's callback so that an envelope flagging an error, a non-2xx status or a
 * transport failure each end in a toast, and any other body goes to handleResponse.
 */
package com.renrira.ssms.app;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renrira.ssms.util.Util;

import retrofit2.Call;
import retrofit2.Response;

/**
 * For calls answered with the server's envelope as it is: an envelope that says error shows its
 * message, any other answer is handled.
 */
public abstract class Callback<T> implements retrofit2.Callback<T> {
    private final Context context;

    public Callback(Context context) {
        this.context = context;
    }

    abstract void handleResponse(T response);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        // Checked before the status: a JSON body with "error" true shows its "message", or
        // "Request failed" without one. Retrofit gives a null body for a failed status, so that
        // case falls to the next branch.
        if (body instanceof JsonObject && ((JsonObject) body).has("error") && ((JsonObject) body).get("error").getAsBoolean()) {
            JsonElement message = ((JsonObject) body).get("message");
            Util.showToast(context, message == null ? "Request failed" : message.getAsString());
        } else if (!response.isSuccessful()) {
            Util.showToast(context, "ErrorCode:" + response.code());
        } else {
            handleResponse(body);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Every transport failure, whatever its cause, shows the same toast.
        Util.showToast(context, "No Internet Connection");
    }
}
