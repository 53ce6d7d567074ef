/*
 * Renders a profile screen as a vertical stack of blocks, one for each ProfileItem in a list, and
 * turns each block's clicks and toggles into ProfileEvent values sent to a single onEvent
 * callback. renderProfileContent walks the list in order and hands each item to the private
 * renderBlock, which picks the composable for the item's subtype and wires its callbacks. No state
 * is held here: what appears comes wholly from the list, and every callback wired in this code
 * ends in onEvent. The caller-supplied userRating slot is composed only inside the UserRating
 * block.
 */
package feature.profile.view

import app.config.DesignSystem
import app.profile4.ProfileEvent
import app.profile4.ProfileItem
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import profile.view.block.IconsRow
import profile.view.block.ProfileBlockNotificationView as NotificationsView
import profile.view.block.ProfileBlockPersonalInfoView as PersonalInfo
import profile.view.block.ProfileAvatar
import profile.view.block.ProfileBlockConnectionView as ProfileConnectionView
import profile.view.block.ProfileBlockEMongoliaView as ProfileEMongoliaView
import profile.view.block.ProfileBlockUserRatingView as ProfileUserRatingBlock
import profile.view.block.SubscriptionPlan as VerificationStatus
import profile.view.block.VerificationStatusBlock
import profile.view.block.cyviRioBlock
import profile.view.block.profileLegalBlock
import profile.view.block.ProfileBlockSubscriptionsView as renderSubscriptions
import profile.view.block.ProfileBlockCpfVerificationView as showCpfVerification
import profile.view.block.ProfileBlockVerificationView as showVerifications
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

/**
 * Declared as an extension on ColumnScope, so it can only be called from inside a Column's
 * content, as renderProfileContent does. Each call emits the block for one item and passes item
 * data through unchanged; the only transformation is mapping callback arguments into ProfileEvent
 * values.
 */
@Composable
private fun ColumnScope.renderBlock(
    item: ProfileItem,
    userRating: @Composable () -> Unit,
    onEvent: (ProfileEvent) -> Unit,
) {
    // Most branches build a fixed event with no payload. The exceptions are Subscriptions, which
    // unwraps the clicked element's subscription field into SubscriptionClicked, ApplicationIcons,
    // which forwards the clicked icon, and Notifications, which forwards the new Boolean for each
    // toggle. Several subtypes reuse ProfileConnectionView and differ only in icon, alignment,
    // strings, background and event. Only CalneFen (103 by 130 dp) and BribeZa (98 by 110 dp) pass
    // iconSize, so the other connection blocks fall back to that parameter's default.
    // ConnectCyviRioRegion is the only one on the secondary background. ConnectCyviRioRegion and
    // ConnectMtsId both emit PridaViaClicked, so a handler cannot tell them apart by event alone.
    // ConnectMax uses VerificationStatusBlock with the MaxPlan constant and the item's isVerified
    // flag instead of a connection view.
    when (item) {
        is ProfileItem.Avatar ->
            ProfileAvatar(
                avatarBlock = item,
                onAvatarClicked = { onEvent(ProfileEvent.AvatarClicked) },
            )

        is ProfileItem.CpfVerification ->
            showCpfVerification(verificationBlock = item)

        is ProfileItem.Verifications ->
            showVerifications(verificationsBlock = item)

        is ProfileItem.PersonalInfo ->
            PersonalInfo(
                personalBlock = item,
                onNameClicked = { onEvent(ProfileEvent.NameClicked) },
                onLastNameClicked = { onEvent(ProfileEvent.LastNameClicked) },
                onEmailClicked = { onEvent(ProfileEvent.EmailClicked) },
                onCpfClicked = { onEvent(ProfileEvent.CpfClicked) },
            )

        is ProfileItem.CalneFen ->
            ProfileConnectionView(
                iconId = DrawableIds.cpf,
                iconAlignment = Alignment.Bottom,
                iconSize = DpSize(103.dp, 130.dp),
                title = stringResource(ResourceIds.cpfText),
                subtitle = stringResource(ResourceIds.cpfWarning),
                buttonText = stringResource(ResourceIds.cpfHint),
                backgroundColor = DesignSystem.colors.background.primary,
                onButtonClick = { onEvent(ProfileEvent.CpfConnectionClicked) },
            )
        
        is ProfileItem.ConnectEMongolia ->
            ProfileEMongoliaView(
                enabled = item.isEMongoliaRequired,
                onClick = { onEvent(ProfileEvent.EMongoliaConnectionClicked) }
            )

        is ProfileItem.Subscriptions ->
            renderSubscriptions(
                subscriptions = item.subscriptions,
                onSubscriptionClick = { subscriptionItem -> onEvent(ProfileEvent.SubscriptionClicked(subscriptionItem.subscription)) },
            )

        is ProfileItem.UserRating ->
            ProfileUserRatingBlock(userRating = userRating)

        is ProfileItem.ApplicationIcons ->
            IconsRow(
                icons = item.icons,
                onIconClick = { onEvent(ProfileEvent.ApplicationIconClick(it)) }
            )

        is ProfileItem.ConnectCyviRio ->
            ProfileConnectionView(
                iconId = DrawableIds.cyviRio,
                iconAlignment = Alignment.Bottom,
                title = stringResource(ResourceIds.cyviRioText),
                subtitle = stringResource(ResourceIds.cyviRioWarning),
                buttonText = stringResource(ResourceIds.cyviRioHint),
                backgroundColor = DesignSystem.colors.background.primary,
                onButtonClick = { onEvent(ProfileEvent.CyviRioConnectionClicked) },
            )

        is ProfileItem.ConnectCyviRioRegion ->
            ProfileConnectionView(
                iconId = DrawableIds.idConnection,
                iconAlignment = Alignment.CenterVertically,
                title = stringResource(ResourceIds.cyviRioRegionText),
                subtitle = stringResource(ResourceIds.cyviRioRegionWarning),
                buttonText = stringResource(ResourceIds.cyviRioRegionHint),
                backgroundColor = DesignSystem.colors.background.secondary,
                onButtonClick = { onEvent(ProfileEvent.PridaViaClicked) },
            )

        is ProfileItem.ConnectMtsId ->
            ProfileConnectionView(
                iconId = DrawableIds.idConnection,
                iconAlignment = Alignment.CenterVertically,
                title = stringResource(ResourceIds.mtsIdText),
                subtitle = stringResource(ResourceIds.mtsIdWarning),
                buttonText = stringResource(ResourceIds.mtsIdHint),
                backgroundColor = DesignSystem.colors.background.primary,
                onButtonClick = { onEvent(ProfileEvent.PridaViaClicked) },
            )

        is ProfileItem.ConnectMax ->
            VerificationStatusBlock(
                data = VerificationStatus.MaxPlan,
                verified = item.isVerified,
                onClick = { onEvent(ProfileEvent.MaxConnectionClicked) },
            )

        is ProfileItem.BribeZa ->
            ProfileConnectionView(
                iconId = DrawableIds.biometric,
                iconAlignment = Alignment.Bottom,
                iconSize = DpSize(98.dp, 110.dp),
                title = stringResource(ResourceIds.biometricText),
                subtitle = stringResource(ResourceIds.biometricWarning),
                buttonText = stringResource(ResourceIds.biometricHint),
                backgroundColor = DesignSystem.colors.background.primary,
                onButtonClick = { onEvent(ProfileEvent.BiometricConnectionClicked) },
            )

        is ProfileItem.Notifications ->
            NotificationsView(
                isTripNotificationsEnabled = item.isTripNotificationsEnabled,
                isPromoNotificationsEnabled = item.isPromoNotificationsEnabled,
                onPromoNotificationsChanged = { enabled ->
                    onEvent(ProfileEvent.PromotionsNotificationsToggleChanged(enabled))
                },
                onTripNotificationsChanged = { enabled ->
                    onEvent(ProfileEvent.RideNotificationsToggleChanged(enabled))
                }
            )

        is ProfileItem.CyviRio ->
            cyviRioBlock(
                cyviRioBlock = item,
                onVerificationClicked = { onEvent(ProfileEvent.CyviRioVerifyClicked) },
                onWriteToSupportClicked = { onEvent(ProfileEvent.CyviRioWriteToSupportClicked) }
            )

        is ProfileItem.Legal ->
            profileLegalBlock(
                legalBlock = item,
                onAdNotificationConsentClicked = { onEvent(ProfileEvent.AdNotificationConsentClicked) },
                onTransportRulesClicked = { onEvent(ProfileEvent.TransportRulesClicked) },
                onDeleteAccountClicked = { onEvent(ProfileEvent.DeleteAccountClicked) },
                onLogoutClicked = { onEvent(ProfileEvent.Logout) },
                onPrivacyPolicyClicked = { onEvent(ProfileEvent.PrivacyPolicyClicked) },
                onAccessionAgreementClicked = { onEvent(ProfileEvent.AccessionAgreementClicked) }
            )
    }
}

/**
 * Public entry point for the profile content. The modifier applies only to the outer Column;
 * individual blocks get none. The caller decides which blocks appear and in what order by building
 * profileBlocks, and receives every interaction through onEvent. userRating is passed through to
 * ProfileUserRatingBlock and is composed only if the list contains a UserRating item.
 */
@Composable
fun renderProfileContent(
    modifier: Modifier = Modifier,
    profileBlocks: List<ProfileItem>,
    userRating: @Composable () -> Unit,
    onEvent: (ProfileEvent) -> Unit,
) {
    // A plain Column composes every block at once, including those off screen, so long lists are
    // neither recycled nor deferred. Any scrolling has to come from the modifier the caller
    // passes.
    Column(modifier = modifier) {
        // Blocks appear in exactly the list order. An empty list yields an empty Column, and a
        // repeated item is rendered once for each occurrence, with each copy sending the same
        // events.
        profileBlocks.forEach { item ->
            renderBlock(item, userRating, onEvent)
        }
    }
}
