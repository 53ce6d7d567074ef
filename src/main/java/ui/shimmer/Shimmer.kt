package ui.shimmer

import androidx.compose.ui.Modifier
import modifier2.testId

/** Marks a loading layout whose parts shimmer, under the given test tag. */
fun Modifier.shimmer(tag: String): Modifier = testId(tag)
