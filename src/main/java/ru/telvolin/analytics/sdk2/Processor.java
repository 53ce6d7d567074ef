/*
 * Asynchronous contract in which process delivers a String through the given continuation, and its
 * direct return value may be null.
 */
package ru.telvolin.analytics.sdk2;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Processor {

    @Nullable
    Object process(@NotNull Continuation<? super String> continuation);

}
