// Stand-in for the notify-core SDK (ru.pelraro.notify.core.utils.Gsonable): marks classes that are written to and read from JSON.
package ru.pelraro.notify.core.utils;

public interface Gsonable {
}
