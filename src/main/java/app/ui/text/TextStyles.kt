package app.ui.text

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.config.DesignSystem

/** The style of a small counter drawn over an icon (days in a zone on the geofence banner). */
@Composable
fun counterTextStyle(): TextStyle = DesignSystem.typography.counter

/** The style of a banner's message text (the geofence banner on the active ride). */
@Composable
fun messageTextStyle(): TextStyle = DesignSystem.typography.body2
