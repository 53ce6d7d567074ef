/*
 * Process-wide mutable slot for a service Messenger, null until something assigns it.
 */
package ru.telvolin.analytics.sdk2;

import android.os.Messenger;

import org.jetbrains.annotations.Nullable;

public final class MessengerHolder {
    @Nullable
    public static Messenger serviceMessenger;
}
