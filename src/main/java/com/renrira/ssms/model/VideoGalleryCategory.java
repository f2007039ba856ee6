/*
 * A video gallery category; toString gives its name for lists.
 */
package com.renrira.ssms.model;

import lombok.Getter;

@Getter
public class VideoGalleryCategory {
    private long pk;
    private String name;

    @Override
    public String toString() {
        return name;
    }
}
