package ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle

/** The regular text style of a tile's second line (the tariff tiles' price line). */
@Composable
fun fontStyle(): TextStyle = body2Style()
