package phonemask

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping

class PhoneMaskOffsetMapping internal constructor(
    private val transformation: PhoneMaskTransformation.Transformation,
    private val text: AnnotatedString,
) : OffsetMapping {
    override fun transformedToOriginal(offset: Int): Int {

        // Offsets beyond the original text or the list clamp to the text end instead of indexing the list.
        if (offset > text.length || offset >= transformation.transformedToOriginal.size) return text.length
        return transformation.transformedToOriginal[offset]
    }

    override fun originalToTransformed(offset: Int): Int {
        // Offsets beyond the list built in transform clamp to its last entry.
        if (offset >= transformation.originalToTransformed.size) {
            return transformation.originalToTransformed.lastOrNull() ?: 0
        }
        return transformation.originalToTransformed[offset]

    }
}
