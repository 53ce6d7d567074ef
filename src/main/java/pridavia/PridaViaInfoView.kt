/*
 * Chooses one layout for each verification status and turns its callbacks into events; in-progress
 * offers only close, age-restricted adds help, and only the verification layout reads
 * isCyviRioSyncing.
 */
package pridavia

import androidx.compose.runtime.Composable
import cyvirio.ui.CyviRioAgeRestricted
import cyvirio.ui.PridaVia
import cyvirio.ui.PridaViaInProgress

@Composable
fun PridaViaInfoView(
    state: PridaViaInfoState,
    onEvent: (PridaViaInfoEvent) -> Unit,
) =
    when (state.verificationViewState) {
        // Arguments are positional: syncing flag, then verify, already-verified and close
        // callbacks, matching PridaVia's parameter order.
        VerificationStatus2.Verification -> PridaVia(
            state.isCyviRioSyncing,
            { onEvent(PridaViaInfoEvent.OnVerifyClick) },
            { onEvent(PridaViaInfoEvent.OnAlreadyVerifiedClick) },
            { onEvent(PridaViaInfoEvent.OnCloseClick) },
        )

        // The trailing lambda is the only callback, and it closes.
        VerificationStatus2.VerificationInProgress -> PridaViaInProgress {
            onEvent(
                PridaViaInfoEvent.OnCloseClick,
            )
        }

        VerificationStatus2.AgeRestricted -> CyviRioAgeRestricted(
            { onEvent(PridaViaInfoEvent.OnCloseClick) },
            { onEvent(PridaViaInfoEvent.OnHelpClick) },
        )
    }
