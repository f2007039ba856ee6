package com.renrira.ssms.model;

import lombok.Getter;

/**
 * A resource to show: a link, a YouTube video, or a file whose details are the JSON text in
 * attachment (see FileResource).
 */
@Getter
public class ResourceAttachment {
    private long pk;
    private String title;
    /**
     * source says whether link or attachment holds the resource.
     */
    private String source;
    private String link;
    private String attachment;
}
