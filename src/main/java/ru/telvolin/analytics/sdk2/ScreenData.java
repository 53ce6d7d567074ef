/*
 * Immutable value holding screen width, height and DPI for each axis. It compares field by field
 * and builds its hash by folding each field through HashCombiner with multiplier 31.
 */
package ru.telvolin.analytics.sdk2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Данные об экране устройства.
 */
public final class ScreenData {
    public final int width;
    public final int height;
    public final float xDpi;
    public final float yDpi;

    public ScreenData(int width, int height, float xDpi, float yDpi) {
        this.width = width;
        this.height = height;
        this.xDpi = xDpi;
        this.yDpi = yDpi;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public float getXDpi() {
        return xDpi;
    }

    public float getYDpi() {
        return yDpi;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) return true;
        if (!(other instanceof ScreenData)) return false;
        ScreenData that = (ScreenData) other;
        if (this.width != that.width) return false;
        if (this.height != that.height) return false;
        // Float.compare is used so that NaN DPIs compare equal and 0.0f differs from -0.0f, which
        // matches how Float.hashCode treats those values.
        if (Float.compare(this.xDpi, that.xDpi) != 0) return false;

        return Float.compare(this.yDpi, that.yDpi) == 0;
    }

    @Override
    public int hashCode() {
        int temp;
        // Trace for 1080x1920: (1080+0)*31=33480, then (1920+33480)*31=1097400, and the DPI hashes
        // are folded in after that.
        temp = HashCombiner.combineHash(this.width, 0, 31);
        temp = HashCombiner.combineHash(this.height, temp, 31);
        // Float.hashCode gives the float's bit pattern as an int, and HashCombiner then treats it
        // like any other int field.
        temp = HashCombiner.combineHash(Float.hashCode(this.xDpi), temp, 31);
        // The final field is added without a multiply, like the last step in FpLatencyCfg.
        temp = Float.hashCode(this.yDpi) + temp;
        return temp;
    }

    @NotNull
    @Override
    public String toString() {
        return "ScreenData(" +
                "width=" + width +
                ", height=" + height +
                ", xDpi=" + xDpi +
                ", yDpi=" + yDpi +
                ")";
    }

}
