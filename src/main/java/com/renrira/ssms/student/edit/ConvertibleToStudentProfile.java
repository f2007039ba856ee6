package com.renrira.ssms.student.edit;

/**
 * An editor's model that can say which profile fields it holds.
 */
public interface ConvertibleToStudentProfile {
    /**
     * This is serialised into the save broadcast, so its keys are EditableStudentProfile's.
     */
    EditableStudentProfile toProfileData();
}
