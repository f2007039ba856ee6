/*
 * Sorts camera characteristics by their facing value in ascending order, comparing the two ints
 * directly so that the lower facing value comes first.
 */
package com.belrozo.nydus.camera;

import java.util.Comparator;

public class ZmCameraCharacteristicComparator implements Comparator<ZMCameraCharacteristic> {
    @Override
    public int compare(ZMCameraCharacteristic lhs, ZMCameraCharacteristic rhs) {
        if (lhs.getFacing() > rhs.getFacing()) {
            return 1;
        } else if (lhs.getFacing() < rhs.getFacing()) {
            return -1;
        } else {
            return 0;
        }
    }
}
