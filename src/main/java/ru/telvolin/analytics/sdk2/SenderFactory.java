/*
 * Builds an InternalEvent for each AnalyticsEvent it is given.
 */
package ru.telvolin.analytics.sdk2;

import org.jetbrains.annotations.NotNull;

public interface SenderFactory {
    @NotNull
    InternalEvent createSender(@NotNull AnalyticsEvent analyticsEvent);

}
