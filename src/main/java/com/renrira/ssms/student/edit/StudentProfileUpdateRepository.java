/*
 * Sends one section of the signed-in student's profile to the server as a multipart update and
 * hands the parsed JsonObject result to the caller's callback. The payload's toString becomes a
 * plain-text part, and the inherited callService runs the call.
 */
package com.renrira.ssms.student.edit;

import android.content.Context;

import com.google.gson.JsonObject;
import com.renrira.ssms.app.callback.Callback;
import com.renrira.ssms.model.ZResponse;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.student.service.StudentService;
import com.renrira.ssms.user.model.Entity;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.Util;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class StudentProfileUpdateRepository extends Entity {

    private final Context context;
    private final User user;
    private final StudentService service;

    public StudentProfileUpdateRepository(Context context) {
        this.context = context;
        // The user is read once here, so every later update uses the token and pk stored at the
        // time the repository was built.
        user = Util.getUser(context);
        service = ServiceLoader.createService(StudentService.class);
    }

    public static StudentProfileUpdateRepository of(Context context) {
        return new StudentProfileUpdateRepository(context);
    }

    public void updateInfo(String updateType, Object data, List<MultipartBody.Part> parts, Callback<JsonObject> callback) {
        RequestBody body = null;
        // Null data leaves the body null instead of sending an empty part. For the model classes
        // in this package, toString yields their Gson JSON.
        if (data != null) body = RequestBody.create(MediaType.parse("text/plain"), data.toString());

        // updateType names the profile section, and parts carries any extra multipart entries.
        Call<ZResponse> call = service.updateStudentProfile("mobile", user.getToken(), user.getPk(), updateType, body, parts);
        callService(context, callback, call, false, JsonObject.class);
    }
}
