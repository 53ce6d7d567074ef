/*
 * Wraps one shared AtomicLong starting at zero, for lock-free counting across threads.
 */
package ru.telvolin.analytics.sdk2;

import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.NotNull;

public final class AtomicCounter {
    @NotNull
    public final AtomicLong counter = new AtomicLong(0L);

}
