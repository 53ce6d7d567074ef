package feature.profile.view

import app.config.DesignSystem
import app.profile4.ProfileEvent
import app.profile4.ProfileItem
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import profile.view.block.IconsRow
import profile.view.block.NotificationsView
import app.profile4.PersonalInfo
import profile.view.block.ProfileAvatar
import profile.view.block.ProfileConnectionView
import profile.view.block.ProfileEMongoliaView
import profile.view.block.ProfileUserRatingBlock
import profile.view.block.VerificationStatus
import profile.view.block.VerificationStatusBlock
import profile.view.block.cyviRioBlock
import profile.view.block.profileLegalBlock
import profile.view.block.renderSubscriptions
import profile.view.block.showCpfVerification
import profile.view.block.showVerifications
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

/**
 * The ColumnScope receiver means this can only be called inside a Column, as renderProfileContent
 * does. The block composables invoked here run with that same scope. userRating is composed only
 * by the UserRating branch; every other item ignores it.
 */
@Composable
private fun ColumnScope.renderBlock(
    item: ProfileItem,
    userRating: @Composable () -> Unit,
    onEvent: (ProfileEvent) -> Unit,
) {
    // Each ProfileItem type maps to exactly one block. The lambdas only turn taps and toggles into
    // ProfileEvent values and pass them to onEvent, so acting on them and rebuilding the item list
    // is the caller's job. Several connection rows share ProfileConnectionView and differ only in
    // icon, alignment, optional margin, texts, background colour and the event they send.
    when (item) {
        is ProfileItem.Avatar ->
            ProfileAvatar(
                profileItem = item,
                onAvatarClick = { onEvent(ProfileEvent.AvatarClicked) },
            )

        is ProfileItem.CpfVerification ->
            showCpfVerification(item = item)

        is ProfileItem.Verifications ->
            showVerifications(item = item)

        is ProfileItem.PersonalInfo ->
            PersonalInfo(
                item = item,
                onNameClick = { onEvent(ProfileEvent.NameClicked) },
                onLastNameClick = { onEvent(ProfileEvent.LastNameClicked) },
                onEmailClick = { onEvent(ProfileEvent.EmailClicked) },
                onCpfClick = { onEvent(ProfileEvent.CpfClicked) },
            )

        is ProfileItem.CalneFen ->
            ProfileConnectionView(
                icon = DrawableIds.cpf,
                plan = Alignment.Bottom,
                margin = DpSize(103.dp, 130.dp),
                text = stringResource(ResourceIds.cpfText),
                warning = stringResource(ResourceIds.cpfWarning),
                hint = stringResource(ResourceIds.cpfHint),
                geometryColor = DesignSystem.colors.background.primary,
                onClick = { onEvent(ProfileEvent.CpfConnectionClicked) },
            )
        
        is ProfileItem.ConnectEMongolia ->
            ProfileEMongoliaView(
                hintRequiredText = item.isEMongoliaRequired,
                onClick = { onEvent(ProfileEvent.EMongoliaConnectionClicked) }
            )

        is ProfileItem.Subscriptions ->
            renderSubscriptions(
                items = item.subscriptions,
                onClick = { subscriptionItem -> onEvent(ProfileEvent.SubscriptionClicked(subscriptionItem.subscription)) },
            )

        is ProfileItem.UserRating ->
            ProfileUserRatingBlock(userRating = userRating)

        is ProfileItem.ApplicationIcons ->
            IconsRow(
                icons = item.icons,
                onClick = { onEvent(ProfileEvent.ApplicationIconClick(it)) }
            )

        is ProfileItem.ConnectCyviRio ->
            ProfileConnectionView(
                icon = DrawableIds.cyviRio,
                plan = Alignment.Bottom,
                text = stringResource(ResourceIds.cyviRioText),
                warning = stringResource(ResourceIds.cyviRioWarning),
                hint = stringResource(ResourceIds.cyviRioHint),
                geometryColor = DesignSystem.colors.background.primary,
                onClick = { onEvent(ProfileEvent.CyviRioConnectionClicked) },
            )

        is ProfileItem.ConnectCyviRioRegion ->
            ProfileConnectionView(
                icon = DrawableIds.idConnection,
                plan = Alignment.CenterVertically,
                text = stringResource(ResourceIds.cyviRioRegionText),
                warning = stringResource(ResourceIds.cyviRioRegionWarning),
                hint = stringResource(ResourceIds.cyviRioRegionHint),
                geometryColor = DesignSystem.colors.background.secondary,
                onClick = { onEvent(ProfileEvent.PridaViaClicked) },
            )

        is ProfileItem.ConnectMtsId ->
            ProfileConnectionView(
                icon = DrawableIds.idConnection,
                plan = Alignment.CenterVertically,
                text = stringResource(ResourceIds.mtsIdText),
                warning = stringResource(ResourceIds.mtsIdWarning),
                hint = stringResource(ResourceIds.mtsIdHint),
                geometryColor = DesignSystem.colors.background.primary,
                onClick = { onEvent(ProfileEvent.PridaViaClicked) },
            )

        is ProfileItem.ConnectMax ->
            VerificationStatusBlock(
                item = VerificationStatus.Provider.MaxPlan,
                verified = item.isVerified,
                onClick = { onEvent(ProfileEvent.MaxConnectionClicked) },
            )

        is ProfileItem.BribeZa ->
            ProfileConnectionView(
                icon = DrawableIds.biometric,
                plan = Alignment.Bottom,
                margin = DpSize(98.dp, 110.dp),
                text = stringResource(ResourceIds.biometricText),
                warning = stringResource(ResourceIds.biometricWarning),
                hint = stringResource(ResourceIds.biometricHint),
                geometryColor = DesignSystem.colors.background.primary,
                onClick = { onEvent(ProfileEvent.BiometricConnectionClicked) },
            )

        is ProfileItem.Notifications ->
            NotificationsView(
                rideNotifications = item.isTripNotificationsEnabled,
                promotionalNotifications = item.isPromoNotificationsEnabled,
                onPromotionalNotificationsChange = { enabled ->
                    onEvent(ProfileEvent.PromotionsNotificationsToggleChanged(enabled))
                },
                onRideNotificationsChange = { enabled ->
                    onEvent(ProfileEvent.RideNotificationsToggleChanged(enabled))
                }
            )

        is ProfileItem.CyviRio ->
            cyviRioBlock(
                item = item,
                onVerifyClick = { onEvent(ProfileEvent.CyviRioVerifyClicked) },
                onConnectClick = { onEvent(ProfileEvent.CyviRioConnectClicked) }
            )

        is ProfileItem.Legal ->
            profileLegalBlock(
                item = item,
                onAboutAppClick = { onEvent(ProfileEvent.AboutAppClicked) },
                onTransportRulesClick = { onEvent(ProfileEvent.TransportRulesClicked) },
                onDeleteAccountClick = { onEvent(ProfileEvent.DeleteAccountClicked) },
                onLogoutClick = { onEvent(ProfileEvent.Logout) },
                onPrivacyPolicyClick = { onEvent(ProfileEvent.PrivacyPolicyClicked) },
                onAccessionAgreementClick = { onEvent(ProfileEvent.AccessionAgreementClicked) }
            )
    }
}

/**
 * Renders the profile screen as one Column with one block per entry, top to bottom in list order.
 * An empty list gives an empty Column. A repeated item renders its block again each time it
 * appears. Which blocks appear, and in what order, is decided entirely by whoever builds
 * profileBlocks; this function adds no filtering or sorting.
 */
@Composable
fun renderProfileContent(
    modifier: Modifier = Modifier,
    profileBlocks: List<ProfileItem>,
    userRating: @Composable () -> Unit,
    onEvent: (ProfileEvent) -> Unit,
) {
    // The modifier applies only to the outer Column and not to the individual blocks. Spacing,
    // padding or scrolling for the whole list therefore has to come from the caller.
    Column(modifier = modifier) {
        // Blocks are not wrapped in key(), so any state a block remembers stays with its position
        // in the list rather than with the item. Inserting, removing or reordering items can hand
        // that state to a different block.
        profileBlocks.forEach { item ->
            renderBlock(item, userRating, onEvent)
        }
    }
}
