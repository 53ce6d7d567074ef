/*
 * Renders a modal dialog that asks the user to turn on GPS, with a confirm button and a cancel
 * button that only pass taps on to the caller's callbacks. The dialog keeps no visibility state of
 * its own, so it shows whenever it is composed, and the caller removes it from composition inside
 * those callbacks.
 */
package gpspermission3

import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ColorIds
import app.resources2.StringIds
import gpspermission3.GpsPermissionUiSingletons
import kotlin.Unit
import modifier2.defaultClickable
import modifier2.testId

@Composable
fun AlertGpsDialog(
  onSwitchOnClicked: () -> Unit,
  onDismissClicked: () -> Unit
) {
  val actions = GpsPermissionUiSingletons
  // onDismissRequest is an empty lambda, so back presses and taps outside the dialog do nothing,
  // and the user can leave only through one of the two buttons.
  AlertDialog(
    modifier = Modifier.testId("AlertGpsDialog"),
    backgroundColor = colorResource(ColorIds.dialogBackground),
    onDismissRequest = {},
    confirmButton = { switchOnButton(onSwitchOnClicked) },
    dismissButton = { cancelButton(onDismissClicked) },
    title = actions.titleLambda,
    text = actions.messageLambda,
  )
}

@Composable
private fun switchOnButton(onSwitchOnClicked: () -> Unit) {
  // Each button is plain Text made clickable. Because defaultClickable comes before padding in the
  // chain, the padding lies inside the touch target.
  Text(
    text = stringResource(StringIds.gpsSwitchOn),
    style = DesignSystem.typography.button,
    modifier = Modifier
      .defaultClickable(onClick = onSwitchOnClicked)
      .padding(
        horizontal = DesignSystem.dimens.spacing.horizontal,
        vertical = DesignSystem.dimens.spacing.vertical
      )
      .testId("SwitchOnButton"),
  )
}

@Composable
private fun cancelButton(onDismissClicked: () -> Unit) {
  Text(
    text = stringResource(StringIds.cancel),
    style = DesignSystem.typography.button,
    modifier = Modifier
      .defaultClickable(onClick = onDismissClicked)
      .padding(
        horizontal = DesignSystem.dimens.spacing.horizontal,
        vertical = DesignSystem.dimens.spacing.vertical
      )
      .testId("CancelButton"),
  )
}
