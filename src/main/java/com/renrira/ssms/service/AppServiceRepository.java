package com.renrira.ssms.service;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renrira.ssms.Interfaces.OnSuccessListener;

/**
 * The app service's calls for the signed-in user, each answering its listener (null on failure).
 */
public class AppServiceRepository extends AbstractRepository<AppService> {

    public AppServiceRepository(@NonNull Context context) {
        super(context, AppService.class);
    }

    public void visitors(OnSuccessListener<JsonArray> listener) {
        enqueueArray(service.visitors("mobile", getUserToken()), listener);
    }

    /**
     * Lets the visitor in, or out; the listener gets the visitor as the server then has them.
     */
    public void updateVisitorStatus(long visitorPk, boolean inside, OnSuccessListener<JsonObject> listener) {
        enqueueObject(service.updateVisitorStatus("mobile", getUserToken(), visitorPk, inside), listener);
    }
}
