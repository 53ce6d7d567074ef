/*
 * Masks a CVV field for display: each typed character, up to three, becomes a bullet, and the rest
 * of a three-letter placeholder follows in the mask colour. CvvOffsetMapping keeps cursor
 * positions one-to-one with the raw text.
 */
package cardinput

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class CvvVisualTransformation(
    private val maskColor: Color
) : VisualTransformation {

    override fun filter(text: AnnotatedString): TransformedText {
        return buildMaskedCvv(text, maskColor)
    }

    private fun buildMaskedCvv(
        text: AnnotatedString,
        maskColor: Color
    ): TransformedText {
        // Only the first three characters are rendered, so longer input is cut here.
        val masked = if (text.length >= 3) text.text.substring(0..2) else text.text

        val maskedCvv = buildAnnotatedString {
            repeat(masked.length) {
                append('\u25CF')
            }

            // The rest of the placeholder is shown in the mask colour
            pushStyle(SpanStyle(color = maskColor))
            // Here length is the builder's, which equals the bullet count: two typed digits give
            // two bullets plus the last placeholder letter, three characters in all.
            append("CVV".takeLast(3 - this.length))
        }

        return TransformedText(maskedCvv, CvvOffsetMapping(text))
    }

    class CvvOffsetMapping(private val text: AnnotatedString) : OffsetMapping {

        override fun originalToTransformed(offset: Int): Int {
            // Positions map unchanged, clamped to the raw text length.
            return if (offset > text.length) text.length else offset
        }

        override fun transformedToOriginal(offset: Int): Int {
            return if (offset > text.length) text.length else offset
        }
    }
}
