/*
 * Holds one student row of a lecture report as Gson reads it: names, class, when and for how long
 * the student viewed or joined, contact data, and two status flags. The fields carry no logic;
 * each getter and setter just reads or stores its own field.
 */
package com.renrira.ssms.onlinelecture.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class LectureReportListItem {
    private String name;
    private String father_name;
    /**
     * The viewed_on and joined_on times are kept as the text received; nothing here parses them.
     */
    private String viewed_on;
    private String joined_on;
    private String class_name;
    /**
     * Contacts stay an untyped Gson JsonObject, so readers pick out keys themselves and nothing
     * here checks which keys are present.
     */
    private JsonObject contacts;
    /**
     * Both durations are kept as text as received; no number is parsed from them here.
     */
    private String viewDuration;
    private String joinDuration;
    @SerializedName("new_student")
    private boolean newStudent;
    @SerializedName("struck_off")
    private boolean studentStruckOff;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFather_name() {
        return father_name;
    }

    public void setFather_name(String father_name) {
        this.father_name = father_name;
    }

    public String getViewed_on() {
        return viewed_on;
    }

    public void setViewed_on(String viewed_on) {
        this.viewed_on = viewed_on;
    }

    public String getJoined_on() {
        return joined_on;
    }

    public void setJoined_on(String joined_on) {
        this.joined_on = joined_on;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public JsonObject getContacts() {
        return contacts;
    }

    public void setContacts(JsonObject contacts) {
        this.contacts = contacts;
    }

    public String getViewDuration() {
        return viewDuration;
    }

    public void setViewDuration(String viewDuration) {
        this.viewDuration = viewDuration;
    }

    public String getJoinDuration() {
        return joinDuration;
    }

    public void setJoinDuration(String joinDuration) {
        this.joinDuration = joinDuration;
    }

    public boolean isNewStudent() {
        return newStudent;
    }

    public void setNewStudent(boolean newStudent) {
        this.newStudent = newStudent;
    }

    public boolean isStudentStruckOff() {
        return studentStruckOff;
    }

    public void setStudentStruckOff(boolean studentStruckOff) {
        this.studentStruckOff = studentStruckOff;
    }
}
