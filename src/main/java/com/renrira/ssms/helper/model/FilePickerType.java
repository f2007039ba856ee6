/*
 * The four sources an attachment picker can offer.
 */
package com.renrira.ssms.helper.model;

public enum FilePickerType {
    CAPTURE_USING_CAMERA, CHOOSE_FROM_GALLERY, YOUTUBE, DOCUMENT
}
