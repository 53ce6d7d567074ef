package modifiers

import androidx.compose.ui.Modifier
import androidx.compose.foundation.clickable
import androidx.compose.ui.platform.testTag

/**
 * Names a screen's root for UI tests and screen tracking.
 */
fun Modifier.screenTag(tag: String): Modifier = testTag(tag)

/**
 * Names a view for UI tests; the same tag as [screenTag], under the name the sheets' views use.
 */
fun Modifier.semanticsTag(tag: String): Modifier = testTag(tag)

/**
 * A click with the theme's ripple.
 */
fun Modifier.rippleClickable(onClick: () -> Unit): Modifier = clickable(onClick = onClick)
