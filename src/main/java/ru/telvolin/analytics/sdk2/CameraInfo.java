/*
 * Wraps optional Camera2 CameraCharacteristics and reads a few of its keys; every getter returns
 * null when no characteristics were supplied instead of throwing.
 */
package ru.telvolin.analytics.sdk2;

import android.hardware.camera2.CameraCharacteristics;

import org.jetbrains.annotations.Nullable;

public final class CameraInfo {
    @Nullable
    public final CameraCharacteristics characteristics;

    @Nullable
    public final Integer getLensFacing() {
        // Also null when the device does not report this key, so callers must handle null on both
        // paths.
        return this.characteristics != null ? this.characteristics.get(CameraCharacteristics.LENS_FACING) : null;
    }

    @Nullable
    public final Integer getSensorOrientation() {
        return this.characteristics != null ? this.characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) : null;
    }

    @Nullable
    public final String getInfoVersion() {
        return this.characteristics != null ? this.characteristics.get(CameraCharacteristics.INFO_VERSION) : null;
    }

    public CameraInfo(@Nullable CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }
}
