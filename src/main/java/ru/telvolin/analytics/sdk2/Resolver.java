/*
 * Resolves a string key with the help of a pipeline lambda, returning a nullable result of any
 * type.
 */
package ru.telvolin.analytics.sdk2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Resolver {
    @Nullable
    Object resolve(@NotNull String str, @NotNull EventPipelineLambda eventPipelineLambda);
}
