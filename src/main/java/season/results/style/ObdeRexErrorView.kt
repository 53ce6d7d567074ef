/*
 * Shows a centered error screen with a title, a secondary message and a retry button, stacked top
 * to bottom. ObdeRexErrorView owns the layout. It turns a tap on the private RetryButton into
 * ObdeRexEvent.Refresh and passes that to onEvent, so the caller decides what refreshing means.
 * Only RetryButton reads LocalStyle, for its fill color; the texts use fixed DesignSystem colors.
 */
package season.results.style

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.config.DesignSystem
import app.obderex.ResourceIds
import app.ixriren.ObdeRexEvent
import app.ui.modifier.clickableWithRipple

@Composable
private fun RetryButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val style = LocalStyle.current
    // Clipping comes before background and clickableWithRipple, so the fill and the ripple both
    // take the rounded shape. Padding comes last, so it adds space around the label inside the
    // clickable area.
    Box(
        modifier = modifier
            .height(DesignSystem.dimens.sizes.button)
            .clip(DesignSystem.shapes.rounded.medium)
            .background(style.colors.button)
            .clickableWithRipple(onClick = onClick)
            .padding(horizontal = DesignSystem.dimens.spacings.small),
    ) {
        Text(
            text = stringResource(ResourceIds.Strings.retry),
            modifier = Modifier.align(Alignment.Center),
            color = DesignSystem.colors.text.primary,
            style = DesignSystem.typography.button,
        )
    }
}

@Composable
internal fun ObdeRexErrorView(
    onEvent: (ObdeRexEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // fillMaxSize with Arrangement.Center keeps the three children together as a group in the
    // middle of whatever space the caller gives.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = DesignSystem.dimens.spacings.medium),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(ResourceIds.Strings.header),
            color = DesignSystem.colors.text.primary,
            textAlign = TextAlign.Center,
            style = DesignSystem.typography.title,
        )
        Text(
            text = stringResource(ResourceIds.Strings.footer),
            modifier = Modifier.padding(top = DesignSystem.dimens.spacings.small),
            color = DesignSystem.colors.text.secondary,
            textAlign = TextAlign.Center,
            style = DesignSystem.typography.body,
        )
        // Each tap sends a new Refresh event, and the button keeps no state of its own.
        RetryButton(
            onClick = { onEvent(ObdeRexEvent.Refresh) },
            modifier = Modifier.padding(top = DesignSystem.dimens.spacings.large),
        )
    }
}
