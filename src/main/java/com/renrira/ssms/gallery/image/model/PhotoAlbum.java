package com.renrira.ssms.gallery.image.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Photos shown together in the album viewer.
 */
@Getter
@Setter
public class PhotoAlbum implements Serializable {
    private List<AlbumPhoto> images = new ArrayList<>();
    private int count;
}
