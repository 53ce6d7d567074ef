/*
 * Sorts Choreographer frame intervals into normal, jank and slow counts held in a shared
 * FrameBatcher, flushes a Snapshot and resets all three once any count hits 100000, and re-posts
 * itself each frame while scheduled is set, since a frame callback fires only once.
 */
package ru.telvolin.analytics.sdk2;

import android.view.Choreographer;

public final class JankFrameCallback implements Choreographer.FrameCallback {
    public final FrameBatcher monitor;

    public JankFrameCallback(FrameBatcher frameBatcher) {
        this.monitor = frameBatcher;
    }

    @Override
    public final void doFrame(long j) {
        FrameBatcher frameBatcher = this.monitor;
        // Zero means no earlier frame, so the first call only stores the timestamp.
        if (frameBatcher.frameTime != 0) {
            int i = frameBatcher.frameCount;
            if (i == 100000 || frameBatcher.jankCount == 100000 || frameBatcher.slowCount == 100000) {
                frameBatcher.flushFrames.invoke(new FrameBatcher.Snapshot(i, frameBatcher.jankCount, frameBatcher.slowCount));
                frameBatcher = this.monitor;
                frameBatcher.frameCount = 0;
                frameBatcher.jankCount = 0;
                frameBatcher.slowCount = 0;
            }
            frameBatcher = this.monitor;
            // Nanoseconds to whole milliseconds: 20,000,000 ns gives 20, counted as jank; under 17
            // is normal, 700 or more is slow.
            long j2 = (j - frameBatcher.frameTime) / 1000000;
            if (j2 < 17) {
                frameBatcher.frameCount++;
            } else if (17 <= j2 && j2 < 700) {
                frameBatcher.jankCount++;
            } else {
                frameBatcher.slowCount++;
            }
        }
        frameBatcher = this.monitor;
        frameBatcher.frameTime = j;
        if (frameBatcher.scheduled) {
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

}
