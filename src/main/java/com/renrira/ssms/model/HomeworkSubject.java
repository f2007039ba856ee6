package com.renrira.ssms.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A subject of a class section with the homework (or classwork) text and attachments given for it.
 */
@Getter
@Setter
public class HomeworkSubject {
    private long subject_pk;
    private String subject_name;
    private String homework;
    /**
     * Starts as an empty list rather than null for a subject built in the app.
     */
    private List<AttachmentData> attachments = new ArrayList<>();
}
