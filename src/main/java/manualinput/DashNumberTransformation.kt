/*
 * Reformats input for display by removing any dashes the user typed and reinserting them at
 * positions chosen from the stripped length and whether it is all digits. The dashed builder
 * becomes the shown text and also backs DashOffsetMapping, which converts cursor positions between
 * dashed and dash-free text by counting or skipping dash indices in that builder.
 */
package manualinput

import android.text.TextUtils
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

internal class DashNumberTransformation : VisualTransformation {

    override fun filter(text: AnnotatedString): TransformedText {

        val stringBuilder = StringBuilder()
        text.forEach { char ->
            if (char != '-') {
                stringBuilder.append(char)
            }
        }

        val stringBuilderWithDashes = StringBuilder(stringBuilder)

        // Branches are tried in order and the first match wins. Text with a non-digit and 6 or
        // more chars goes AB123CD to AB-123-CD, since the second insert index already counts the
        // first dash. Text with a non-digit and 3 to 5 chars gets one dash after two. Eight digits
        // become 1234-5678, seven become 1-234-567, and five or six become 123-45 or 123-456.
        // Shorter digit strings stay as typed.
        if (!TextUtils.isDigitsOnly(stringBuilder) && stringBuilder.length >= 6) {
            stringBuilderWithDashes.insert(2, '-')
            stringBuilderWithDashes.insert(6, '-')
        } else if (!TextUtils.isDigitsOnly(stringBuilder) && stringBuilder.length > 2) {
            stringBuilderWithDashes.insert(2, '-')
        } else if (stringBuilder.length == 8) {
            stringBuilderWithDashes.insert(4, '-')
        } else if (stringBuilder.length == 7) {
            stringBuilderWithDashes.insert(1, '-')
            stringBuilderWithDashes.insert(5, '-')
        } else if (stringBuilder.length > 4) {
            stringBuilderWithDashes.insert(3, '-')
        }

        return TransformedText(
            text = buildAnnotatedString { append(stringBuilderWithDashes.toString()) },
            offsetMapping = DashOffsetMapping(stringBuilderWithDashes, transformation = this)
        )
    }

    private fun Char.isDash() = this == '-'

    private class DashOffsetMapping(
        private val builder: StringBuilder,
        private val transformation: DashNumberTransformation
    ) : OffsetMapping {

        // Subtracts the dashes placed before the offset.
        override fun transformedToOriginal(offset: Int): Int {
            // Example: in 1-234-567 the dashes are at 1 and 5, so transformed offset 6 maps to 6 -
            // 2 = 4.
            val dashes = builder
                .mapIndexed { index, char ->
                    if (with(transformation) { char.isDash() }) index else null
                }
                .filterNotNull()

            var nonNegativeOffset = 0
            if (dashes.isNotEmpty()) {
                dashes.forEach { dash -> if (dash < offset) nonNegativeOffset += 1 }
            }

            return offset - nonNegativeOffset
        }

        // Maps the offset to the position after the matching non-dash character, skipping a dash there.
        override fun originalToTransformed(offset: Int): Int {
            // Collects the end position of each non-dash character with 0 in front, so index n is
            // where the cursor goes after n original characters. For 1-234-567 that is
            // [0,1,3,4,5,7,8,9], and offset 1 lands on the dash at 1 and returns 2.
            val dashes = builder
                .mapIndexed { index, char ->
                    if (with(transformation) { char.isDash() }) null else index
                }
                .filterNotNull()
                .map {
                    it + 1
                }

            val nonNegativeOffset = listOf(0) + dashes

            // Offsets past the last character clamp to the end of the dashed text.
            if (offset >= nonNegativeOffset.size) return builder.length

            val correctOffset = nonNegativeOffset[offset]
            if (builder.isNotEmpty() && correctOffset < builder.length) {
                if (with(transformation) { builder[correctOffset].isDash() }) {
                    return correctOffset + 1
                }
            }

            return correctOffset
        }
    }
}
