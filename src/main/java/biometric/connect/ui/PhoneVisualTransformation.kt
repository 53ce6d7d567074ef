/*
 * Shows a phone field's raw digits in the "+0 000 000-00-00" shape. The inputmask Mask builds the
 * displayed text, and a hand-written range table moves the cursor. The table covers at most eleven
 * digits.
 */
package biometric.connect.ui

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import com.redmadrobot.inputmask.helper.Mask
import com.redmadrobot.inputmask.model.CaretString

internal object PhoneVisualTransformation : VisualTransformation {
    // Maps cursor offsets between the raw digits and the "+0 000 000-00-00" text
    private val offsetMapping: OffsetMapping = object : OffsetMapping {
        // Each range adds the count of mask characters placed before that digit. Offset 4 maps to
        // 4 + 3 = 7, just after "+0 000 ", and offset 11 or more maps to the full length of 16.
        override fun originalToTransformed(offset: Int): Int {
            return when {
                offset == 0 -> 0
                offset <= 3 -> offset + 2
                offset <= 6 -> offset + 3
                offset <= 8 -> offset + 4
                offset <= 10 -> offset + 5
                else -> 16
            }
        }

        // The inverse table subtracts the same counts. Display offset 7 maps back to 7 - 3 = 4,
        // and any position past 15 maps to all eleven digits.
        override fun transformedToOriginal(offset: Int): Int {
            return when {
                offset <= 2 -> 0
                offset <= 5 -> offset - 2
                offset <= 9 -> offset - 3
                offset <= 12 -> offset - 4
                offset <= 15 -> offset - 5
                else -> 11
            }
        }
    }

    override fun filter(text: AnnotatedString): TransformedText {
        return formatPhoneNumber(text.text)
    }

    private fun formatPhoneNumber(text: String): TransformedText {
        // Empty input skips the mask, and the mapping sends offset 0 to 0 for it.
        val result = if (text.isEmpty()) {
            ""
        } else {
            val mask = Mask("+[0] [000] [000]-[00]-[00]")
            mask.apply(
                CaretString(
                    text,
                    text.length,
                    CaretString.CaretGravity.FORWARD(true),
                ),
            ).formattedText.string
        }

        return TransformedText(AnnotatedString(result), offsetMapping)
    }
}
