/*
 * Renders the referral bottom sheet. It builds localized texts from the state's argument and lays
 * them out in a centered column above a promo field. Nothing is handled here: each tap becomes a
 * ReferralEvent passed to onEvent, so the caller decides what copy, share and terms taps do. The
 * private field composable gets only the promo code, the invite link and two callbacks.
 */
package ru.altavan.feature_promocodes.impl.promo_and_referral.referral_sheet

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import components.SheetBottomSpacer
import modifiers.debouncedClickable
import modifiers.noIndicationClickable
import obrovik.ObroVikState
import app.resources2.MipmapIds
import app.resources2.ResourceIds
import app.config.DesignSystem

@Composable
fun ObroVikView(
    modifier: Modifier = Modifier,
    state: ObroVikState,
    onEvent: (ReferralEvent) -> Unit,
) {
    // pluralStringResource takes the count twice. The first picks the plural form and the second
    // fills the placeholder, so a referralValue of 3 selects the form for 3 and inserts "3" into
    // it.
    val referralHeader = pluralStringResource(
        MipmapIds.referralBonus,
        state.argument.referralValue,
        state.argument.referralValue,
    )
    // Same pattern as the header: numberOfTripsForFriend both selects the plural form and is the
    // number shown.
    val conditionCost = pluralStringResource(
        MipmapIds.referralCondition,
        state.argument.numberOfTripsForFriend,
        state.argument.numberOfTripsForFriend,
    )
    // Three format arguments fill the description in this order: the reward plural, the discount
    // as text and the trips plural. Reordering them would put values in the wrong placeholders.
    val termsText = stringResource(
        ResourceIds.referralDescription,
        referralHeader,
        state.argument.discount.toString(),
        conditionCost,
    )

    // isJet only changes which reward string is used. Both are formatted below with referralHeader
    // as their only argument.
    val restId = if (state.isJet) {
        ResourceIds.referralRewardJet
    } else {
        ResourceIds.referralReward
    }

    val promoText = stringResource(
        restId,
        referralHeader,
    )

    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The fixed spacer and the title's top padding together set the gap above the title.
        Spacer(modifier = Modifier.height(DesignSystem.dimensions.sheet.topSpacer))
        Text(
            modifier = Modifier
                .padding(horizontal = DesignSystem.dimensions.spacing.large)
                .padding(top = DesignSystem.dimensions.sheet.titleTop),
            text = termsText,
            style = DesignSystem.typography.title,
            textAlign = TextAlign.Center,
        )
        // The reward text uses a fixed 14dp top gap and narrower side padding than the title,
        // which uses spacing.large.
        Text(
            modifier = Modifier
                .padding(top = 14.dp)
                .padding(horizontal = DesignSystem.dimensions.spacing.medium),
            text = promoText,
            style = DesignSystem.typography.body,
            textAlign = TextAlign.Center,
        )
        // This underlined, link-colored text is the only element that emits OnTermAndRulesClicked.
        Text(
            modifier = Modifier
                .padding(top = 14.dp)
                .noIndicationClickable { onEvent(ReferralEvent.OnTermAndRulesClicked) },
            text = stringResource(ResourceIds.referralTermsAndRules),
            color = DesignSystem.colors.text.link,
            style = DesignSystem.typography.body.copy(textDecoration = TextDecoration.Underline),
        )
        // The promo code is shown as the field's title. inviteFriendUrl is never displayed; it
        // only decides whether the share button appears.
        PromoFieldComponent(
            modifier = Modifier
                .padding(horizontal = DesignSystem.dimensions.spacing.medium)
                .padding(vertical = DesignSystem.dimensions.spacing.medium),
            title = state.argument.promo,
            value = state.inviteFriendUrl,
            onCopyClick = { onEvent(ReferralEvent.OnCopyPromoClicked) },
            onShareClick = { onEvent(ReferralEvent.OnShareClicked) },
        )
        SheetBottomSpacer()
    }
}

/**
 * Lays out a rounded copy field that takes the free width, plus an optional share button to its
 * right.
 */
@Composable
private fun PromoFieldComponent(
    modifier: Modifier,
    title: String,
    value: String,
    onCopyClick: () -> Unit,
    onShareClick: () -> Unit,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
    ) {
        // Modifier order matters here. Background and clip share the rounded shape, so the tap
        // area follows the corners. debouncedClickable comes before padding, so the padding area
        // is tappable too.
        Row(modifier = Modifier
            .weight(1f)
            .background(
                color = DesignSystem.colors.background.secondary,
                shape = DesignSystem.shapes.rounded.medium,
            )
            .clip(DesignSystem.shapes.rounded.medium)
            .debouncedClickable(onClick = onCopyClick)
            .padding(
                horizontal = DesignSystem.dimensions.spacing.medium,
                vertical = DesignSystem.dimensions.spacing.small,
            )) {
            // weight(1f) with one line and ellipsis keeps the copy icon in view, however long the
            // code is.
            Text(
                modifier = Modifier.weight(1f),
                text = title,
                style = DesignSystem.typography.subtitle,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Spacer(modifier = Modifier.width(DesignSystem.dimensions.spacing.extraSmall))
            // The icon has its own click handler with the same onCopyClick, so tapping the icon or
            // the rest of the field triggers the same copy event.
            Image(
                painter = painterResource(DesignSystem.icons.actions.regular.copy),
                contentDescription = null,
                modifier = Modifier.debouncedClickable(withIndication = false, onClick = onCopyClick),
                colorFilter = ColorFilter.tint(DesignSystem.colors.icon.primary),
            )
        }

        // The share button is shown only when there is a link to share
        if (value.isNotBlank()) {
            Spacer(modifier = Modifier.width(DesignSystem.dimensions.spacing.extraSmall))
            // The shape is clipped before the background so the fill is rounded. The 17dp padding
            // comes after the clickable, so it enlarges the tappable square around the icon.
            Image(
                painter = painterResource(DesignSystem.icons.actions.regular.share),
                contentDescription = null,
                modifier = Modifier
                    .clip(DesignSystem.shapes.rounded.medium)
                    .background(DesignSystem.colors.background.secondary)
                    .debouncedClickable(onClick = onShareClick)
                    .padding(17.dp),
                colorFilter = ColorFilter.tint(DesignSystem.colors.icon.primary),
            )
        }
    }
}
