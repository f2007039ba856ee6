package com.renrira.ssms.gallery.video.model;

import java.util.List;

import lombok.Getter;

/**
 * A page of video albums.
 */
@Getter
public class VideoAlbumListModel {
    /**
     * Getters only. The gallery screen reads albums from the first page.
     */
    private List<VideoAlbum> albums;
    private int total;
}
