/*
 * Exposes the current Configuration2 as a StateFlow and accepts a replacement through setEvent.
 */
package ru.telvolin.analytics.sdk2;

import kotlinx.coroutines.flow.StateFlow;
import org.jetbrains.annotations.NotNull;

public interface ChannelHolder {
    @NotNull
    StateFlow<Configuration2> getChannel();

    void setEvent(@NotNull Configuration2 configuration2);
}
