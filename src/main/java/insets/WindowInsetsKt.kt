package insets

import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.ui.platform.AbstractComposeView

/**
 * With [consume] false the window insets pass through the view to its Compose content, whose
 * modifiers (statusBarsPadding, navigationBarsPadding) apply them.
 */
fun AbstractComposeView.wrapWIndowInsets(consume: Boolean) {
    consumeWindowInsets = consume
}
