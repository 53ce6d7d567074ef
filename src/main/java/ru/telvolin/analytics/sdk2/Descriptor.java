/*
 * Read-only view of a source, version and label, each possibly null.
 */
package ru.telvolin.analytics.sdk2;

import org.jetbrains.annotations.Nullable;

public interface Descriptor {
    @Nullable
    FpTests getSource();

    @Nullable
    Long getVersion();

    @Nullable
    String getLabel();

}
