/*
 * Draws the offline state of the splash screen: a centered title, then three stacked buttons for
 * scan QR, retry and help. Each button passes its click to a callback from the caller. The column
 * sits at the bottom center of the enclosing BoxScope and is lifted above the navigation bar inset
 * before the side and bottom padding is added. It keeps no state of its own, so the caller decides
 * what every click does.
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

/**
 * This can only be called inside a Box, because align comes from BoxScope.
 */
@Composable
internal fun BoxScope.showOfflineSplash(
    text: String,
    onScanQrClick: () -> Unit,
    onRefreshClick: () -> Unit,
    onHelpClick: () -> Unit,
) {
    // windowInsetsPadding comes before padding, so the design spacing is added on top of the
    // navigation bar height instead of overlapping it.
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
        Text(
            text = text,
            modifier = Modifier.testId("OfflineSplashTitle"),
            textAlign = TextAlign.Center,
            style = DesignSystem.typography.title.copy(color = DesignSystem.colors.text.primary)
        )
        // The larger xxLarge gap sets the title apart from the buttons, and the buttons are spaced
        // with the smaller large step.
        Spacer(modifier = Modifier.height(height = DesignSystem.shapes.spacing.xxLarge))
        // Scan QR is the primary-styled action here, with retry and help below it as alpha
        // buttons.
        PrimaryButton(
            text = stringResource(ResourceIds.scanQr),
            onClick = onScanQrClick
        )
        Spacer(modifier = Modifier.height(height = DesignSystem.shapes.spacing.large))
        AlphaButton(
            modifier = Modifier.testId("OfflineSplashRetryButton"),
            text = stringResource(ResourceIds.retry),
            onClick = onRefreshClick
        )
        Spacer(modifier = Modifier.height(height = DesignSystem.shapes.spacing.large))
        AlphaButton(
            modifier = Modifier.testId("OfflineSplashHelpButton"),
            text = stringResource(ResourceIds.help),
            onClick = onHelpClick
        )
    }
}
