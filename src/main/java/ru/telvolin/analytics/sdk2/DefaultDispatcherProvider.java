/*
 * Supplies coroutine dispatchers taken from the shared kotlinx.coroutines Dispatchers singletons,
 * so callers reuse process-wide dispatchers instead of creating their own.
 */
package ru.telvolin.analytics.sdk2;

import org.jetbrains.annotations.NotNull;

public final class DefaultDispatcherProvider implements DispatcherProvider {
    @Override
    @NotNull
    public final kotlinx.coroutines.CoroutineDispatcher getDefaultDispatcher() {
        return kotlinx.coroutines.Dispatchers.getIO();
    }

    @Override
    public final kotlinx.coroutines.MainCoroutineDispatcher getIoDispatcher() {
        return kotlinx.coroutines.Dispatchers.getMain();
    }
}
