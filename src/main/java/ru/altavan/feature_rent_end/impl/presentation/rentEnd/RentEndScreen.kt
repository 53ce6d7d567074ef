/*
 * Draws the rent-end sheet and connects it to RentEndViewModel. RentEndScreen collects the view
 * model's state and passes it to the stateless RentEndView. It also turns the view model's side
 * effects into closing the sheet, opening the vehicle photo dialog or showing a toast. RentEndView
 * shows a title and content for the current transport and rent-end type, then a divider and a
 * photo button whose loading look follows state.isTakePhotoLoading. Clicks go back to the view
 * model as RentEndEvent values.
 */
package ru.altavan.feature_rent_end.impl.presentation.rentEnd

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentActivity
import ui.widgets.buttons.ButtonState2 as ButtonState
import ui.widgets.buttons.PrimaryButton
import app.resources2.ResourceIds
import app.resources2.ToastMessage
import app.resources2.showToastInActivity
import app.ui.topbar.SectionDivider
import org.koin.compose.koinInject
import rentend.RentEndState
import rentend.rentEndTypeContent
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.feature_rent_end.api.RentEndType
import ru.altavan.feature_rent_end.impl.presentation.rentEnd.RentEndAction.GoBack
import ru.altavan.feature_rent_end.impl.presentation.rentEnd.RentEndAction.ShowError
import ru.altavan.feature_rent_end.impl.presentation.rentEnd.RentEndAction.ShowTakePhoto
import ru.altavan.feature_rent_end.impl.presentation.rentEnd.RentEndEvent.OnOpenLockClicked
import ru.altavan.feature_rent_end.impl.presentation.rentEnd.RentEndEvent.OnTakePhotoClicked
import modifier2.testId
import app.config.DesignSystem
import trip.dialog.TripDialogLauncher

@Composable
internal fun RentEndScreen(
    viewModel: RentEndViewModel,
    vehiclePhotoRouter: TripDialogLauncher = koinInject(),
    bottomSheet: RentEndBottomSheet
) {
    // The cast requires the hosting context to be a FragmentActivity; any other context throws
    // ClassCastException here.
    val activity = LocalContext.current as FragmentActivity
    // Delegated state, so any new state from the view model recomposes RentEndView.
    val state by viewModel.collectAsState()

    RentEndView(
        state = state,
        onTypeSelected = { viewModel.onEvent(OnOpenLockClicked(it)) },
        onTakePhotoClick = { viewModel.onEvent(OnTakePhotoClicked) }
    )

    // Each effect maps to one UI action. GoBack only closes the sheet, and ShowTakePhoto closes it
    // after opening the dialog.
    viewModel.collectSideEffect { effect ->
        when (effect) {
            is GoBack -> bottomSheet.collapseAndClose()
            is ShowTakePhoto -> {
                // The dialog uses the activity's fragment manager rather than the sheet's, so its
                // lifetime is not tied to the sheet closed just below.
                vehiclePhotoRouter.showTripDialog(
                    activity.supportFragmentManager,
                    effect.isTripFree,
                    effect.orderId,
                    effect.transportType,
                    effect.transportNumber,
                    effect.distance
                )
                bottomSheet.collapseAndClose()
            }

            is ShowError -> {
                // An effect with a null message shows nothing.
                effect.message?.let { activity.showToastInActivity(ToastMessage.RedMessage(it, false)) }
            }
        }
    }
}

/**
 * Header block with a title, then the type-specific content chosen by rentEndTypeContent, padded
 * by fixed spacers.
 */
@Composable
private fun Content(
    transportType: TransportType,
    rentEndType: RentEndType,
    onOpenLockClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = DesignSystem.shapes.spacing.elevations),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(DesignSystem.shapes.spacing.spacing))

        Text(
            text = stringResource(ResourceIds.rentEndTitle),
            modifier = Modifier.fillMaxWidth(),
            style = DesignSystem.typography.title,
        )

        Spacer(Modifier.height(DesignSystem.shapes.spacing.spacingMedium))

        // Picks what to draw from both the transport type and the rent-end type and forwards
        // onOpenLockClick unchanged.
        rentEndTypeContent(transportType, rentEndType, onOpenLockClick)

        Spacer(Modifier.height(DesignSystem.shapes.spacing.spacingMedium))
    }
}

@Composable
private fun RentEndView(
    state: RentEndState,
    onTypeSelected: (RentEndType) -> Unit,
    onTakePhotoClick: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth().testId("RentEndSheetTestId")
    ) {
        // The lambda reads state.rentEndType from the state of this composition, so
        // OnOpenLockClicked carries the type currently on screen.
        Content(
            transportType = state.transportType,
            rentEndType = state.rentEndType,
            onOpenLockClick = {
                onTypeSelected.invoke(state.rentEndType)
            }
        )

        SectionDivider()
        PrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = DesignSystem.shapes.spacing.elevations)
                .padding(top = DesignSystem.shapes.spacing.spacingLarge)
                .padding(bottom = DesignSystem.shapes.spacing.elevations)
                .testId("RentEndSheetGoToPhotoButton"),
            text = stringResource(ResourceIds.goToPhoto),
            state = if (state.isTakePhotoLoading) ButtonState.LOADING else ButtonState.DEFAULT,
            onClick = onTakePhotoClick
        )
    }
}
