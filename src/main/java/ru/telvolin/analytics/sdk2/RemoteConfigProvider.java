/*
 * Access to remote configuration. Active and default config data come as flows, and a fetch takes
 * either a string map or an MARemoteConfigCfg. An activate step is also provided, and it and both
 * fetch calls are suspending calls that report an MARemoteConfigResult.
 */
package ru.telvolin.analytics.sdk2;

import java.util.Map;

import kotlinx.coroutines.flow.Flow;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import ru.telvolin.analytics.sdk2.publicapi.remoteconfig.MARemoteConfigCfg;
import ru.telvolin.analytics.sdk2.publicapi.remoteconfig.MARemoteConfigData;
import ru.telvolin.analytics.sdk2.publicapi.remoteconfig.MARemoteConfigResult;

public interface RemoteConfigProvider {
    Object activate(@NotNull Continuation<? super MARemoteConfigResult> continuation);

    @NotNull
    Flow<MARemoteConfigData> getActiveConfig();

    @NotNull
    Flow<MARemoteConfigData> getDefaultConfig();

    /**
     * The two fetch overloads differ only in how the request is given: a string-to-string map
     * here, a config object below.
     */
    Object fetchByParams(@NotNull Map<String, String> map, @NotNull Continuation<? super MARemoteConfigResult> continuation);

    Object fetchByConfig(@NotNull MARemoteConfigCfg mARemoteConfigCfg, @NotNull Continuation<? super MARemoteConfigResult> continuation);
}
