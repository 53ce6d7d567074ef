/*
 * Immutable value pairing a session index with a per-device session count, compared and hashed by
 * both fields; withSessionCount makes a copy with a new count instead of changing one in place.
 */
package ru.telvolin.analytics.sdk2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SessionEntity {
    public final int sessionIndex;
    public final long sessionCountForDevice;

    public SessionEntity() {
        this(0);
    }

    /**
     * Count starts at 0; the no-argument constructor also yields index 0.
     */
    public SessionEntity(int i) {
        this.sessionIndex = i;
        this.sessionCountForDevice = 0L;
    }

    public SessionEntity(int i, long j) {
        this.sessionIndex = i;
        this.sessionCountForDevice = j;
    }

    public final long getSessionCountForDevice() {
        return this.sessionCountForDevice;
    }

    public static SessionEntity withSessionCount(SessionEntity sessionEntity, long j) {
        int i = sessionEntity.sessionIndex;
        return new SessionEntity(i, j);
    }

    @NotNull
    public final String toString() {
        return "SessionEntity(sessionIndex=" + this.sessionIndex + ", sessionCountForDevice=" + this.sessionCountForDevice + ")";
    }

    public final int hashCode() {
        // Example: index 2 and count 5 give 2 * 31 + 5 = 67; equals checks the same two fields, so
        // equal entities share a hash.
        int hashCode = Integer.hashCode(this.sessionIndex) * 31;
        return Long.hashCode(this.sessionCountForDevice) + hashCode;
    }

    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SessionEntity)) {
            return false;
        }
        SessionEntity sessionEntity = (SessionEntity) other;
        if (this.sessionIndex != sessionEntity.sessionIndex) {
            return false;
        }
        return this.sessionCountForDevice == sessionEntity.sessionCountForDevice;
    }

}
