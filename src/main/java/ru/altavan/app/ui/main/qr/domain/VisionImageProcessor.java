/*
 * Defines the contract for handing camera frames or bitmaps to a processor that draws onto a
 * GraphicOverlay, with stop ending processing.
 */
package ru.altavan.app.ui.main.qr.domain;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

import ru.altavan.app.ui.main.qr.data.FrameMetadata;
import ru.altavan.app.ui.main.qr.views.GraphicOverlay;

public interface VisionImageProcessor {
    /**
     * Unlike processBitmap, this declares a checked Exception, so callers must catch or propagate
     * it.
     */
    void processByteBuffer(ByteBuffer data, FrameMetadata frameMetadata, GraphicOverlay graphicOverlay) throws Exception;

    void processBitmap(Bitmap bitmap, GraphicOverlay graphicOverlay);

    void stop();
}
