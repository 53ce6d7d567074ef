/*
 * Supplies the current time as a long through now().
 */
package ru.telvolin.analytics.sdk2;

public interface TimeSource2 {
    long now();
}
