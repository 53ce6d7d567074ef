package app.cardinput

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/**
 * The card number in groups of four, the rest of the mask in [maskColor]: 16 digits, or 19 for
 * a long (MIR) number, like the expiry and CVV transformations beside it.
 */
class CardNumberVisualTransformation(
    private val maskColor: Color,
    private val isLongNumber: Boolean,
) : VisualTransformation {

    override fun filter(text: AnnotatedString): TransformedText {
        val mask = if (isLongNumber) "0000 0000 0000 0000 000" else "0000 0000 0000 0000"
        val digits = text.text.take(mask.count { it == '0' })
        val shown = buildAnnotatedString {
            digits.forEachIndexed { i, c ->
                if (i > 0 && i % 4 == 0) append(' ')
                append(c)
            }
            pushStyle(SpanStyle(color = maskColor))
            append(mask.drop(length))
        }
        return TransformedText(shown, object : OffsetMapping {
            override fun originalToTransformed(offset: Int): Int {
                val o = offset.coerceAtMost(digits.length)
                return o + (if (o > 0) (o - 1) / 4 else 0)
            }

            override fun transformedToOriginal(offset: Int): Int =
                (offset - offset / 5).coerceIn(0, digits.length)
        })
    }
}
