/*
 * Writes messages to Logcat at error level, and only in debug builds, so release builds log
 * nothing. Tags are wrapped in square brackets.
 */
package ru.altavan.app.utils

import android.util.Log
import ru.altavan.app.BuildConfig

fun log(error: String) {
    if (BuildConfig.DEBUG) Log.e("[UR]", error)
}

fun log(tag: String, message: String) {
    if (BuildConfig.DEBUG) Log.e("[$tag]", message)
}

fun log(throwable: Throwable) {
    // A throwable without a message logs a fixed fallback text instead.
    if (BuildConfig.DEBUG) Log.e("[${throwable.javaClass.simpleName}]", throwable.message ?: "техподдержка(")
}

/** The same as log(throwable), called on the throwable. */
@JvmName("logThrowable")
fun Throwable.log() = log(this)
