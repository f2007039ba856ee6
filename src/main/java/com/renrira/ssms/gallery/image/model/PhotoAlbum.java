package com.renrira.ssms.gallery.image.model;

/**
 * An album of photos.
 */
public class PhotoAlbum {
}
