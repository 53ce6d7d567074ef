/*
 * Makes one random ten-character id per process, created lazily on first use, and appends it on a
 * new line below a message, styled smaller and grey.
 */
package ru.altavan.app.utils

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan

import androidx.core.content.ContextCompat

import kotlin.random.Random

import ru.altavan.app.App
import ru.altavan.app.R

object TraceIdUtil {
    val TRACE_ID: String by lazy { randomTraceId() }

    // Ten random characters from digits and upper-case Latin letters
    private fun randomTraceId(): String {
        return (1..10).map { "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"[Random.nextInt(36)] }.joinToString("")
    }

    fun appendTraceId(string: String): SpannableString {
        return SpannableString(string + "\n" + TRACE_ID).apply {
            // Spans start at the newline's index and run to the end, so the separator and the
            // whole id get grey colour and 0.75 size.
            setSpan(ForegroundColorSpan(ContextCompat.getColor(App.context, R.color.grey_4)), string.length, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(RelativeSizeSpan(0.75f), string.length, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
