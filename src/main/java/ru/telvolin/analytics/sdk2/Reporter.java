/*
 * Contract exposing the current app start record, which may be null, and a flush.
 */
package ru.telvolin.analytics.sdk2;

import org.jetbrains.annotations.Nullable;

public interface Reporter {

    @Nullable
    AppStartInfo getCurrentItem();

    void flush();

}
