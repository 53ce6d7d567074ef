// Stand-in for the notify-core SDK (ru.pelraro.notify.core.storage.KeyValueStorage): the SDK's persisted key-value settings.
package ru.pelraro.notify.core.storage;

public interface KeyValueStorage {
    /** The stored integer under the key, or the given default when none is stored. */
    Integer getIntegerValue(String key, Integer defaultValue);

    void putValue(String key, int value);

    void removeValue(String key);
}
