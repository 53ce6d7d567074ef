/*
 * Draws the profile card at the top of the menu: the shared ProfileItem header, and below it one
 * ConnectionBlock row chosen from the menu state and the restriction, highlight and premium flags.
 * A full-size clickable background Box sits behind that content and sends one MenuEvent per state,
 * so a tap on the card outside the header leads to the action matching the row shown. Both the row
 * selection and the click handler use the same priority order: verification provider, partially
 * linked CPF, restricted, syncing, highlighted premium, highlighted, regular. Keep the two in the
 * same order when adding a state, or the row and its action will disagree.
 */
package menu.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import app.config.DesignSystem
import app.menu.MenuState
import app.resources2.ResourceIds
import modifier2.testId
import modifiers.debouncedClickable
import ru.altavan.base_profile.api.entity.CyviRioState
import ru.altavan.base_verification_status.api.entity.VerificationStatus
import ru.altavan.feature_menu.impl.presentation.MenuEvent

/**
 * Row of a leading icon, a label and a trailing forward arrow, padded by the medium design
 * padding. A null colorFilter draws the leading icon with its own colours. Both images pass a null
 * contentDescription, so accessibility services treat them as decorative.
 */
@Composable
private fun ConnectionBlock(
    modifier: Modifier = Modifier,
    painter: Painter,
    colorFilter: ColorFilter? = null,
    text: String,
    size: Dp,
    maxLines: Int = 1,
) {
    Row(
        modifier = modifier.padding(DesignSystem.dimens.padding.medium),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.size(size),
            colorFilter = colorFilter,
        )
        Spacer(modifier = Modifier.width(DesignSystem.dimens.sizes.gap))
        // weight(1f) gives the label all width the two icons leave, which pins the arrow to the
        // end; text longer than maxLines is cut with an ellipsis.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            overflow = TextOverflow.Ellipsis,
            maxLines = maxLines,
            style = DesignSystem.typography.body,
        )
        Image(
            painter = painterResource(DesignSystem.icons.common.arrows.forward),
            contentDescription = null,
            modifier = Modifier.size(DesignSystem.dimens.sizes.icon),
            colorFilter = ColorFilter.tint(DesignSystem.colors.arrow.tint),
        )
    }
}

@Composable
internal fun ProfileItemWithConnectionBlock(
    state: MenuState,
    isRestricted: Boolean,
    isHighlighted: Boolean,
    isPremium: Boolean,
    isCompact: Boolean,
    modifier: Modifier,
    onEvent: (MenuEvent) -> Unit,
) {
    // True only when CPF linking is enabled but not yet done: connected=false, enabled=true gives
    // true; connected=true gives false whatever enabled is.
    val isCpfPartiallyLinked = !state.isCpfConnected && state.isCpfConnectEnabled
    // The accent background appears only when the card is highlighted and no warning state
    // applies; restricted, partially linked or verification-required cards stay on the primary
    // background even if highlighted.
    val containerColor =
        if (isRestricted || isCpfPartiallyLinked || state.verificationStatus.isVerificationRequired) {
            DesignSystem.colors.background.primary
        } else {
            if (isHighlighted) {
                DesignSystem.colors.background.accent
            } else {
                DesignSystem.colors.background.primary
            }
        }

    val isSyncing = state.cyviRioState is CyviRioState.Syncing
    // Non-null only when verification is required and the status carries a provider type, so a
    // non-null value is enough to pick the verification branch below.
    val providerType = state.verificationStatus.takeIf { it.isVerificationRequired }?.providerType

    // The background Box is matchParentSize, so it sizes to the Column and sits behind it. Its
    // click covers the whole card. ProfileItem has its own onClick, which sends Clear (the profile).
    Box(
        modifier = modifier,
    ) {
        // Clickable background stretched behind the content
        Box(
            modifier = Modifier
                .matchParentSize()
                .clip(DesignSystem.shapes.rounded.large)
                .debouncedClickable(onClick = {
                    if (providerType != null) {
                        // Any required provider wins over every other state, matching the first
                        // branches of the when below.
                        onEvent(MenuEvent.Verification(providerType))
                    } else {
                        if (isCpfPartiallyLinked) {
                            onEvent(MenuEvent.Support)
                        } else if (isRestricted) {
                            onEvent(MenuEvent.CyviRioStatus)
                        } else if (isSyncing) {
                            // Syncing sends CyviRioDeeplink, the same event as highlighted premium.
                            onEvent(MenuEvent.CyviRioDeeplink)
                        } else if (isHighlighted && isPremium) {
                            onEvent(MenuEvent.CyviRioDeeplink)
                        } else if (isHighlighted && !isPremium) {
                            // Highlighted non-premium and the default case both send MelsaLio.
                            onEvent(MenuEvent.MelsaLio)
                        } else {
                            onEvent(MenuEvent.MelsaLio)
                        }
                    }
                })
                .background(containerColor, DesignSystem.shapes.rounded.large),
        )

        Column {
            // A null profile yields empty phone and photo strings. isVerified is true if the
            // profile lists any verifier, CPF is both connected and enabled, or the verification
            // status reports verified; with a null profile the first test compares null to true
            // and is false.
            ProfileItem(
                modifier = Modifier.testId("MenuProfileButton"),
                phone = state.profile?.phoneNumber.orEmpty(),
                relativePhotoUrl = state.profile?.relativePhotoUrl.orEmpty(),
                subscriptionType = state.activeSubscriptionType,
                isSubscriptionFrozen = state.isSubscriptionFrozen,
                isVerified = state.profile?.verifiedBy?.isNotEmpty() == true ||
                    (state.isCpfConnected && state.isCpfConnectEnabled) ||
                    state.verificationStatus.isVerified,
                isMtsConnected = state.cyviRioState is CyviRioState.Connected,
                isShowBadge = state.isShowUserRatingBadge,
                onClick = {
                    onEvent(MenuEvent.Clear)
                },
            )

            // Exactly one row is drawn; the first matching branch wins, so a verification provider
            // hides the restricted or syncing rows even when those flags are also set.
            when {
                providerType == VerificationStatus.ProviderType.BiometricKz -> {
                    ConnectionBlock(
                        painter = painterResource(DesignSystem.icons.common.verification.document),
                        colorFilter = ColorFilter.tint(DesignSystem.colors.icon.primary),
                        text = stringResource(ResourceIds.bribeZaKz),
                        size = DesignSystem.dimens.sizes.icon,
                    )
                }
                // This label alone is allowed two lines before ellipsis.
                providerType == VerificationStatus.ProviderType.EMongolia -> {
                    ConnectionBlock(
                        painter = painterResource(DesignSystem.icons.common.verification.document),
                        colorFilter = ColorFilter.tint(DesignSystem.colors.icon.primary),
                        text = stringResource(ResourceIds.connectEMongolia),
                        size = DesignSystem.dimens.sizes.icon,
                        maxLines = 2
                    )
                }
                providerType == VerificationStatus.ProviderType.Max -> {
                    ConnectionBlock(
                        painter = painterResource(DesignSystem.icons.status.max),
                        colorFilter = ColorFilter.tint(DesignSystem.colors.icon.primary),
                        text = stringResource(ResourceIds.connectMax),
                        size = DesignSystem.dimens.sizes.icon,
                    )
                }
                isCpfPartiallyLinked -> {
                    ConnectionBlock(
                        painter = painterResource(DesignSystem.icons.common.verification.document),
                        colorFilter = ColorFilter.tint(DesignSystem.colors.icon.primary),
                        text = stringResource(ResourceIds.calneFen),
                        size = DesignSystem.dimens.sizes.icon,
                    )
                }
                // No colorFilter is given from here on, so the status icons keep their own colours
                // and are not tinted with the primary icon colour.
                isRestricted -> {
                    ConnectionBlock(
                        painter = painterResource(DesignSystem.icons.status.restricted),
                        text = stringResource(ResourceIds.restricted),
                        size = DesignSystem.dimens.sizes.icon,
                    )
                }
                // The syncing and highlight rows use the smaller icon size, unlike the
                // verification, CPF and restricted rows above.
                isSyncing -> {
                    ConnectionBlock(
                        painter = painterResource(DesignSystem.icons.status.info),
                        text = stringResource(ResourceIds.syncing),
                        size = DesignSystem.dimens.sizes.smallIcon,
                    )
                }
                isHighlighted && isPremium -> {
                    ConnectionBlock(
                        painter = painterResource(DesignSystem.icons.status.info),
                        text = stringResource(ResourceIds.highlightedPremium),
                        size = DesignSystem.dimens.sizes.smallIcon,
                    )
                }
                isHighlighted && !isPremium -> {
                    ConnectionBlock(
                        painter = painterResource(DesignSystem.icons.status.info),
                        text = stringResource(ResourceIds.highlighted),
                        size = DesignSystem.dimens.sizes.smallIcon,
                    )
                }
                else -> {
                    ConnectionBlock(
                        painter = painterResource(DesignSystem.icons.status.info),
                        text = stringResource(ResourceIds.regular),
                        size = DesignSystem.dimens.sizes.smallIcon,
                    )
                }
            }
        }
    }
}
