package modifiers

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/**
 * Names a screen's root for UI tests and screen tracking.
 */
fun Modifier.screenTag(tag: String): Modifier = testTag(tag)
