/*
 * Renders a debug-menu card of fixed rows, each turning a tap into one DebugMenuAction passed to
 * onEvent. DesignSystemContent stacks a headline and seven rows in a rounded Column, and
 * DesignSystemItem draws one row as a title, a weighted spacer and a trailing chevron. No state is
 * held, and every action leaves through the caller's callback.
 */
package debugmenu.presentation

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.ui.modifier.appClickable
import app.resources2.ResourceIds
import telvofen.DebugMenuAction

/**
 * The modifier styles only the outer Column; each row builds a fresh Modifier, so the caller's
 * padding or size does not reach the rows.
 */
@Composable
internal fun DesignSystemContent(
    modifier: Modifier = Modifier,
    onEvent: (DebugMenuAction) -> Unit
) {
    Column(
        modifier = modifier.background(
            color = DesignSystem.colors.background.primary,
            shape = DesignSystem.shapes.rounded.medium
        ),
        horizontalAlignment = Alignment.Start
    ) {
        // The two padding calls add up to medium on both sides and medium on top, with no bottom
        // padding, so the first row sits right below the headline.
        Text(
            text = stringResource(ResourceIds.designSystemTitle),
            modifier = Modifier
                .padding(horizontal = DesignSystem.spacing.content.medium)
                .padding(top = DesignSystem.spacing.content.medium),
            style = DesignSystem.typography.headline
        )
        DesignSystemItem(
            title = stringResource(ResourceIds.partnerBannerTitle),
            onClick = { onEvent(DebugMenuAction.OnPartnerBannerClick) }
        )
        DesignSystemItem(
            title = stringResource(ResourceIds.boostBannerTitle),
            onClick = { onEvent(DebugMenuAction.OnBoostBannerClicked) }
        )
        DesignSystemItem(
            title = stringResource(ResourceIds.connectVerificationProviderTitle),
            onClick = { onEvent(DebugMenuAction.OnConnectVerificationProviderClicked) }
        )
        DesignSystemItem(
            title = stringResource(ResourceIds.legalTitle),
            onClick = { onEvent(DebugMenuAction.OnLegalClick) }
        )
        DesignSystemItem(
            title = stringResource(ResourceIds.cpfConnectTitle),
            onClick = { onEvent(DebugMenuAction.OnCpfConnectClicked) }
        )
        DesignSystemItem(
            title = stringResource(ResourceIds.initObserversTitle),
            onClick = { onEvent(DebugMenuAction.OnInitObservers) }
        )
        // Only the last row gets bottom padding; it comes before the row's appClickable in the
        // chain, so this gap lies outside the tappable area.
        DesignSystemItem(
            modifier = Modifier.padding(bottom = DesignSystem.spacing.content.medium),
            title = stringResource(ResourceIds.cardChangedTitle),
            onClick = { onEvent(DebugMenuAction.OnCardChanged) }
        )
    }
}

@Composable
internal fun DesignSystemItem(
    modifier: Modifier = Modifier,
    title: String,
    onClick: () -> Unit
) {
    // The inner padding follows appClickable, so it stays inside the tappable region and taps on
    // the spacing still fire onClick.
    Row(
        modifier = modifier
            .appClickable { onClick() }
            .padding(
                horizontal = DesignSystem.spacing.content.medium,
                vertical = DesignSystem.spacing.content.small
            )
    ) {
        Text(
            text = title,
            style = DesignSystem.typography.body
        )
        // weight(1f) takes all leftover width in the Row, pushing the chevron to the end edge
        // whatever the title's length.
        Spacer(modifier = Modifier.weight(1f))
        // A null contentDescription leaves the chevron out of accessibility, so screen readers
        // announce only the title.
        Image(
            painter = painterResource(DesignSystem.icons.outline.size24.chevronRight),
            contentDescription = null
        )
    }
}
