/*
 * Declares the read-only settings an analytics client reads: app and account identity, network
 * strings, excluded events, a retry count and a set of feature switches.
 */
package ru.telvolin.analytics.sdk2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AnalyticsConfig {
    @NotNull
    String getAppId();

    boolean isDebug();

    @NotNull
    String getRegion();

    @NotNull
    String getBaseUrl();

    @NotNull
    String getApiKey();

    @NotNull
    String getAccountId();

    /**
     * One of only two getters here that may return null, so callers must handle an absent
     * endpoint, unlike getBaseUrl.
     */
    @Nullable
    String getEndpoint();

    @NotNull
    String getPackageName();

    @NotNull
    String getVersionName();

    @NotNull
    String getSdkVersion();

    @NotNull
    String[] getExcludedEvents();

    @NotNull
    String getUserIdentifier();

    @Nullable
    String getToken();

    boolean isAutoStart();

    boolean isLocationEnabled();

    boolean isOfflineMode();

    boolean isCrashReporting();

    int getRetryCount();

    @NotNull
    String getProxyHost();

    boolean isLoggingEnabled();

    boolean isCompressed();

    boolean isDeepLinkEnabled();

    boolean isPushEnabled();

    boolean isSecureTransport();

    boolean isTrackingEnabled();
}
