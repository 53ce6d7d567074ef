/*
 * Builds the profile screen from state handed in by the caller: a titled top bar whose body
 * switches on the load status, plus an optional dialog confirming a change of the application
 * icon. It holds no state of its own. Every click becomes a ProfileEvent through onEvent. The
 * status and the two booleans decide what is drawn on each recomposition.
 */
package feature.profile.view

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.topbar.TopBarContainer
import app.config.DesignSystem
import modifier2.testId
import ui.button.BaseButton as DialogButton
import ui.button.PopUpDialog
import app.profile4.ProfileEvent
import app.profile4.ProfileItem
import app.profile4.ProfileState
import app.resources2.ResourceIds

@Composable
fun ProfileScreenView(
    status: ProfileState.LoadStatus,
    confirmIconChangeDialogVisible: Boolean,
    topBarIconVisible: Boolean,
    profileBlocks: List<ProfileItem>,
    userRating: @Composable () -> Unit,
    onEvent: (ProfileEvent) -> Unit,
) {
    // A null icon is passed to the top bar whenever topBarIconVisible is false.
    val topBarIcon: Int? = if (topBarIconVisible) {
        DesignSystem.iconography.topBar.icon
    } else {
        null
    }

    Box(
        modifier = Modifier.testId("ProfileScreen"),
        contentAlignment = Alignment.TopStart,
    ) {
        // The back action raises ProfileEvent.BackClicked; the test tags on this box and its
        // children let UI tests locate each state.
        TopBarContainer(
            stringResource(ResourceIds.profileTitle),
            false,
            { onEvent(ProfileEvent.BackClicked) },
            topBarIcon,
            testTag = "ProfileBackButton",
        ) {
            // ERROR draws an empty body under the top bar, LOADING shows the skeleton view, and
            // CONTENT hands the blocks and the rating slot to renderProfileContent.
            when (status) {
                ProfileState.LoadStatus.ERROR -> {}

                ProfileState.LoadStatus.LOADING ->
                    ProfileLoadingView(
                        modifier = Modifier.testId("ProfileLoading"),
                    )

                ProfileState.LoadStatus.CONTENT ->
                    renderProfileContent(
                        modifier = Modifier.testId("ProfileContent"),
                        profileBlocks = profileBlocks,
                        userRating = userRating,
                        onEvent = onEvent,
                    )
            }
        }
    }

    // The dialog is emitted after the Box rather than inside the top bar body. Dismissing it sends
    // ApplicationIconChangeDeny, the same event as the deny button, so closing it any way counts
    // as a refusal.
    if (confirmIconChangeDialogVisible) {
        PopUpDialog(
            title = stringResource(ResourceIds.iconChangeDialogTitle),
            message = stringResource(ResourceIds.iconChangeDialogMessage),
            buttons = listOf(
                DialogButton.PrimaryButton(
                    text = stringResource(ResourceIds.iconChangeDialogAccept),
                    onClick = { onEvent(ProfileEvent.ApplicationIconChangeAccept) },
                ),
                DialogButton.SecondaryButton(
                    text = stringResource(ResourceIds.iconChangeDialogDeny),
                    onClick = { onEvent(ProfileEvent.ApplicationIconChangeDeny) },
                ),
            ),
            onDismiss = { onEvent(ProfileEvent.ApplicationIconChangeDeny) },
        )
    }
}
