package composewrapper

import androidx.compose.runtime.Composable
import theme.AppTheme

/**
 * Wraps a fragment's Compose screen in the app theme, as the other wallet hosts do with AppTheme.
 */
@Composable
fun ScreenWrapper(content: @Composable () -> Unit) {
    AppTheme { content() }
}
