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
    private String name;
    private String type;
    private String url;
    private String video_id;
    /**
     * Marked transient, so Gson neither reads nor writes it; it lives only in the app.
     */
    private transient String uri;
}
