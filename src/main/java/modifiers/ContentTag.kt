package modifiers

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/** Tags the element with its content (a city's name) so that tests and accessibility tools find it. */
fun Modifier.contentTag(tag: String): Modifier = testTag(tag)
