/*
 * Stateless AnalyticsEvent with no fields, exposed as one shared INSTANCE.
 */
package ru.telvolin.analytics.sdk2;

import org.jetbrains.annotations.NotNull;

public final class DefaultSenderConfig implements AnalyticsEvent {
    @NotNull
    public static final DefaultSenderConfig INSTANCE = new DefaultSenderConfig();

}
