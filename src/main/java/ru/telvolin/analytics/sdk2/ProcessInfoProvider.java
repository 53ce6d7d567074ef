/*
 * Looks up a nullable Boolean flag by string key and returns a nullable ArrayList of entries for a
 * given Configuration2.
 */
package ru.telvolin.analytics.sdk2;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ProcessInfoProvider {
    @Nullable
    Boolean findFlag(@NotNull String str);

    @Nullable
    ArrayList findEntries(@NotNull Configuration2 configuration2);
}
