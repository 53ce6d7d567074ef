/*
 * Resolves a Uri to a DeepLinkResult in two forms: a suspending call through a Continuation, and a
 * callback form that hands the result to a function.
 */
package ru.telvolin.analytics.sdk2;

import android.net.Uri;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.telvolin.analytics.sdk2.publicapi.api.apicontract.DeepLinkResult;

public interface DeepLinkResolver {
    @Nullable
    Object resolveLink(@NotNull Uri uri, @NotNull Continuation<? super DeepLinkResult> continuation);

    void resolveLink(@NotNull Uri uri, @NotNull Function1<? super DeepLinkResult, Unit> function1);

}
