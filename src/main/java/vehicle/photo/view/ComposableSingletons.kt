/*
 * Holds composable lambdas as fields of a single object, so each lambda is created once and reused
 * rather than rebuilt on every call.
 */
package vehicle.photo.view

import androidx.camera.core.ImageCapture
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import app.config.DesignSystem
import app.vehiclephoto.VehiclePhotoState

object ComposableSingletons {

    /**
     * Back-arrow icon in the primary icon tint, with no content description.
     */
    val iconContent: @Composable () -> Unit = {
        Icon(
            painter = painterResource(DesignSystem.icons.common.navigation.arrowBack),
            contentDescription = null,
            tint = DesignSystem.colors.icon.primary,
        )
    }

    /**
     * Renders the capture view with a sample state, an ImageCapture that remember keeps across
     * recompositions, and an event handler that ignores every event.
     */
    private val previewContent: @Composable () -> Unit = {
        VehiclePhotoCaptureView(
            state = VehiclePhotoState(
                parkingWarningText = "Тест rtl",
            ),
            imageCapture = remember { ImageCapture.Builder().build() },
            listState = rememberLazyListState(),
            onEvent = {},
        )
    }
}
