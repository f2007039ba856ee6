package com.renrira.ssms.model;

import lombok.Getter;

/**
 * A syllabus entry of a class, with its start day and month as the list shows them and an
 * optional attachment.
 */
@Getter
public class Syllabus {
    private long pk;
    private String title;
    private String class_name;
    private String start_day;
    private String start_month;
    private String attachment;
    private String file_type;

    /**
     * A null and an empty string both count as no attachment, so callers need not check either.
     */
    public boolean hasAttachment() {
        return attachment != null && !attachment.isEmpty();
    }
}
