package ru.telvolin.analytics.sdk2;

import java.util.Map;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.telvolin.analytics.sdk2.publicapi.remoteconfig.MARemoteConfigCfg;
import ru.telvolin.analytics.sdk2.publicapi.remoteconfig.MARemoteConfigData;
import ru.telvolin.analytics.sdk2.publicapi.remoteconfig.MARemoteConfigResult;

/**
 * activate and both fetch methods take a Continuation, so they suspend. The active and default
 * configs come from two separate flows.
 */
public interface RemoteConfigProvider {
    @Nullable
    Object activate(@NotNull Continuation<? super MARemoteConfigResult> continuation);

    @NotNull
    FlowUtils.CountFlow<MARemoteConfigData> getActiveConfig();

    @NotNull
    FlowUtils.CountFlow<MARemoteConfigData> getDefaultConfig();

    @Nullable
    Object fetchByParams(@NotNull Map<String, String> map, @NotNull Continuation<? super MARemoteConfigResult> continuation);

    @Nullable
    Object fetchByConfig(@NotNull MARemoteConfigCfg mARemoteConfigCfg, @NotNull Continuation<? super MARemoteConfigResult> continuation);
}
