/*
 * Builds the activation screen from a LormeNoState. At the top is a chip with the normalized
 * number. Below it, a crossfaded centered message is chosen by activationScreenState. Each of the
 * three states (in progress, success, error) maps to a processing icon, a title and an optional
 * subtitle. Only state is read, so every change to the screen comes from a new state being passed
 * in.
 */
package rent.activation.view

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.lormeno.LormeNoState
import app.lormeno.LormeNoState.ActivationScreenState
import app.resources2.ResourceIds
import app.ui.topbar.CenteredMessage
import app.ui.topbar.ProcessingState
import app.ui.topbar.TopPart
import modifier2.testId

@Composable
fun LormeNoView(state: LormeNoState) {
    // testId tags the root so UI tests can find this screen.
    val mainModifier = Modifier
        .fillMaxSize()
        .testId("LormeNoScreen")

    Column(
        modifier = mainModifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The chip gets only top padding, and Column centers it horizontally.
        PowerStationNumber(
            modifier = Modifier
                .padding(
                    top = DesignSystem.shapes.spacing.extraLarge,
                ),
            number = formatPhoneNumber(state.number),
        )

        Spacer(modifier = Modifier.height(DesignSystem.shapes.sizes.spacer))

        // Crossfade animates whenever the target state changes, including an InProgress state
        // whose text or flag changes. The lambda must read screenState, not state, so the outgoing
        // content keeps drawing its own values during the fade.
        Crossfade(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = DesignSystem.shapes.spacing.large),
            targetState = state.activationScreenState,
            label = "",
            content = { screenState ->
                when (screenState) {
                    is ActivationScreenState.InProgress -> {
                        // The hint is shown only when isCancelAvailable is true, the same
                        // condition that shows the cancel button in LormeNoBottomContent.
                        CenteredMessage(
                            topPart = TopPart.Processing(ProcessingState.Loading),
                            title = stringResource(screenState.statusTextRes),
                            subtitle = if (screenState.isCancelAvailable) {
                                // For example, isCancelAvailable = false gives a title with no
                                // subtitle.
                                stringResource(ResourceIds.pb_activation_in_progress_hint)
                            } else {
                                null
                            }
                        )
                    }
                    // Success is matched by equality, with no is check, because it is referenced
                    // as a single instance.
                    ActivationScreenState.Success -> {
                        // Success passes no subtitle.
                        CenteredMessage(
                            topPart = TopPart.Processing(ProcessingState.Success()),
                            title = stringResource(ResourceIds.pb_activation_success_title),
                        )
                    }
                    is ActivationScreenState.Error -> {
                        // Unlike in progress, the error state always shows a subtitle, and the
                        // title comes from the state.
                        CenteredMessage(
                            topPart = TopPart.Processing(ProcessingState.Error),
                            title = stringResource(screenState.statusTextRes),
                            subtitle = stringResource(ResourceIds.pb_activation_error_hint)
                        )
                    }
                }
            },
        )
    }
}

/**
 * Strips every non-digit. Only an exactly seven-digit result is hyphenated as 1-3-3. For example,
 * "12 34567" becomes "1234567", then "1-234567", then "1-234-567".
 */
private fun formatPhoneNumber(number: String): String {
    // Remove all non-digit characters from the given number string
    val digitsOnly = number.filter { it.isDigit() }

    // If the resulting digits-only string does not have 7 characters, return it unformatted
    if (digitsOnly.length != 7) {
        // Any other length comes back as bare digits. For example, "(12) 345-678" becomes
        // "12345678", and input with no digits becomes an empty string.
        return digitsOnly
    }

    // If the number of digits is 7, apply formatting
    val formattedNumber = StringBuilder(digitsOnly)
    formattedNumber.insert(1, '-') // Insert hyphen after the first digit
    // Index 5 already counts the hyphen inserted at index 1, so this lands after the fourth digit.
    formattedNumber.insert(5, '-') // Insert hyphen after the fourth digit

    return formattedNumber.toString()
}
