package com.renrira.ssms.model;

import lombok.Getter;

/**
 * An uploaded file: where to download it and what it was called.
 */
@Getter
public class FileResource {
    private Long pk;
    private String original_file_name;
    private String ctype;
    private String url;
}
