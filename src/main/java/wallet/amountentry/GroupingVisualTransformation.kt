package wallet.amountentry

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class GroupingVisualTransformation : VisualTransformation {
    companion object {
        // Digit group size
        private const val GROUP_SIZE = 3

        // Space char
        private const val SPACE = " "

        // LEFT-TO-RIGHT MARK (U+200E)
        private const val LRM = '\u200E'
        /**
         * Left-to-right marks around the space keep digit groups in left-to-right order even in a
         * right-to-left layout. The separator is three characters long.
         */
        private val invisiblegroupSeparatorWrapper = "$LRM$SPACE$LRM"
    }

    /**
     * Each list has one entry per offset, so it is one longer than its text and the end-of-text
     * cursor maps too.
     */
    private data class Transformation(
        val formatted: AnnotatedString,
        val originalToTransformed: List<Int>,
        val transformedToOriginal: List<Int>,
    )

    /**
     * Map offsets for formatted <-> original strings.
     *
     * @property transformation Precomputed lists for O(1) mapping.
     */
    private class GroupingOffsetMapping(
        private val transformation: Transformation,
    ) : OffsetMapping {
        /**
         * Offsets are clamped to the list, so a cursor past either end maps to the first or last
         * entry instead of throwing.
         */
        override fun originalToTransformed(offset: Int): Int = transformation.originalToTransformed[offset.coerceIn(0, transformation.originalToTransformed.lastIndex)]
        override fun transformedToOriginal(offset: Int): Int = transformation.transformedToOriginal[offset.coerceIn(0, transformation.transformedToOriginal.lastIndex)]
    }

    private fun format(original: AnnotatedString): Transformation {
        val raw = original.text
        val builder = StringBuilder()
        val originalToTransformed = mutableListOf<Int>()
        val transformedToOriginal = mutableListOf<Int>()

        // The first group takes the remainder, so that all following groups are full
        val firstGroupSize = if (raw.length % GROUP_SIZE == 0) GROUP_SIZE else raw.length % GROUP_SIZE

        // For "12345", originalToTransformed ends as [0, 1, 5, 6, 7, 8]. Digits after the
        // separator shift by its three characters.
        raw.forEachIndexed { index, ch ->
            originalToTransformed.add(builder.length)
            builder.append(ch)
            transformedToOriginal.add(index)

            val positionFromStart = index + 1

            // Group separator logic
            // For amounts not longer than GROUP_SIZE: no separators at all (e.g., 5, 50, 500)
            // For amounts with complete groups: separators at every GROUP_SIZE from left
            // For amounts with partial first group: first separator after firstGroupSize,
            // then every GROUP_SIZE from left aligned to that position

            val shouldInsertSeparator = when {
                positionFromStart == firstGroupSize -> true // First separator after first group
                positionFromStart > firstGroupSize -> (positionFromStart - firstGroupSize) % GROUP_SIZE == 0
                else -> false
            }

            // Never after the last digit, so the shown text doesn't end in a separator.
            if (shouldInsertSeparator && index != raw.lastIndex) {
                builder.append(invisiblegroupSeparatorWrapper)
                // One entry per inserted character keeps transformedToOriginal in step with the
                // formatted text.
                repeat(invisiblegroupSeparatorWrapper.length) {
                    transformedToOriginal.add(index + 1)
                }
            }
        }

        // Map end of input
        originalToTransformed.add(builder.length)
        transformedToOriginal.add(raw.length.coerceAtLeast(0))

        val formatted = AnnotatedString(builder.toString())
        return Transformation(formatted, originalToTransformed, transformedToOriginal)
    }

    override fun filter(text: AnnotatedString): TransformedText {
        val transformation = format(text)
        val mapping = GroupingOffsetMapping(transformation)
        val formatted = transformation.formatted

        return TransformedText(
            text = formatted,
            offsetMapping = mapping,
        )
    }
}
