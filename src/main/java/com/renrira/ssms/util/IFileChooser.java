package com.renrira.ssms.util;

/**
 * The sources a file can be chosen from.
 */
public interface IFileChooser {
    void takePicture();

    void pickFromGallery();

    void selectDocument();

    void selectYoutubeVideo();
}
