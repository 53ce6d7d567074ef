/*
 * Formats phone input for display by feeding each digit of the raw text into a libphonenumber
 * as-you-type formatter for the given country and showing the last result. Two offset lists built
 * from that result let PhoneMaskOffsetMapping move the cursor between raw and formatted text. When
 * allowed, the rest of maskNumber is drawn after the text in maskColor.
 */
package phonemask

import android.telephony.PhoneNumberUtils
import android.text.Selection
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import com.google.i18n.phonenumbers.AsYouTypeFormatter
import com.google.i18n.phonenumbers.PhoneNumberUtil

class PhoneMaskTransformation(
    countryCode: String,
    private val maskColor: Color,
    private val maskNumber: String
) : VisualTransformation {

    /**
     * One formatter is reused by every filter call, and transform clears it first so no digits
     * carry over between calls.
     */
    private val metadata: AsYouTypeFormatter = PhoneNumberUtil.getInstance().getAsYouTypeFormatter(countryCode)

    private fun formatChar(char: Char, hasCursor: Boolean): String {
        return if (hasCursor) metadata.inputDigitAndRememberPosition(char)!! else metadata.inputDigit(char)!!
    }

    private fun transform(source: CharSequence, cursor: Int): Transformation {
        metadata.clear()

        var formatted: String? = null
        var nextChar = '\u0000'
        val leftCursor = cursor - 1
        var hasCursor = false
        var sourceIndex = 0

        // Each digit waits in nextChar until the next digit or the loop end, so the last digit at
        // or before cursor-1 is fed with the remembered position.
        while (sourceIndex < source.length) {
            val char = source[sourceIndex]
            val isPhoneDigit = PhoneNumberUtils.isNonSeparator(char)

            // Feed the previous digit once the next one is found
            if (isPhoneDigit && nextChar != '\u0000') {
                formatted = formatChar(nextChar, hasCursor)
                hasCursor = false
            }

            // Add the typed character as the next search target
            if (isPhoneDigit) {
                nextChar = char
            }

            // The cursor stands right after this character
            if (sourceIndex == leftCursor) {
                hasCursor = true
            }
            sourceIndex++
        }

        // Process the remaining character
        if (nextChar != '\u0000') {
            formatted = formatChar(nextChar, hasCursor)
        }

        // Creates the offset maps
        val originalToTransformed = mutableListOf<Int>()
        val transformedToOriginal = mutableListOf<Int>()

        var sourceCount = 0
        var formattedCount = 0

        if (formatted != null) {
            for (formattedChar in formatted) {
                if (!PhoneNumberUtils.isNonSeparator(formattedChar)) {
                    formattedCount++
                } else {
                    originalToTransformed += sourceCount
                }
                // Example: formatted "12 3" gives originalToTransformed [0,1,3,4] and
                // transformedToOriginal [0,1,1,2,3] once the trailing entries are added.
                transformedToOriginal += sourceCount - formattedCount
                sourceCount++
            }
        }

        // Map the position after the last character
        originalToTransformed += originalToTransformed.maxOrNull()?.plus(1) ?: 0
        transformedToOriginal += transformedToOriginal.maxOrNull()?.plus(1) ?: 0

        return Transformation(
            formatted = buildAnnotatedString {
                append(formatted.orEmpty())

                // The mask is drawn only if a separator was inserted or fewer than three
                // characters were produced, and only while the mask is at least as long as the
                // text.
                val busyLines = (formattedCount > 0
                        || (formatted?.length ?: 0) < 3)
                        && maskNumber.length >= length

                if (!busyLines) return@buildAnnotatedString

                pushStyle(SpanStyle(color = maskColor))
                // With a mask of 10 characters and 4 formatted ones, the last 6 mask characters
                // are appended.
                append(maskNumber.takeLast(maskNumber.length - length))
            },
            originalToTransformed,
            transformedToOriginal
        )
    }

    override fun filter(text: AnnotatedString): TransformedText {
        val transformation = transform(text, Selection.getSelectionEnd(text))
        return TransformedText(
            transformation.formatted ?: AnnotatedString(""),
            PhoneMaskOffsetMapping(transformation, text)
        )
    }

    /**
     * Both lists carry one extra trailing entry for the position after the last character.
     */
    internal data class Transformation(
        val formatted: AnnotatedString?,
        val originalToTransformed: List<Int>,
        val transformedToOriginal: List<Int>
    )
}
