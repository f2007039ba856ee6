package com.renrira.ssms.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A stored file: where to download it, where it is served at a viewing size, what it was called
 * and its content type.
 */
@Getter
@Setter
public class FileResource implements Serializable {
    /**
     * pk is a boxed Long, so it stays null when absent.
     */
    private Long pk;
    private String original_file_name;
    private String url;
    /**
     * url is for downloading; serving_url serves the file at a viewing size.
     */
    private String serving_url;
    private String ctype;
}
