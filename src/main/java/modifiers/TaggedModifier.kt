package modifiers

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/** [modifier] with the test tag [tag], by which UI tests find the element. */
fun modifier(modifier: Modifier, tag: String): Modifier = modifier.testTag(tag)
