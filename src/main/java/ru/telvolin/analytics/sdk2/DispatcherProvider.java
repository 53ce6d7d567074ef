/*
 * Abstracts which coroutine dispatchers code runs on, so another implementation can be swapped in
 * without changing callers.
 */
package ru.telvolin.analytics.sdk2;

import org.jetbrains.annotations.NotNull;

public interface DispatcherProvider {
    @NotNull
    kotlinx.coroutines.CoroutineDispatcher getDefaultDispatcher();

    @NotNull
    kotlinx.coroutines.MainCoroutineDispatcher getIoDispatcher();
}
