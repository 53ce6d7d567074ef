package designsystem

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.config.DesignSystem
import systembars.StatusBarEffect

/**
 * Colours the status and navigation bars for a full-screen Compose screen; by default both take
 * the screen's surface colour.
 */
@Composable
fun SystemBarsColors(
    statusBarColor: Color = DesignSystem.colors.background.surface,
    navigationBarColor: Color = statusBarColor,
) = StatusBarEffect(statusBarColor, navigationBarColor)
