package ru.telvolin.analytics.sdk2;

import org.jetbrains.annotations.NotNull;

public interface FlowProvider {
    /**
     * Declared non-null, so callers can collect it without a null check.
     */
    @NotNull
    Mh.f_2<SingletonMarker> getFlow();
}
