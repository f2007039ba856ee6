package com.renrira.ssms.student.model;

import android.content.Context;

import com.renrira.ssms.app.callback.Callback;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.user.model.Entity;

public class Student extends Entity {

    public static void dashboard(Context context, String token, Callback<StudentDashboard> callback) {
        callService(context, callback, ServiceLoader.createService(AppService.class)
                .studentDashboard("mobile", token), false, StudentDashboard.class);
    }
}
