/*
 * Maps each connection toast state to a styled ToastView for the animated toast area. The lambda
 * is stored once in an object, so every caller passes the same lambda instance to AnimatedContent.
 */
package app.gps2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import app.design.palette.LegacyPalette
import app.resources2.R
import modifier2.testId

internal object ComposableSingletons {
    val toastContent: @Composable AnimatedContentScope.(GpsState2) -> Unit =
        { toastState -> renderToastContent(toastState) }

    @Composable
    private fun renderToastContent(toastState: GpsState2) {
        // Restoring and no-connection show a spinner, while restored does not. Any other state,
        // such as none or disabled, renders nothing here.
        when (toastState) {
            // Restoring takes its colour from the palette, while the other two read their colours
            // from resources.
            GpsState2.RestoreGpsState -> ToastView(
                modifier = Modifier.testId("RestoringToast"),
                containerColor = LegacyPalette.toastInfo,
                label = stringResource(R.string.connection_toast_restoring),
                showLoading = true,
            )

            GpsState2.RestoreCompleteGpsState -> ToastView(
                modifier = Modifier.testId("RestoredToast"),
                containerColor = colorResource(R.color.connection_toast_restored),
                label = stringResource(R.string.connection_toast_restored),
                showLoading = false,
            )

            GpsState2.NotConnectedGpsState -> ToastView(
                modifier = Modifier.testId("NoConnectionToast"),
                containerColor = colorResource(R.color.connection_toast_no_connection),
                label = stringResource(R.string.connection_toast_no_connection),
                showLoading = true,
            )

            else -> Unit
        }
    }
}
