/*
 * Supplies the class-list request for the shared class-section picker: getResponseCall builds an
 * AssignmentService classes call from the fixed argument mobile and the user's token, and returns
 * it as an unexecuted Retrofit Call.
 */
package com.renrira.ssms.assignments;

import com.renrira.ssms.assignments.service.AssignmentService;
import com.renrira.ssms.helper.ClassSectionSelectorActivity;
import com.renrira.ssms.model.ZResponse;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.user.model.User;

import retrofit2.Call;

public class AssignmentClassSectionSelectorActivity extends ClassSectionSelectorActivity {

    @Override
    protected Call<ZResponse> getResponseCall(User user) {
        return ServiceLoader.createService(AssignmentService.class).classes("mobile", user.getToken());
    }

}
