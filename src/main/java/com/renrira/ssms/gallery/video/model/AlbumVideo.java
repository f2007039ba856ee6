package com.renrira.ssms.gallery.video.model;

import lombok.Getter;

/**
 * A YouTube video of a video album.
 */
@Getter
public class AlbumVideo {
    private long pk;
    private String title;
    /**
     * The YouTube id the gallery appends to a watch link.
     */
    private String video_id;
}
