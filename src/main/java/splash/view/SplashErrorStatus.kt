/*
 * Draws the error state of the splash screen: the given message as a centered title, then a
 * primary retry button and a secondary help button that pass their clicks to the caller's
 * callbacks. The layout matches the offline view, with bottom-center alignment in a BoxScope and
 * the navigation bar inset plus design spacing. It has no scan QR action, and retry is the primary
 * button.
 */
package splash.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import ui.widgets.buttons.AlphaButton
import ui.widgets.buttons.PrimaryButton
import app.resources2.ResourceIds
import app.config.DesignSystem
import modifier2.testId

@Composable
internal fun BoxScope.showSplashError(
    text: String,
    onRefreshClick: () -> Unit,
    onHelpClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .align(Alignment.BottomCenter)
            .windowInsetsPadding(WindowInsets.navigationBars)
            .padding(
                start = DesignSystem.shapes.spacing.medium,
                end = DesignSystem.shapes.spacing.medium,
                bottom = DesignSystem.shapes.spacing.xxLarge
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // These testId strings differ from those in the offline view, so the elements of each
        // screen are told apart by their ids.
        Text(
            text = text,
            modifier = Modifier.testId("SplashTitle"),
            textAlign = TextAlign.Center,
            style = DesignSystem.typography.title.copy(color = DesignSystem.colors.text.primary)
        )
        // The title gets the xxLarge gap and the two buttons the smaller large gap, so the actions
        // read as one group under the message.
        Spacer(modifier = Modifier.height(height = DesignSystem.shapes.spacing.xxLarge))
        PrimaryButton(
            modifier = Modifier.testId("SplashRetryButton"),
            text = stringResource(ResourceIds.retry),
            onClick = onRefreshClick
        )
        Spacer(modifier = Modifier.height(height = DesignSystem.shapes.spacing.large))
        AlphaButton(
            modifier = Modifier.testId("SplashHelpButton"),
            text = stringResource(ResourceIds.help),
            onClick = onHelpClick
        )
    }
}
