/*
 * Immutable ValueHolder pairing a nullable list of input device models with a long timestamp;
 * getValue exposes only the list, and initialized is always true.
 */
package ru.telvolin.analytics.sdk2;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class CandidateListState extends ValueHolder {
    @Nullable
    public final List<InputDeviceModel> candidates;
    public final long timestamp;
    public final boolean initialized = true;

    public CandidateListState(List list, long j) {
        this.candidates = list;
        this.timestamp = j;
    }

    @Override
    public final Object getValue() {
        return this.candidates;
    }
}
