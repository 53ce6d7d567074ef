package uikit

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/** Names the element for UI tests and accessibility tooling, as Compose's testTag does. */
fun Modifier.semanticTag(tag: String): Modifier = testTag(tag)
