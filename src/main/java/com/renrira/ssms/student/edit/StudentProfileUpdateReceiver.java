package com.renrira.ssms.student.edit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

/**
 * Hears that an editor saved a section of the student's profile; the profile is the saved
 * section's fields, or null when the editor's model does not say them.
 */
public class StudentProfileUpdateReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.renrira.educare.filter.student.profile.update";
    public static final String EXTRA_PROFILE = "profile";

    public interface OnProfileUpdateListener {
        void onProfileUpdated(Context context, EditableStudentProfile studentProfile);
    }

    private final OnProfileUpdateListener listener;

    public StudentProfileUpdateReceiver(OnProfileUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Absent when the editor's model cannot convert itself. Listeners then get null.
        String profile = intent.getStringExtra(EXTRA_PROFILE);
        // Parsed with the same @SerializedName keys that the sender's Gson wrote.
        listener.onProfileUpdated(context, profile == null ? null : new Gson().fromJson(profile, EditableStudentProfile.class));
    }
}
