/*
 * Base for typed value holders, where getValueOrDefault substitutes the string "-2" when getValue
 * returns null.
 */
package ru.telvolin.analytics.sdk2;

import org.jetbrains.annotations.NotNull;

public abstract class ValueHolder<T> {
    @NotNull
    public Object getValueOrDefault() {
        T value = getValue();
        return value != null ? value : "-2";
    }

    public abstract T getValue();

}
