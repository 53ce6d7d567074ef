/*
 * Pairs an int status and an ok flag with an optional value of type T. The two-argument
 * constructor leaves value null, and the three-argument one also accepts null, so a null value
 * does not by itself mean failure; check ok.
 */
package ru.telvolin.analytics.sdk2;

import org.jetbrains.annotations.Nullable;

public final class StatusResult<T> {
    public final int status;
    public final boolean ok;
    @Nullable
    public final T value;

    public final boolean getOk() {
        return this.ok;
    }

    @Nullable
    public final T getValue() {
        return this.value;
    }

    public StatusResult(int status, boolean ok, @Nullable T value) {
        this.status = status;
        this.ok = ok;
        this.value = value;
    }

    public StatusResult(int status, boolean ok) {
        this.status = status;
        this.ok = ok;
        this.value = null;
    }
}
