package com.renrira.ssms.onlinelecture.model;

import lombok.Getter;

/**
 * What the server reads from a pasted meeting link: its platform, meeting id and password.
 */
@Getter
public class ZoomLinkDetail {
    /**
     * Field names match the server's JSON keys, so keep them as written.
     */
    private String tool;
    private String meeting_id;
    private String password;
}
