/*
 * Stacks splash message bubbles in a column pinned to the bottom-start corner of the enclosing
 * Box, above the navigation bar inset. Each string goes with its position to
 * showSplashMessageItem, which uses that position to pick the bubble shape and animates the bubble
 * in.
 */
package splash.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.config.DesignSystem
import modifier2.testId

@Composable
internal fun BoxScope.showSplashMessages(splashMessages: List<String>) {
    Column(
        modifier = Modifier
            .align(Alignment.BottomStart)
            .windowInsetsPadding(WindowInsets.navigationBars)
            .padding(
                start = DesignSystem.shapes.spacing.medium,
                end = DesignSystem.shapes.spacing.medium,
                bottom = DesignSystem.shapes.spacing.xxLarge
            )
            .testId("SplashMessages"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The index is passed so that only the first message gets the larger rounded corners.
        splashMessages.forEachIndexed { index, it ->
            showSplashMessageItem(
                index = index,
                message = it
            )
        }
    }
}
