/*
 * Public entry point of the analytics component. It starts the component, tracks events in several
 * shapes and reports errors. It attaches a config, a listener and a provider object, sets numeric
 * parameters and resolves deep links into a DeepLinkResult.
 */
package ru.telvolin.analytics.sdk2;

import android.net.Uri;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.telvolin.analytics.sdk2.publicapi.api.apicontract.DeepLinkResult;
import ru.telvolin.analytics.sdk2.publicapi.event.Event;

public interface AnalyticsApi {
    void reportError(@NotNull Throwable th);

    /**
     * Suspending form of link resolution: the DeepLinkResult arrives through the continuation,
     * while the overload below hands it to a callback instead.
     */
    @Nullable
    Object resolveLink(@NotNull Uri uri, @NotNull Continuation<? super DeepLinkResult> continuation);

    void resolveLink(@NotNull Uri uri, @NotNull Function1<? super DeepLinkResult, Unit> function1);

    void setConfig(@NotNull HttpMetric httpMetric);

    void setListener(@NotNull IpcMessageHandler ipcMessageHandler);

    void setNumericParam(@NotNull String str, long j);

    void setProvider(@NotNull UiMetrics uiMetrics);

    void start();

    void track(@NotNull Uri uri, @Nullable Map<String, ? extends Object> map);

    void track(@NotNull Event event);

    void track(@NotNull String str);

    void track(@NotNull String str, @NotNull String str2, @Nullable Object obj);

    void track(@NotNull String str, @NotNull Map<String, ? extends Object> map);

    /**
     * Vararg form taking name/value pairs; the other track overloads take a bare name, a single
     * key and value, a map, an Event object, or a URI with an optional map.
     */
    void track(@NotNull String str, @NotNull Pair<String, ? extends Object>... pairArr);
}
