/*
 * The test sorts four cameras with the comparator and checks the order of their ids. Front cameras
 * must come first, then back cameras, then external ones. Cameras with the same facing must keep
 * the order they had in the input.
 */
package com.belrozo.nydus.camera;

import static org.junit.Assert.assertEquals;

import android.hardware.camera2.CameraCharacteristics;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ZmCameraCharacteristicComparatorTest {

    @Test
    public void camerasAreOrderedByFacingFrontBackExternal() {
        // The input starts with the external camera and puts the front camera between the two back
        // ones, so every group has to move.
        List<ZMCameraCharacteristic> cameras = new ArrayList<>(Arrays.asList(
                new ZMCameraCharacteristic("usb", CameraCharacteristics.LENS_FACING_EXTERNAL),
                new ZMCameraCharacteristic("0", CameraCharacteristics.LENS_FACING_BACK),
                new ZMCameraCharacteristic("1", CameraCharacteristics.LENS_FACING_FRONT),
                new ZMCameraCharacteristic("2", CameraCharacteristics.LENS_FACING_BACK)));

        // List.sort is stable, so the two back cameras stay "0" then "2" as long as the comparator
        // returns 0 for the same facing.
        cameras.sort(new ZmCameraCharacteristicComparator());

        List<String> ids = new ArrayList<>();
        for (ZMCameraCharacteristic camera : cameras) {
            ids.add(camera.getCameraId());
        }
        // Front "1" comes first, then back "0" and "2" in input order, then "usb".
        assertEquals("same facing keeps its order", Arrays.asList("1", "0", "2", "usb"), ids);
    }
}
