/*
 * Reads the available processor count once, when the class loads, so later changes to that count
 * are not reflected.
 */
package ru.telvolin.analytics.sdk2;

import org.jetbrains.annotations.Nullable;

public final class ProcessorInfo {
    @Nullable
    public static final Integer processorCount;

    static {
        Runtime runtime = Runtime.getRuntime();
        processorCount = runtime != null ? Integer.valueOf(runtime.availableProcessors()) : null;
    }

}
