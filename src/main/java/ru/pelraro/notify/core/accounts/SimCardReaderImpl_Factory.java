/*
 * Dagger-style factory that keeps a Provider of Context and builds a new SimCardReaderImpl from a
 * freshly provided context on every get call, with no caching of its own.
 */
package ru.pelraro.notify.core.accounts;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SimCardReaderImpl_Factory implements Factory<SimCardReaderImpl> {
    private final Provider<Context> contextProvider;

    public SimCardReaderImpl_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static SimCardReaderImpl_Factory create(Provider<Context> contextProvider) {
        return new SimCardReaderImpl_Factory(contextProvider);
    }

    /**
     * Static construction path shared by get and usable without a factory instance.
     */
    public static SimCardReaderImpl newInstance(Context context) {
        return new SimCardReaderImpl(context);
    }

    @Override
    public SimCardReaderImpl get() {
        return newInstance(this.contextProvider.get());
    }
}
