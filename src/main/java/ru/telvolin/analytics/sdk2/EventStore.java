/*
 * Exposes pending and sent events as LinkedHashMaps, which keep insertion order.
 */
package ru.telvolin.analytics.sdk2;

import java.util.LinkedHashMap;

import org.jetbrains.annotations.NotNull;

public interface EventStore {
    @NotNull
    LinkedHashMap getPendingEvents();

    @NotNull
    LinkedHashMap getSentEvents();

}
