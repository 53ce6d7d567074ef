/*
 * Folds an int into a running hash by adding the accumulator, then multiplying.
 */
package ru.telvolin.analytics.sdk2;

public final class HashCombiner {
    public static int combineHash(int value, int i2, int rootCode){
        return (Integer.hashCode(value) + i2) * rootCode;
    }
}
