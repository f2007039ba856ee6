/*
 * Gives models one helper that queues a Retrofit call and turns its outcome into the Callback's
 * onSuccess or onFailure.
 */
package com.renrira.ssms.user.model;

import android.content.Context;

import com.renrira.ssms.app.callback.Callback;
import com.renrira.ssms.extended.CallbackHandlerImpl;
import com.renrira.ssms.model.ZResponse;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Base of the models that call the school server: the ZResponse envelope is unwrapped into T for
 * the callback.
 */
public class Entity {

    protected static <T> void callService(Context context, Callback<T> callback, Call<ZResponse> call,
                                          boolean showErrorMessage, Class<T> type) {
        call.enqueue(new CallbackHandlerImpl<T>(context, showErrorMessage, true, type) {
            @Override
            protected void success(T body) {
                callback.onSuccess(body);
            }

            @Override
            protected void failure(Response<ZResponse> response) {
                ZResponse body = response.body();
                // An unsuccessful response reports the server's message when a body was parsed,
                // and otherwise "ErrorCode:" plus the HTTP status, for example "ErrorCode:500".
                callback.onFailure(new Exception(body != null ? body.getMessage() : "ErrorCode:" + response.code()));
            }

            @Override
            protected void failure(Throwable t) {
                // Network and other thrown errors go to the callback unchanged.
                callback.onFailure(t);
            }
        });
    }
}
