/*
 * Formats raw expiry digits for display by inserting a slash after the second character and
 * filling the remaining positions of an MM/YY placeholder in the mask colour.
 * ExpiryDateOffsetMapping shifts cursor positions past the slash by one in each direction.
 */
package cardinput

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class ExpiryDateVisualTransformation(
    private val maskColor: Color
) : VisualTransformation {

    override fun filter(text: AnnotatedString): TransformedText {
        return buildMaskedExpiry(text, maskColor)
    }

    private fun buildMaskedExpiry(text: AnnotatedString, maskColor: Color): TransformedText {
        val masked = if (text.text.length >= 8) text.text.substring(0..7) else text.text

        val annotatedString = buildAnnotatedString {
            for (i in masked.indices) {
                append(masked[i])
                // Only index 1 satisfies this test, so the slash appears once, right after the
                // month.
                if (i % 2 == 1 && i < 2) {
                    append("/")
                }
            }
            val maskMmYy = "MM/YY"
            // The rest of the placeholder is shown in the mask colour
            pushStyle(SpanStyle(color = maskColor))
            // Pads with the tail of the placeholder: "1" gives "1" plus "M/YY", "12" gives "12/"
            // plus "YY", and "1225" gives "12/25" with nothing added.
            append(maskMmYy.takeLast((maskMmYy.length - length).coerceAtLeast(0)))
        }

        return TransformedText(annotatedString, ExpiryDateOffsetMapping(text))
    }

    class ExpiryDateOffsetMapping(private val text: AnnotatedString) : OffsetMapping {

        override fun originalToTransformed(offset: Int): Int {
            return when {
                offset > text.length -> text.length
                offset <= 2 -> offset
                // Raw offsets 3 to 5 sit after the slash, so each gains one.
                offset <= 5 -> offset + 1
                else -> 4
            }
        }

        override fun transformedToOriginal(offset: Int): Int {
            // Transformed offset 4 in "12/25" maps back to raw offset 3, and results never exceed
            // the raw length.
            return minOf(text.length, when {
                offset <= 2 -> offset
                else -> offset - 1
            })
        }
    }
}
