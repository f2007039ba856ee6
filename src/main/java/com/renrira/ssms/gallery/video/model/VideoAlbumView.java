package com.renrira.ssms.gallery.video.model;

import java.util.List;

import lombok.Getter;

/**
 * A video album with its videos.
 */
@Getter
public class VideoAlbumView {
    private VideoAlbum album;
    /**
     * The order of videos is the order of the chooser dialog's items.
     */
    private List<AlbumVideo> videos;
}
