/*
 * Maps an integer thermal status code to a lowercase name, from 0 as none up to 6 as shutdown, in
 * the same order as Android's PowerManager thermal status constants.
 */
package ru.telvolin.analytics.sdk2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ThermalStatusNames {
    @NotNull
    public static String toThermalStatusName(@Nullable Integer status) {
        // Each branch checks for null before the Integer is unboxed for ==, because unboxing null
        // would throw NullPointerException.
        if (status != null && status == 1) {
            return "light";
        } else if (status != null && status == 2) {
            return "moderate";
        } else if (status != null && status == 3) {
            return "severe";
        } else if (status != null && status == 4) {
            return "critical";
        } else if (status != null && status == 5) {
            return "emergency";
        } else if (status != null && status == 6) {
            return "shutdown";
        } else {
            // 0 is checked last, so null and out-of-range codes such as 7 or -1 fall through to
            // unknown.
            return (status != null && status == 0) ? "none" : "unknown";
        }
    }
}
