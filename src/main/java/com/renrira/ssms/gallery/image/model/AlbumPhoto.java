package com.renrira.ssms.gallery.image.model;

/**
 * A photo of an album.
 */
public class AlbumPhoto {
}
