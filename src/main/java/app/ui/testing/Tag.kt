package app.ui.testing

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/**
 * Names a view for UI tests by its label.
 */
fun Modifier.tag(label: String): Modifier = testTag(label)
