/*
 * Filters edits to an MM/yy field. It rebuilds the text an edit would produce and drops the edit
 * unless that text matches a partial-expiry pattern. It also turns a first digit from 2 to 9 typed
 * into an empty field into a zero-padded month.
 */
package app.util

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

class ExpiryInputFilter : InputFilter {

    private companion object {
        private const val PATTERN = "^((0[ 1-9]{0,1})|(1[ 0-2]{0,1}))\\/{0,1}[ 1-9]{0,1}[ \\d]{0,1}$"
    }

    private fun isValidStart(source: CharSequence, dest: Spanned): Boolean {
        return dest.isEmpty() && source.isNotEmpty() && !source.contains('/') && source.first().let { it != '0' && it != '1' }
    }

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val validStart = isValidStart(source, dest)
        // expiry must be between 01 and 12, prepend with '0' if first digit isn't.
        if (validStart) {
            // For example, typing "5" into an empty field inserts "05", and this result skips the
            // pattern check.
            return "0$source"
        }

        val sourceString = source.toString()
        val destString = dest.toString()

        // The new text is dest with the span from dstart to dend replaced by the source.
        val prefix = destString.substring(0, dstart)
        val sufix = if (dend < destString.length) {
            destString.substring(dend)
        } else {
            ""
        }

        // Returning null keeps the edit, and "" drops it. With "12/34" already entered, typing "5"
        // gives "12/345", which is too long and is dropped.
        return if (Pattern.matches(PATTERN, prefix + sourceString + sufix)) {
            null
        } else {
            ""
        }
    }
}
