package ui.compose

import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/** A screen drawn behind the system bars (SystemBarsEffect): keeps its content inside the bars' insets, tagged with the screen's name. */
fun Modifier.systemBarsConfiguration(screenName: String): Modifier = systemBarsPadding().testTag(screenName)
