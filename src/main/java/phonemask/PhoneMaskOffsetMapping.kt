package phonemask

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping

class PhoneMaskOffsetMapping internal constructor(
    private val transformation: PhoneMaskTransformation.Transformation,
    private val text: AnnotatedString,
) : OffsetMapping {
    override fun transformedToOriginal(offset: Int): Int {

        // Offsets beyond the original text clamp to its end instead of indexing the list.
        if (offset > text.length) return text.length
        return transformation.transformedToOriginal[offset]
    }

    override fun originalToTransformed(offset: Int): Int {
        // No clamping here; offset must fall within the list built in transform.
        return transformation.originalToTransformed[offset]

    }
}
