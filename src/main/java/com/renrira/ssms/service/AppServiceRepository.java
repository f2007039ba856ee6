package com.renrira.ssms.service;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renrira.ssms.Interfaces.OnSuccessListener;
import com.renrira.ssms.model.ZResponse;
import com.renrira.ssms.student.edit.category.UniqueObj;

import java.util.List;

import retrofit2.Call;

/**
 * The app service's calls for the signed-in user. The visitor calls answer their listener (null
 * on failure); a pick-list listener hears only a list that arrived, a failed call being shown by
 * the callback.
 */
public class AppServiceRepository extends AbstractRepository<AppService> {

    /**
     * Binds this repository to the AppService endpoints.
     */
    public AppServiceRepository(@NonNull Context context) {
        super(context, AppService.class);
    }

    /**
     * Every call here sends the signed-in user's token, with "mobile" as the platform.
     */
    public void visitors(OnSuccessListener<JsonArray> listener) {
        enqueueArray(service.visitors("mobile", getUserToken()), listener);
    }

    /**
     * Lets the visitor in, or out; the listener gets the visitor as the server then has them.
     */
    public void updateVisitorStatus(long visitorPk, boolean inside, OnSuccessListener<JsonObject> listener) {
        enqueueObject(service.updateVisitorStatus("mobile", getUserToken(), visitorPk, inside), listener);
    }

    public void fetchCasteCategories(OnSuccessListener<List<UniqueObj>> listener) {
        fetchList(service.casteCategories("mobile", getUserToken()), listener);
    }

    public void fetchReligions(OnSuccessListener<List<UniqueObj>> listener) {
        fetchList(service.religions("mobile", getUserToken()), listener);
    }

    public void fetchCastes(OnSuccessListener<List<UniqueObj>> listener) {
        fetchList(service.castes("mobile", getUserToken()), listener);
    }

    public void fetchPhysicalDisabilityCategories(OnSuccessListener<List<UniqueObj>> listener) {
        fetchList(service.physicalDisabilities("mobile", getUserToken()), listener);
    }

    /**
     * Turns a pick-list array into UniqueObj items with Gson. A null array, as a failed call
     * yields, never reaches the listener, so a caller cannot count on hearing back to stop a
     * spinner.
     */
    private void fetchList(Call<ZResponse> call, OnSuccessListener<List<UniqueObj>> listener) {
        enqueueArray(call, (JsonArray items) -> {
            if (items != null) {
                listener.onSuccess(new Gson().fromJson(items, new TypeToken<List<UniqueObj>>() {}.getType()));
            }
        });
    }
}
