/*
 * Builds one string from an optional message followed by a throwable's printed stack trace.
 */
package ru.telvolin.analytics.sdk2;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.jetbrains.annotations.Nullable;

public final class ThrowableFormatter {
    @Nullable
    public static String formatWithStackTrace(@Nullable String str, @Nullable Throwable th) {
        String result;
        // Returns null when there is neither a throwable nor a non-empty message.
        if (th == null && (str == null || str.length() == 0)) {
            return null;
        }
        StringWriter stringWriter = new StringWriter();
        if (str != null && str.length() != 0) {
            // No separator is added, so "failed" with a RuntimeException("x") yields
            // "failedjava.lang.RuntimeException: x" followed by the trace lines.
            stringWriter.append(str);
        }
        PrintWriter printWriter = new PrintWriter(stringWriter);
        try {
            if (th != null) {
                th.printStackTrace(printWriter);
            }
            printWriter.flush();
            StringBuffer buffer = stringWriter.getBuffer();
            result = buffer != null ? buffer.toString() : null;
        } catch (Throwable th2) {
            // Any failure while printing yields null instead of propagating.
            result = null;
        }
        printWriter.close();
        return result;
    }
}
