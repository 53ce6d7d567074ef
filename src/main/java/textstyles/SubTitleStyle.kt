package textstyles

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.config.DesignSystem

/** The design system's subtitle text (the ride's top bar pills). */
@Composable
fun subTitleStyle(): TextStyle = DesignSystem.typography.subtitle1
