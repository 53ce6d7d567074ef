// Stand-in for the notify-core SDK (ru.pelraro.notify.core.utils.ConnectionBuilder): builds a connection to one URL.
package ru.pelraro.notify.core.utils;

public interface ConnectionBuilder {
}
