/*
 * Shows a card-number field's raw digits as groups of four separated by spaces. The inputmask Mask
 * builds the displayed text, while a fixed arithmetic mapping moves the cursor between the raw and
 * spaced text.
 */
package biometric.connect.ui

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import com.redmadrobot.inputmask.helper.Mask
import com.redmadrobot.inputmask.model.CaretString
import kotlin.math.min

internal object CardNumberVisualTransformation : VisualTransformation {
    // Maps cursor offsets between the raw digits and the text with a space after every four digits
    private val offsetMapping: OffsetMapping = object : OffsetMapping {
        // One space is added per completed group, so offset 8 maps to 8 + 2 = 10, just after "0000
        // 0000 ". The cap of 14 is the length of twelve digits plus two spaces.
        override fun originalToTransformed(offset: Int): Int = min(offset + (offset / 4), 14)
        // A space follows every four digits, so each five displayed characters hold one space.
        // Offset 10 maps back to 10 - 2 = 8.
        override fun transformedToOriginal(offset: Int): Int = offset - (offset / 5)
    }

    override fun filter(text: AnnotatedString): TransformedText {
        return formatCardNumber(text.text)
    }

    private fun formatCardNumber(text: String): TransformedText {
        val trimmedText = text
        val length = trimmedText.length
        // Three groups of four digits match the 14-character cap in the offset mapping.
        val mask = Mask("[0000] [0000] [0000]")
        val result = mask.apply(
            CaretString(
                trimmedText,
                length,
                CaretString.CaretGravity.FORWARD(true),
            ),
        ).formattedText

        // Only the formatted string is kept, and the caret position the mask returns is dropped.
        return TransformedText(AnnotatedString(result.string), offsetMapping)
    }
}
