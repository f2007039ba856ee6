/*
 * Gson maps a settings JSON object onto this class, and the class serves as the student form of
 * AppSetting. Each feature's sub-object lands in its own typed field under its @SerializedName
 * key. Gson fills fields by reflection, so decoding does not go through the setters. A key missing
 * from the JSON leaves its field null, so callers must null-check each getter before using a
 * section.
 */
package com.renrira.ssms.app.model.student;

import com.google.gson.annotations.SerializedName;
import com.renrira.ssms.user.helper.AppSetting;

public class StudentAppSetting implements AppSetting {
    /**
     * JSON key names come only from these annotations. A Java field can be renamed freely, but
     * changing an annotation value breaks decoding of existing payloads.
     */
    @SerializedName("communication")
    private CommunicationSetting communicationSetting;
    /**
     * The key student_settings feeds generalSetting, which is then exposed as the general setting
     * that AppSetting requires.
     */
    @SerializedName("student_settings")
    private GeneralSetting generalSetting;
    @SerializedName("leave_requests")
    private LeaveSetting leaveSetting;
    @SerializedName("attendance")
    private AttendanceSetting attendanceSetting;
    @SerializedName("transport")
    private TransportSetting transportSetting;
    @SerializedName("pay_fee")
    private PayFeeSetting payFeeSetting;
    @SerializedName("fees")
    private FeeSetting feeSetting;
    @SerializedName("assignments")
    private AssignmentSetting assignmentSetting;

    public void setAssignmentSetting(AssignmentSetting assignmentSetting) {
        this.assignmentSetting = assignmentSetting;
    }

    public void setAttendanceSetting(AttendanceSetting attendanceSetting) {
        this.attendanceSetting = attendanceSetting;
    }

    public void setCommunicationSetting(CommunicationSetting communicationSetting) {
        this.communicationSetting = communicationSetting;
    }

    public void setFeeSetting(FeeSetting feeSetting) {
        this.feeSetting = feeSetting;
    }

    public void setGeneralSetting(GeneralSetting generalSetting) {
        this.generalSetting = generalSetting;
    }

    public void setLeaveSetting(LeaveSetting leaveSetting) {
        this.leaveSetting = leaveSetting;
    }

    public void setPayFeeSetting(PayFeeSetting payFeeSetting) {
        this.payFeeSetting = payFeeSetting;
    }

    public void setTransportSetting(TransportSetting transportSetting) {
        this.transportSetting = transportSetting;
    }

    @Override
    public String toString() {
        // Concatenation calls each nested setting's own toString and prints null for absent
        // sections.
        return "StudentAppSetting(communicationSetting=" + this.getCommunicationSetting() + ", generalSetting=" + this.getGeneralSetting() + ", leaveSetting=" + this.getLeaveSetting() + ", attendanceSetting=" + this.getAttendanceSetting() + ", transportSetting=" + this.getTransportSetting() + ", payFeeSetting=" + this.getPayFeeSetting() + ", feeSetting=" + this.getFeeSetting() + ", assignmentSetting=" + this.getAssignmentSetting() + ")";
    }

    @Override
    public CommunicationSetting getCommunicationSetting() {
        return communicationSetting;
    }

    @Override
    public GeneralSetting getGeneralSetting() {
        return generalSetting;
    }

    public LeaveSetting getLeaveSetting() {
        return leaveSetting;
    }

    public AttendanceSetting getAttendanceSetting() {
        return attendanceSetting;
    }

    public TransportSetting getTransportSetting() {
        return transportSetting;
    }

    public PayFeeSetting getPayFeeSetting() {
        return payFeeSetting;
    }

    public FeeSetting getFeeSetting() {
        return feeSetting;
    }

    public AssignmentSetting getAssignmentSetting() {
        return assignmentSetting;
    }
}
