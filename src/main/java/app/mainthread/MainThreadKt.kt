/*
 * Throw IllegalStateException unless called on the main looper's thread; the second variant
 * appends a caller-supplied reason.
 */
package app.mainthread

import android.os.Looper

fun assertMainThread() {
    check(Looper.getMainLooper() === Looper.myLooper()) {
        "The method must be called on the main thread"
    }
}

fun assertMainThreadWithReason(reason: String) {
    check(Looper.getMainLooper() === Looper.myLooper()) {
        "The method must be called on the main thread. Reason: $reason."
    }
}
