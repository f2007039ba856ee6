/*
 * Callback that is handed one value of type T.
 */
package com.renrira.ssms.Interfaces;

public interface OnSuccessListener<T> {
    void onSuccess(T t);
}
