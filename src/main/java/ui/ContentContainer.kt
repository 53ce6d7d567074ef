package ui

import androidx.compose.runtime.Composable
import theme.AppTheme

/**
 * Hosts a fragment's Compose screen: wraps it in the app theme, as the other container fragments
 * do with `AppTheme { ... }`.
 */
@Composable
fun ContentContainer(content: @Composable () -> Unit) {
    AppTheme {
        content()
    }
}
