/*
 * Time source giving milliseconds since boot, excluding time spent in deep sleep.
 */
package ru.telvolin.analytics.sdk2;

import android.os.SystemClock;

public final class UptimeClock implements TimeSource2 {
    @Override
    public final long now() {
        return SystemClock.uptimeMillis();
    }

}
