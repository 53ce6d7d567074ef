/*
 * Provides three separate TimedValue<Long> samples, each pairing a Long value with a measured
 * Duration.
 */
package ru.telvolin.analytics.sdk2;

import kotlin.time.TimedValue;

import org.jetbrains.annotations.NotNull;

public interface TimedValueSource {
    @NotNull
    TimedValue<Long> getFirstSample();

    @NotNull
    TimedValue<Long> getSecondSample();

    @NotNull
    TimedValue<Long> getThirdSample();
}
