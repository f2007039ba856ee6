package com.belrozo.nydus.camera;

/**
 * A camera as the meeting's camera list shows it: its id and which way its lens faces, using the
 * camera2 values (0 front, 1 back, 2 external).
 */
public class ZMCameraCharacteristic {
    private final String cameraId;
    /**
     * One of the camera2 lens-facing values: 0 front, 1 back, 2 external. Any other value is kept
     * as given.
     */
    private final int facing;

    public ZMCameraCharacteristic(String cameraId, int facing) {
        this.cameraId = cameraId;
        this.facing = facing;
    }

    public String getCameraId() {
        return cameraId;
    }

    public int getFacing() {
        return facing;
    }
}
