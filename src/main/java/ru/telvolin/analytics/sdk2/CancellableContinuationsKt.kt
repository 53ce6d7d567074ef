/*
 * Resumes the continuation with value only while it is active, so cancelled or completed
 * continuations are left untouched.
 */
@file:JvmName("CancellableContinuationsKt")

package ru.telvolin.analytics.sdk2

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

inline fun <T> resumeIfActive(
    cancellableCont: CancellableContinuation<T>,
    value: T
) {
    if (cancellableCont.isActive) {
        cancellableCont.resume(value)
    }
}
