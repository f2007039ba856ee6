package com.renrira.ssms.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A stored file: where it is, where it is served at a viewing size, and its content type.
 */
@Getter
@Setter
public class FileResource implements Serializable {
    private String url;
    private String serving_url;
    private String ctype;
}
