/*
 * Captures a ThreadsStates snapshot for a thread, with a variant that also takes a nullable
 * AnrWatchdog.
 */
package ru.telvolin.analytics.sdk2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ThreadSnapshotter {
    @NotNull
    ThreadsStates snapshot(@NotNull Thread thread);

    @NotNull
    ThreadsStates snapshotWithFilter(@NotNull Thread thread, @Nullable AnrWatchdog watchdog);
}
