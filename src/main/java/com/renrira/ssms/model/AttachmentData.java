package com.renrira.ssms.model;

import lombok.Getter;
import lombok.Setter;

/**
 * A resource that a record carries: a link or video (source "link" or "youtube") or an uploaded
 * file (source "attachment").
 */
@Getter
@Setter
public class AttachmentData {
    private long pk;
    private String title;
    private String source;
    private String link;
}
