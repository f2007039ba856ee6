/*
 * Reports an asynchronous result: onSuccess with the value, or onFailure with the error.
 */
package com.renrira.ssms.app.callback;

public interface Callback<T> {
    void onSuccess(T t);

    void onFailure(Throwable t);
}
