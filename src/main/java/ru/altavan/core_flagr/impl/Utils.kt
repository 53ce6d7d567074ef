/*
 * Resumes a continuation only while it is still active, skipping cancelled or completed ones, and
 * rejects non-cancellable continuations with an exception.
 */
package ru.altavan.core_flagr.impl

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellableContinuation

fun <T> Continuation<T>.safeResume(value: T) {
    if (this is CancellableContinuation<T>) {
        if (this.isActive) {
            resumeWith(Result.success(value))
        }
    } else {
        throw Exception("Must use suspendCancellableCoroutine instead of suspendCoroutine")
    }
}
