/*
 * Formats phone-number input as the user types, using libphonenumber's AsYouTypeFormatter for a
 * region, with the calling code prepended for formatting and then stripped from the displayed
 * text. beforeTextChanged and onTextChanged turn formatting off when a user edit removes or
 * inserts a separator, and it stays off until the field is empty. afterTextChanged rebuilds the
 * formatted text from scratch on each change and writes it back, while mSelfChange stops that
 * write from being formatted again.
 */
package ru.altavan.app.text_watchers

import android.telephony.PhoneNumberUtils
import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.TextWatcher

import io.michaelrocks.libphonenumber.android.AsYouTypeFormatter
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil

import java.util.Locale

import ru.altavan.app.App

/**
 * A null regionCode makes init throw IllegalArgumentException. The code defaults to 7.
 */
class PhoneNumberFormatterTextWatcher @JvmOverloads constructor(private val regionCode: String? = Locale.getDefault().country, private val code: Int = 7) : TextWatcher {

    private val mFormatter: AsYouTypeFormatter
    private var mSelfChange = false
    private var mStopFormatting = false

    init {
        mFormatter = PhoneNumberUtil.createInstance(App.context).getAsYouTypeFormatter(regionCode ?: throw IllegalArgumentException())
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // Here count is the number of characters about to be removed, so deleting a space, for
        // example, stops formatting.
        if (!mSelfChange && !mStopFormatting && count > 0 && hasSeparator(s, start, count))
            stopFormatting()
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Here count is the number of characters inserted, so typing a separator such as '-' stops
        // formatting.
        if (!mSelfChange && !mStopFormatting && count > 0 && hasSeparator(s, start, count))
            stopFormatting()
    }

    @Synchronized
    override fun afterTextChanged(s: Editable) {
        if (mStopFormatting) {
            // Formatting resumes only once the text is empty. Example: the user clears the field,
            // length becomes 0, and the next input is formatted again.
            mStopFormatting = s.length != 0
            return
        }
        if (mSelfChange) {
            return
        }
        val reformat = reformat(s, Selection.getSelectionEnd(s))
        if (reformat != null) {
            val length = reformat.length
            // replace triggers this watcher's callbacks again, and this flag makes those nested
            // calls return early.
            mSelfChange = true
            s.replace(0, s.length, reformat, 0, reformat.length)
            var formatted = s.toString()
            // The cursor is moved to the end only if the text kept exactly the formatted value.
            if (reformat == formatted) {
                Selection.setSelection(s, length)
            }
            mSelfChange = false
        }
    }

    // Formats the text with the country calling code prepended, then strips that prefix again
    private fun reformat(s: CharSequence, cursor: Int): String? {
        val curIndex = cursor - 1
        var formatted: String? = null
        mFormatter.clear()
        var lastNonSeparator: Char = 0.toChar()
        val prefix = "+" + code
        val sequence: CharSequence = prefix + s
        var hasCursor = false

        // Each non-separator is passed to the formatter only when the next one is found, so the
        // final one is passed after the loop.
        for (i in 0 until sequence.length) {
            val nextChar = sequence[i]

            if (PhoneNumberUtils.isNonSeparator(nextChar)) {
                if (lastNonSeparator.toInt() != 0) {
                    formatted = getFormattedNumber(lastNonSeparator, hasCursor)
                    hasCursor = false
                }
                lastNonSeparator = nextChar
            }

            if (i == curIndex) {
                hasCursor = true
            }
        }

        if (lastNonSeparator.toInt() != 0) {
            formatted = getFormattedNumber(lastNonSeparator, hasCursor)
        }

        // Example with code 7: the prefix is "+7", the formatted text is "+7 912 345", and index 2
        // holds a space, so substring(3) gives "912 345". If the result is exactly "+7", it yields
        // "". The prefix's digits ensure that formatted is set before this line.
        return formatted!!.substring(if (formatted.length > prefix.length) if (formatted[prefix.length] == ' ') prefix.length + 1 else prefix.length else formatted.length)
    }

    private fun getFormattedNumber(lastNonSeparator: Char, hasCursor: Boolean): String {
        // inputDigitAndRememberPosition makes the formatter track where the cursor falls in its
        // output.
        return if (hasCursor) mFormatter.inputDigitAndRememberPosition(lastNonSeparator) else mFormatter.inputDigit(lastNonSeparator)
    }

    private fun stopFormatting() {
        mStopFormatting = true
        mFormatter.clear()
    }

    /**
     * Returns true if any character in [start, start + count) is a separator. For example, a range
     * containing a space or '-' returns true.
     */
    private fun hasSeparator(s: CharSequence, start: Int, count: Int): Boolean {
        for (i in start until start + count) {
            val c = s[i]
            if (!PhoneNumberUtils.isNonSeparator(c)) {
                return true
            }
        }
        return false
    }
}
