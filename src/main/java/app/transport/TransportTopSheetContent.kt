/*
 * Shows at most one fringe in the transport top sheet, chosen from TransportState in fixed
 * priority order. Verification comes first, then the age banner, then the geo alert; if none
 * apply, nothing is shown. It also works out a background colour and sends it to the caller
 * whenever that colour changes, so the sheet matches the fringe.
 */
package app.transport

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.R
import app.ride.action.ScreenEvent
import app.ride.action.TransportState
import app.ui.extensions.launchClick
import modifier2.testId

@Composable
fun TransportTopSheetContent(
    state: TransportState,
    setTopSheetBackgroundColor: (Color) -> Unit,
    onEvent: (ScreenEvent) -> Unit,
) {
    // A null vehicleView counts as no geo alert.
    val showGeoAlert = state.vehicleView?.isGeoAlertVisible == true
    val showVerifyAgeBanner = state.isCyviRioWarningFringeShown || state.isCyviRioInfoFringeShown
    val showVerificationView = state.verificationStatus.showBlockingUi

    // The info fringe or the verification view gives the highlighted colour. The warning fringe on
    // its own keeps the base colour, for example warning shown, info hidden and no blocking UI
    // gives base.
    val verifyingAgeBgColor =
        if (state.isCyviRioInfoFringeShown || showVerificationView) {
            DesignSystem.colors.background.highlighted
        } else {
            DesignSystem.colors.background.base
        }

    when {
        // when takes the first true branch, so the verification view hides the age banner and the
        // geo alert even when they are also set.
        showVerificationView -> {
            TransportVerificationView(
                modifier =
                    Modifier
                        .launchClick {
                            onEvent(ScreenEvent.OnVerificationFringeClicked)
                        }
                        .testId("VerificationFringe"),
            )
        }

        showVerifyAgeBanner -> {
            // The default text is used when alertTextResId is null.
            TransportVerifyAgeView(
                text =
                    stringResource(
                        state.alertTextResId ?: R.string.transport_verify_age_default
                    ),
                color = verifyingAgeBgColor,
                onClick = { onEvent(ScreenEvent.OnAlertFringeClicked) },
            )
        }

        showGeoAlert -> {
            transportGeoAlertView()
        }
    }

    // Keyed on the colour, so the effect runs on first composition and again only when the colour
    // changes, not on every recomposition.
    LaunchedEffect(verifyingAgeBgColor) {
        setTopSheetBackgroundColor(verifyingAgeBgColor)
    }
}
