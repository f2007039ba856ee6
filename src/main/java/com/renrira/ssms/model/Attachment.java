package com.renrira.ssms.model;

import lombok.Getter;

/**
 * An attached file as the server sends it: the JSON text of the file (pk, original_file_name,
 * ctype, url).
 */
@Getter
public class Attachment {
    /**
     * This holds JSON text, not a URL; parse it to read the file's fields.
     */
    private String attachment;
}
