/*
 * Gets a possibly null user id, sets a non-null one, and resets it.
 */
package ru.telvolin.analytics.sdk2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface UserIdStore {
    @Nullable
    String getUserId();

    void setUserId(@NotNull String str);

    void reset();

}
