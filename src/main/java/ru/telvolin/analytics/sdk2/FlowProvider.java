/*
 * Exposes a Flow of SingletonMarker values for collectors to observe.
 */
package ru.telvolin.analytics.sdk2;

import org.jetbrains.annotations.NotNull;

public interface FlowProvider {
    @NotNull
    kotlinx.coroutines.flow.Flow<SingletonMarker> getFlow();
}
