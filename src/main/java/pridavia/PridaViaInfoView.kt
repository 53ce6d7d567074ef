package pridavia

import androidx.compose.runtime.Composable
import cyvirio.ui.cyviRioAgeRestricted
import cyvirio.ui.pridaVia
import cyvirio.ui.pridaViaInProgress

@Composable
fun PridaViaInfoView(
    state: PridaViaInfoState,
    onEvent: (PridaViaInfoEvent) -> Unit,
) =
    when (state.verificationViewState) {
        VerificationStatus2.VerificationState -> pridaVia(
            state.isCyviRioSyncing,
            { onEvent(PridaViaInfoEvent.OnVerifyClick) },
            { onEvent(PridaViaInfoEvent.OnAlreadyVerifiedClick) },
            { onEvent(PridaViaInfoEvent.OnCloseClick) },
        )

        // The in-progress layout has no verify actions; close is its only action.
        VerificationStatus2.VerificationInProgressState -> pridaViaInProgress {
            onEvent(
                PridaViaInfoEvent.OnCloseClick,
            )
        }

        // Arguments are positional: close first, then help; swapping them swaps the actions.
        VerificationStatus2.AgeRestrictedState -> cyviRioAgeRestricted(
            { onEvent(PridaViaInfoEvent.OnCloseClick) },
            { onEvent(PridaViaInfoEvent.OnHelpClick) },
        )
    }
