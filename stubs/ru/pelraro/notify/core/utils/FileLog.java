// Stand-in for the notify-core SDK (ru.pelraro.notify.core.utils.FileLog): the SDK's log, here written to logcat.
package ru.pelraro.notify.core.utils;

import android.util.Log;

import java.util.Locale;

public final class FileLog {
    private FileLog() {
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void v(String tag, String format, Object... args) {
        Log.v(tag, String.format(Locale.US, format, args));
    }

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, String.format(Locale.US, format, args));
    }

    public static void e(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(tag, String.format(Locale.US, format, args));
    }
}
