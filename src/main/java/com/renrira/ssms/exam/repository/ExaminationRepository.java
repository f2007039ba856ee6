/*
 * Fetches exam schedules through the Retrofit service set up by the base repository and converts
 * the server reply into an ExamScheduleModel for the caller.
 */
package com.renrira.ssms.exam.repository;

import android.content.Context;

import androidx.annotation.NonNull;

import com.renrira.ssms.Interfaces.OnSuccessListener;
import com.renrira.ssms.exam.adapters.ExamScheduleModel;
import com.renrira.ssms.service.AbstractRepository;

public class ExaminationRepository extends AbstractRepository<ExaminationService> {

    public ExaminationRepository(@NonNull Context context) {
        super(context, ExaminationService.class);
    }

    /**
     * Sends the "mobile" platform tag and the stored user token, then passes the object given by
     * enqueueObject through ExamScheduleModel.parse before calling the listener.
     */
    public void fetchExams(OnSuccessListener<ExamScheduleModel> onSuccessListener) {
        enqueueObject(service.examSchedules("mobile", getUserToken()),
                object -> onSuccessListener.onSuccess(ExamScheduleModel.parse(object)));
    }
}
