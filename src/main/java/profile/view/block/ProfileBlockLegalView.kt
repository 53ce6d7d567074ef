/*
 * Renders the profile's legal section: a title, a rounded card of document links, then separate
 * delete-account and logout rows. Every row is built by legalButton, which gives each one the same
 * layout: text filling the width, a trailing icon and a ripple over the whole row. Two of the
 * links are toggled by flags on ProfileItem.Legal. The dividers are placed so that each one sits
 * between two visible rows, whichever flags are set. Each row only forwards its click to the
 * matching callback, and the block holds no state of its own.
 */
package profile.view.block

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.profile4.ProfileItem
import app.resources.R
import modifier2.testId
import modifiers.rippleClickable
import app.ui.topbar.HorizontalDivider

@Composable
fun profileLegalBlock(
    modifier: Modifier = Modifier,
    legalBlock: ProfileItem.Legal,
    onAdNotificationConsentClicked: () -> Unit,
    onAccessionAgreementClicked: () -> Unit,
    onPrivacyPolicyClicked: () -> Unit,
    onTransportRulesClicked: () -> Unit,
    onDeleteAccountClicked: () -> Unit,
    onLogoutClicked: () -> Unit
) {
    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        Text(
            text = stringResource(R.string.profile_legal_title),
            modifier = Modifier
                .padding(horizontal = DesignSystem.dimens.spacing.medium)
                .padding(top = DesignSystem.dimens.spacing.small),
            color = DesignSystem.colors.text.primary,
            style = DesignSystem.typography.title
        )
        // Card with the document links
        Column(
            modifier = Modifier
                .padding(top = DesignSystem.dimens.spacing.small)
                .padding(horizontal = DesignSystem.dimens.spacing.medium)
                .clip(DesignSystem.shapes.rounded.medium)
                .background(DesignSystem.colors.background.surface)
        ) {
            // The consent row carries its divider inside the same if, so when the flag is off no
            // stray divider is left above the accession agreement row.
            if (legalBlock.isAddNotificationConsentEnabled) {
                legalButton(
                    text = stringResource(R.string.profile_ad_notification_consent),
                    iconId = DesignSystem.icons.regular.common.arrowRight,
                    onClick = onAdNotificationConsentClicked
                )
                HorizontalDivider()
            }
            legalButton(
                text = stringResource(R.string.profile_accession_agreement),
                iconId = DesignSystem.icons.regular.common.arrowRight,
                modifier = Modifier.testId("ProfileAccessionAgreementButton"),
                onClick = onAccessionAgreementClicked
            )
            HorizontalDivider()
            legalButton(
                text = stringResource(R.string.profile_privacy_policy),
                iconId = DesignSystem.icons.regular.common.arrowRight,
                modifier = Modifier.testId("ProfilePrivacyPolicyButton"),
                onClick = onPrivacyPolicyClicked
            )
            // Here the divider comes before the row instead of after it, so when transport rules
            // are disabled the privacy policy row stays last in the card with no trailing divider.
            if (legalBlock.isTransportRulesEnabled) {
                HorizontalDivider()
                legalButton(
                    text = stringResource(R.string.profile_transport_rules),
                    iconId = DesignSystem.icons.regular.common.arrowRight,
                    onClick = onTransportRulesClicked
                )
            }
        }
        // Delete account and logout sit outside the card, and each pads, clips and paints its own
        // surface background so it looks like a one-row card. Because padding comes before clip
        // and background, the spacing stays outside the rounded shape. The error colour on both
        // the text and the icon sets this row apart from the rest.
        legalButton(
            text = stringResource(R.string.profile_delete_account),
            iconId = DesignSystem.icons.regular.common.delete,
            textColor = DesignSystem.colors.error.primary,
            iconColor = DesignSystem.colors.error.primary,
            modifier = Modifier
                .testId("ProfileDeleteAccountButton")
                .padding(top = DesignSystem.dimens.spacing.large)
                .padding(horizontal = DesignSystem.dimens.spacing.medium)
                .clip(DesignSystem.shapes.rounded.medium)
                .background(DesignSystem.colors.background.surface),
            onClick = onDeleteAccountClicked
        )
        // Logout is the last row of the block, so it alone adds the small bottom spacing.
        legalButton(
            text = stringResource(R.string.profile_logout),
            iconId = DesignSystem.icons.regular.common.logout,
            modifier = Modifier
                .testId("ProfileLogoutButton")
                .padding(
                    top = DesignSystem.dimens.spacing.large,
                    bottom = DesignSystem.dimens.spacing.extraSmall
                )
                .padding(horizontal = DesignSystem.dimens.spacing.medium)
                .clip(DesignSystem.shapes.rounded.medium)
                .background(DesignSystem.colors.background.surface),
            onClick = onLogoutClicked
        )
    }
}

@Composable
private fun legalButton(
    text: String,
    iconId: Int,
    textColor: Color = DesignSystem.colors.text.primary,
    iconColor: Color = DesignSystem.colors.icon.secondary,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier, with its padding, clip and background, is applied before
    // rippleClickable. This keeps the click area and ripple inside the clipped, padded shape.
    // Putting the clickable first would let the touch area spread into the outer padding.
    Row(
        modifier = modifier
            .rippleClickable(onClick = onClick)
            .padding(DesignSystem.dimens.spacing.small),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text all the leftover width, which pushes the icon to the row's end
        // even for short labels.
        Text(
            text = text,
            color = textColor,
            modifier = Modifier.weight(1f),
            style = DesignSystem.typography.body
        )
        // The icon has no content description because the row's text already names the action.
        Icon(
            painter = painterResource(iconId),
            contentDescription = null,
            tint = iconColor,
            modifier = Modifier
        )
    }
}
