/*
 * Gives a flag both as an observable StateFlow and as a current snapshot.
 */
package ru.telvolin.analytics.sdk2;

import org.jetbrains.annotations.NotNull;

public interface FlagProvider {
    @NotNull
    kotlinx.coroutines.flow.StateFlow<Boolean> getEnabledFlow();

    boolean isEnabled();

}
