package ru.telvolin.analytics.sdk2;

import org.jetbrains.annotations.NotNull;

public final class DefaultDispatcherProvider implements DispatcherProvider {
    @Override
    @NotNull
    public final Jh.L_2 getDefaultDispatcher() {
        // Delegates on every call; nothing is cached in this provider.
        return Jh.h0_2.b();
    }

    @Override
    public final Jh.Q0_2 getIoDispatcher() {
        return Jh.h0_2.c();
    }
}
