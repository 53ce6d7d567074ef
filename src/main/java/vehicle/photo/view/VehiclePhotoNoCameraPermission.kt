/*
 * Draws the full-screen state shown when camera permission is missing: a centered title and
 * description, a button that sends OnSettingsClick, and a full-width button at the bottom that
 * sends OnSkipClick. Both clicks only forward events to onEvent, and the caller decides what
 * happens next.
 */
package vehicle.photo.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.config.DesignSystem
import modifier2.debouncedClickable
import modifier2.testId
import resources.StringResources
import ru.altavan.feature_vehicle_photo.impl.presentation.PhotoEvent
import ru.altavan.feature_vehicle_photo.impl.presentation.PhotoEvent.OnSettingsClick
import ru.altavan.feature_vehicle_photo.impl.presentation.PhotoEvent.OnSkipClick

@Composable
fun VehiclePhotoNoCameraPermissionView(onEvent: (PhotoEvent) -> Unit) = with(DesignSystem) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.background.primary)
            .systemBarsPadding()
            .testId("VehiclePhotoCaptureNoPermission"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // This spacer and the one before the skip button both have weight 1f, so free height is
        // split evenly; with 300dp to spare, 150dp sits above the title and 150dp between the
        // settings and skip buttons.
        Spacer(Modifier.weight(1f))
        Text(
            text = stringResource(StringResources.noCameraPermissionTitle),
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
            style = typography.title.copy(color = colors.text.primary),
        )
        Spacer(Modifier.height(dimens.spacing.medium))
        Text(
            text = stringResource(StringResources.noCameraPermissionDescription),
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(0.8f),
            style = typography.body.copy(color = colors.text.primary),
        )
        Spacer(Modifier.height(dimens.spacing.large))
        Text(
            text = stringResource(StringResources.openSettings),
            modifier = Modifier
                .height(dimens.buttonHeight)
                .background(colors.background.accent.copy(alpha = 0.2f), shapes.rounded.medium)
                .debouncedClickable { onEvent(OnSettingsClick) }
                .padding(horizontal = dimens.spacing.large, vertical = dimens.spacing.medium)
                .testId("VehiclePhotoCaptureSettingsButton"),
            style = typography.button.copy(color = colors.text.primary),
        )
        Spacer(Modifier.weight(1f))
        Text(
            text = stringResource(StringResources.skip),
            textAlign = TextAlign.Center,
            modifier = Modifier
                .padding(horizontal = dimens.spacing.screenHorizontal)
                .height(dimens.buttonHeight)
                .fillMaxWidth()
                .background(colors.background.accent.copy(alpha = 0.2f), shapes.rounded.medium)
                .debouncedClickable { onEvent(OnSkipClick) }
                .padding(vertical = dimens.spacing.medium)
                .testId("VehiclePhotoCaptureSkipButton"),
            style = typography.button.copy(color = colors.text.primary),
        )
        Spacer(Modifier.height(dimens.spacing.medium))
    }
}
