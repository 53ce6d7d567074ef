package ru.telvolin.analytics.sdk2

/**
 * How the SDK sends once ready; READY_OneShot sends every event at once (threshold 1, no idle wait).
 */
internal enum class SdkInitPolicy {
    READY,
    READY_OnlyAuth,
    READY_OneShot
}
