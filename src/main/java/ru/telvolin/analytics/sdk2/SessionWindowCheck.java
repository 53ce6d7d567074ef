/*
 * Decides whether a session has expired at time j, scaling each timeout by 1000 to match j; any
 * one failed window is enough.
 */
package ru.telvolin.analytics.sdk2;

import org.jetbrains.annotations.Nullable;

public final class SessionWindowCheck {
    public static boolean isOutsideWindow(@Nullable SessionData session, long j) {
        long j2 = session.getStartTimestamp();
        // A zero start skips this check; start 10000 with lifetime 60 expires once j passes 70000.
        if (j2 > 0 && j2 + (session.getLifetime() * 1000) < j) {
            return true;
        }
        long j3 = session.getBackgroundTimeStart();
        if (j3 > 0 && j3 + (session.getBackgroundTimeout() * 1000) < j) {
            return true;
        }
        // A background or active start lying beyond j plus its timeout also counts as expired.
        if (j3 > j + (session.getBackgroundTimeout() * 1000)) {
            return true;
        }
        long j4 = session.getSessionActiveTimeStart();
        if (j4 <= 0 || j4 + (session.getSessionActiveTimeout() * 1000) >= j) {
            return j4 > j + (session.getSessionActiveTimeout() * 1000);
        }
        return true;
    }

}
