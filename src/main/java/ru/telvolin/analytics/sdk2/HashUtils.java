/*
 * Folds a string's hash into a running hash as (value.hashCode() + hash) * multiplier; a null
 * value throws, and int overflow wraps.
 */
package ru.telvolin.analytics.sdk2;

public final class HashUtils {
    public static int combineHash(String value, int hash, int multiplier) {
        return (value.hashCode() + hash) * multiplier;
    }
}
