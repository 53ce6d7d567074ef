/*
 * Holds fixed analytics defaults as final static values set once at class load: a 30-second retry
 * delay, a maximum age, a list of ignored keys, and nested groups for persistent keys, retry
 * timeouts and an interval. Callers read the values directly.
 */
package ru.telvolin.analytics.sdk2;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

import org.jetbrains.annotations.NotNull;

public final class AnalyticsDefaults {
    public static final long maxAgeSeconds;
    public static final long retryDelaySeconds;

    @NotNull
    public static final List<String> ignoredKeys;

    public static final class PersistentKeys {
        /**
         * Fixed list of 26 key names, built once when the nested class loads.
         */
        @NotNull
        public static final List<String> keys = CollectionsKt.listOf("installations", "environment_params", "ma_device_type", "ma_device_industrial_name", "ma_device_product_name", "external_dependencies", "ma_mc_cache_limit", "ma_global_counter", "ma_deleted_events", "ma_config_state", "ma_client_package_name", "unsupported_event_type", "too_long_data_params", "ma_mfid", "ma_is_obfuscated", "ma_id", "ma_sdpi_yx", "ma_cr_fn", "shortlink_url", "ma_flutter_plg_version", "ma_process_name", "performance_metrics", "ma_sdk_policy", "ma_allow_fallback", "ma_pid", "ma_exit_info_timestamp");
    }

    public static final class RetryDelays {
        @NotNull
        public static final List<Long> timeoutsMillis;

        static {
            Duration.Companion companion = Duration.Companion;
            DurationUnit durationUnit = DurationUnit.SECONDS;
            // Holds a single entry: 10 seconds converted to 10000 milliseconds.
            timeoutsMillis = CollectionsKt.listOf(Long.valueOf(java.util.concurrent.TimeUnit.SECONDS.toMillis(10)));
        }
    }

    public static final class TimeoutDefaults {
        public static final int version = 0;
        public static final long intervalMillis;

        static {
            Duration.Companion companion = Duration.Companion;
            DurationUnit durationUnit = DurationUnit.SECONDS;
            // 300 seconds converted to 300000 milliseconds, that is five minutes.
            intervalMillis = java.util.concurrent.TimeUnit.SECONDS.toMillis(300);
        }
    }

    static {
        Duration.Companion companion = Duration.Companion;
        DurationUnit durationUnit = DurationUnit.SECONDS;
        long inWholeSeconds_impl = 30L;
        retryDelaySeconds = inWholeSeconds_impl;
        // 7200 seconds is two hours.
        maxAgeSeconds = 7200L;
        ignoredKeys = CollectionsKt.listOf("cpu_i1", "cpu_i2", "sens_i", "codec_i", "locales_i");
    }

}
