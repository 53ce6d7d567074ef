/*
 * Gets a possibly null user agent, sets a non-null one, and clears it.
 */
package ru.telvolin.analytics.sdk2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface UserAgentStore {
    @Nullable
    String getUserAgent();

    void setUserAgent(@NotNull String str);

    void clear();

}
