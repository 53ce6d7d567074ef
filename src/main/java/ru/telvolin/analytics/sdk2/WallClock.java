/*
 * Time source using wall-clock epoch milliseconds, which jump when the system time changes.
 */
package ru.telvolin.analytics.sdk2;

public final class WallClock implements TimeSource2 {
    @Override
    public final long now() {
        return System.currentTimeMillis();
    }

}
