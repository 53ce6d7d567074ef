package composeRuntime

import androidx.compose.runtime.Composable
import theme.AppTheme

/**
 * Root of a screen shown in a ComposeView of a Fragment or bottom sheet: the content gets the app
 * theme.
 */
@Composable
fun ComposableHost(content: @Composable () -> Unit) {
    AppTheme(content)
}
