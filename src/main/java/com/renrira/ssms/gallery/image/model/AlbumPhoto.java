package com.renrira.ssms.gallery.image.model;

import com.renrira.ssms.model.FileResource;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A photo of an album, at its index among the album's photos.
 */
@Getter
@Setter
public class AlbumPhoto implements Serializable {
    private long pk;
    private String title;
    private int index;
    private FileResource photo;
}
