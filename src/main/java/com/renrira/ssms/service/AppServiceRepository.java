package com.renrira.ssms.service;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.renrira.ssms.Interfaces.OnSuccessListener;
import com.renrira.ssms.model.ZResponse;
import com.renrira.ssms.student.edit.category.UniqueObj;

import java.util.List;

import retrofit2.Call;

/**
 * The school's pick lists. A listener hears only a list that arrived; a failed call is shown by
 * the callback and not passed on.
 */
public class AppServiceRepository extends AbstractRepository<AppService> {

    public AppServiceRepository(Context context) {
        super(context, AppService.class);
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

    private void fetchList(Call<ZResponse> call, OnSuccessListener<List<UniqueObj>> listener) {
        enqueueArray(call, (JsonArray items) -> {
            if (items != null) {
                listener.onSuccess(new Gson().fromJson(items, new TypeToken<List<UniqueObj>>() {}.getType()));
            }
        });
    }
}
