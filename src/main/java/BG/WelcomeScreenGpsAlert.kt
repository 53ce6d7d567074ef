/*
 * Shows a GPS prompt on the welcome screen that cannot be closed by back press or an outside tap.
 * Its buttons send GpsEnabledByDialog (confirm) or StartSeamlessAuth (dismiss), and all labels
 * come from WelcomeScreenGpsAlertSingletons.
 */
package BG

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.DialogProperties
import app.auth.WelcomeEvent

@Composable
internal fun WelcomeScreenGpsAlert(
  onEvent: (WelcomeEvent) -> Unit,
) {
  AlertDialog(
    onDismissRequest = { onEvent(WelcomeEvent.Reset) },
    confirmButton = {
      TextButton(
        onClick = { onEvent(WelcomeEvent.GpsEnabledByDialog) },
        content = WelcomeScreenGpsAlertSingletons.getTextButtonOne(),
      )
    },
    dismissButton = {
      TextButton(
        onClick = { onEvent(WelcomeEvent.StartSeamlessAuth) },
        content = WelcomeScreenGpsAlertSingletons.getTextButtonTwo(),
      )
    },
    title = WelcomeScreenGpsAlertSingletons.getPrimaryText(),
    text = WelcomeScreenGpsAlertSingletons.getSecondaryText(),
    properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
  )
}
