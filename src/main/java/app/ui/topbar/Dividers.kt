package app.ui.topbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The full-width divider, under the name the goal sheet calls. */
@Composable
fun Divider() = HorizontalDivider()

/** The divider placed by [modifier], under the name the goal sheet calls. */
@Composable
fun DividerLine(modifier: Modifier = Modifier) = HorizontalDivider(modifier)
