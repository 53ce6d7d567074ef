/*
 * Shows the activation waiting screen: a progress indicator, an animated title and, after a delay,
 * a long-wait message with a retry button. A coroutine started once drives the flow. It sends
 * three order checks through onEvent, 10 seconds apart, changes the remembered title resource id
 * after the first two, and flips the remembered visibility flag after the third. Both pieces of
 * state live only in this composition, so leaving and re-entering the view restarts the sequence
 * from the first title.
 */
package activation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import kotlinx.coroutines.delay
import modifier2.testId
import app.resources2.ResourceIds
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.feature_new_start_ride.impl.presentation.entity.ActivationError
import ru.altavan.feature_new_start_ride.impl.presentation.screens.activation.ActivationEvent
import theme.AppTheme
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import ui.widgets.buttons.PrimaryButton

@Composable
internal fun ActivationStateView(
    type: TransportType,
    onEvent: (ActivationEvent) -> Unit
) {
    // The first title depends on the transport type; remember has no key, so a later change of
    // type does not reset the title already shown.
    val animatedTextStatus = remember {
        mutableIntStateOf(
            when (type) {
                TransportType.Bike -> ResourceIds.activation_bike_title
                TransportType.EBike -> ResourceIds.activation_ebike_title
                // Scooter and NA share the scooter title.
                TransportType.Scooter,
                TransportType.NA -> ResourceIds.activation_scooter_title

                TransportType.SnowScooter -> ResourceIds.activation_snow_scooter_title
            }
        )
    }
    // Stays false until the third check, which keeps the wait message and button hidden for the
    // first 30 seconds.
    val waitTimer = remember {
        mutableStateOf(value = false)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testId("ActivationLoader"),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Pushes the indicator down by 35% of the height the parent allows.
        Spacer(modifier = Modifier.fillMaxHeight(0.35f))

        ActivationProgressIndicator()

        Spacer(modifier = Modifier.height(AppTheme.dimensions.spacing.large))

        Column {
            ActivationAnimatedTitle(animatedTextStatus)

            Spacer(modifier = Modifier.height(AppTheme.dimensions.spacing.medium))

            AnimatedVisibility(
                visible = waitTimer.value,
                modifier = Modifier.fillMaxSize(),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                Column(modifier = Modifier.fillMaxSize()) {
                    Text(
                        text = stringResource(ResourceIds.activation_long_wait_message),
                        modifier = Modifier.fillMaxWidth(),
                        color = AppTheme.colors.text.primary,
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.body
                    )

                    // Takes all the leftover height, so the button sits at the bottom of the
                    // full-size column.
                    Spacer(modifier = Modifier.weight(1f))

                    PrimaryButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(AppTheme.dimensions.spacing.small)
                            .testId("ActivationCancelButton"),
                        text = stringResource(ResourceIds.try_again),
                        onClick = {
                            onEvent(
                                ActivationEvent.OnButtonClick(
                                    button = ActivationError.Button.TryAgain
                                )
                            )
                        }
                    )
                }
            }
        }
    }

    // Checks the order every 10 seconds, updating the title, then reveals the cancel section
    LaunchedEffect(key1 = true) {
        // Traced timeline: at 10 s the first check fires and the title moves to its second text;
        // Bike gets its own text, and every other type gets the shared one.
        delay(10000)
        onEvent.invoke(ActivationEvent.OnCheckOrder)
        animatedTextStatus.intValue = when (type) {
            TransportType.Bike -> ResourceIds.activation_bike_title_second
            TransportType.EBike,
            TransportType.Scooter,
            TransportType.SnowScooter,
            TransportType.NA -> ResourceIds.activation_title_second
        }
        // At 20 s the second check fires and the title moves to its third text.
        delay(10000)
        onEvent.invoke(ActivationEvent.OnCheckOrder)
        animatedTextStatus.intValue = when (type) {
            TransportType.Bike -> ResourceIds.activation_bike_title_third
            TransportType.EBike,
            TransportType.Scooter,
            TransportType.SnowScooter,
            TransportType.NA -> ResourceIds.activation_title_third
        }
        // At 30 s the last check fires and the wait section fades in; no further checks follow,
        // and the coroutine is cancelled if the view leaves composition before then.
        delay(10000)
        onEvent.invoke(ActivationEvent.OnCheckOrder)
        waitTimer.value = true
    }
}
