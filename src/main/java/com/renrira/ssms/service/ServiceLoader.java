package com.renrira.ssms.service;

import android.os.Handler;
import android.os.Looper;

import com.renrira.ssms.util.Util;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services on the base URL that the preference under Constants.URL holds; their
 * callbacks run on the main thread.
 */
public final class ServiceLoader {

    private ServiceLoader() {
    }

    /**
     * A new Retrofit is built on each call, so a changed base URL reaches only services created
     * afterwards. Posting to the main looper lets callbacks touch views.
     */
    public static <S> S createService(Class<S> serviceClass) {
        return new Retrofit.Builder()
                .baseUrl(Util.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(serviceClass);
    }
}
