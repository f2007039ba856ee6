package com.renrira.ssms.enquiry.model;

import android.content.Context;

import com.renrira.ssms.app.callback.Callback;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.user.model.Entity;

import java.io.Serializable;
import java.util.Map;

import lombok.Getter;

/**
 * An enquiry about admitting a child to a class of the school.
 */
@Getter
public class AdmissionEnquiry extends Entity implements Serializable {
    /**
     * Serializable so the list can hand an enquiry to the edit screen as an intent extra.
     */
    private long pk;
    private String name;
    private String dob;
    private String gender;
    private String father_name;
    private String mother_name;
    /**
     * Boxed so it can be null when no class is set; the edit screen checks for that before
     * prefilling.
     */
    private Long standard_pk;
    private String classname;
    private String mobile;
    private String address;
    private String date;

    /**
     * The enquiries matching the query (all with null), limit of them from offset.
     */
    public static void studentAdmissionEnquiryList(Context context, String token, int offset, int limit, String query,
                                                   Callback<AdmissionEnquiry[]> callback) {
        AppService service = ServiceLoader.createService(AppService.class);
        callService(context, callback, service.admissionEnquiries("mobile", token, offset, limit, query), true, AdmissionEnquiry[].class);
    }

    /**
     * Adds an enquiry with these fields, or with a pk edits that one; the callback gets it as saved.
     */
    public static void save(Context context, String token, Long pk, Map<String, String> fields, Callback<AdmissionEnquiry> callback) {
        // The pk is added to the caller's own map, so fields must be mutable. Without enquiry_pk,
        // a new enquiry is added.
        if (pk != null) {
            fields.put("enquiry_pk", String.valueOf(pk));
        }
        AppService service = ServiceLoader.createService(AppService.class);
        callService(context, callback, service.saveAdmissionEnquiry("mobile", token, fields), true, AdmissionEnquiry.class);
    }
}
