/*
 * Contract for a component with a single no-argument start call.
 */
package ru.telvolin.analytics.sdk2;

public interface Startable {
    public void start();

}
