package com.renrira.ssms.model;

import lombok.Getter;
import lombok.Setter;

/**
 * A file or YouTube video attached to homework: stored ones carry the server's pk and url, new
 * ones the local uri they are read from (a YouTube video its id).
 */
@Getter
@Setter
public class AttachmentData {
    private long pk;
    private String name;
    private String type;
    private String url;
    private String video_id;
    private transient String uri;
}
