/*
 * Gives repositories a service of the requested type and one way to enqueue its calls:
 * CallbackHandlerImpl handles each ZResponse call, and its data reaches the listener as a JSON
 * object or array. Any failure, or data of the other JSON kind, reaches the listener as null, so
 * callers need only check for null.
 */
package com.renrira.ssms.service;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renrira.ssms.Interfaces.OnSuccessListener;
import com.renrira.ssms.extended.CallbackHandlerImpl;
import com.renrira.ssms.model.ZResponse;
import com.renrira.ssms.util.Util;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Base of the repositories: a service of type S for the signed-in user. The server's error
 * message is shown by the callback, and the listener then gets null.
 */
public abstract class AbstractRepository<S> {
    protected final Context context;
    protected final S service;

    protected AbstractRepository(@NonNull Context context, Class<S> serviceClass) {
        this.context = context;
        // One service is made per repository and used for all of its calls.
        this.service = ServiceLoader.createService(serviceClass);
    }

    protected String getUserToken() {
        return Util.getUser(context).getToken();
    }

    protected void enqueueObject(Call<ZResponse> call, OnSuccessListener<JsonObject> listener) {
        // Data such as [1,2] given to enqueueObject reaches the listener as null, exactly as a
        // failed call does.
        enqueue(call, data -> listener.onSuccess(data != null && data.isJsonObject() ? data.getAsJsonObject() : null));
    }

    protected void enqueueArray(Call<ZResponse> call, OnSuccessListener<JsonArray> listener) {
        enqueue(call, data -> listener.onSuccess(data != null && data.isJsonArray() ? data.getAsJsonArray() : null));
    }

    private void enqueue(Call<ZResponse> call, OnSuccessListener<JsonElement> listener) {
        call.enqueue(new CallbackHandlerImpl<JsonElement>(context, true, true, JsonElement.class) {
            @Override
            protected void success(JsonElement body) {
                listener.onSuccess(body);
            }

            @Override
            protected void failure(Response<ZResponse> response) {
                // The failing response is not passed on; the listener learns only that no data
                // came.
                listener.onSuccess(null);
            }

            @Override
            protected void failure(Throwable t) {
                listener.onSuccess(null);
            }
        });
    }
}
