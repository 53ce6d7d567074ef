/*
 * Suspending request in continuation form that completes with a String result.
 */
package ru.telvolin.analytics.sdk2;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RequestProcessor {
    @Nullable
    Object process(@NotNull Continuation<? super String> gaidRequest);

}
