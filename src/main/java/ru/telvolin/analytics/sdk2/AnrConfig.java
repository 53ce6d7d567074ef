/*
 * Immutable value for ANR monitoring settings: whether monitoring is on, the timeout, and whether
 * ANRs are reported in debug builds. Equality and hashing use all three fields, and
 * copyWithTimeout builds a new instance rather than changing one.
 */
package ru.telvolin.analytics.sdk2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AnrConfig {
    public final boolean isMonitoringEnabled;
    public final int monitoringTimeout;
    public final boolean shouldReportAnrInDebugMode;

    /**
     * Returns a new config with only the timeout replaced and leaves the argument unchanged; a
     * null config throws, since its fields are read directly.
     */
    public static AnrConfig copyWithTimeout(AnrConfig config, int anrTimeout) {
        return new AnrConfig(config.isMonitoringEnabled, anrTimeout, config.shouldReportAnrInDebugMode);
    }

    public final int getMonitoringTimeout() {
        return this.monitoringTimeout;
    }

    public AnrConfig(boolean isMonitoringEnabled, int monitoringTimeout, boolean shouldReportAnrInDebugMode) {
        this.isMonitoringEnabled = isMonitoringEnabled;
        this.monitoringTimeout = monitoringTimeout;
        this.shouldReportAnrInDebugMode = shouldReportAnrInDebugMode;
    }

    @Override
    @NotNull
    public final String toString() {
        // Prints under the short label AnrCfg, not the class name, so log searches must use that
        // label.
        return "AnrCfg(isMonitoringEnabled=" + this.isMonitoringEnabled + ", monitoringTimeout=" + this.monitoringTimeout + ", shouldReportAnrInDebugMode=" + this.shouldReportAnrInDebugMode + ')';
    }

    @Override
    public final int hashCode() {
        // Folds the fields in order, adding each and multiplying by 31, with booleans counting as
        // 1 or 0; e.g. (true, 5000, false) gives ((1*31)+5000)*31+0 = 155961.
        int flag = this.isMonitoringEnabled ? 1 : 0;
        int result = flag * 31;
        result = (result + this.monitoringTimeout) * 31;
        flag = this.shouldReportAnrInDebugMode ? 1 : 0;
        result = result + flag;
        return result;
    }

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof AnrConfig == false) {
            return false;
        } else {
            // Compares the same three fields that hashCode uses, so equal configs always hash
            // alike.
            AnrConfig config = (AnrConfig)other;
            if (this.isMonitoringEnabled != config.isMonitoringEnabled) {
                return false;
            } else if (this.monitoringTimeout != config.monitoringTimeout) {
                return false;
            } else {
                return this.shouldReportAnrInDebugMode == config.shouldReportAnrInDebugMode;
            }
        }
    }
}
