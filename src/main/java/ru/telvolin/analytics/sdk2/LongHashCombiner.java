/*
 * Same folding as HashCombiner, but hashes a long through Long.hashCode first.
 */
package ru.telvolin.analytics.sdk2;

public final class LongHashCombiner {
    public static int combineHash(long value, int i, int rootCode){
        return (Long.hashCode(value) + i) * rootCode;
    }
}
