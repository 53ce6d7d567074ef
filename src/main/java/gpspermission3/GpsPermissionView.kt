/*
 * Builds the full-screen GPS permission explanation: a close icon, a centred title and
 * description, a bordered card with two illustrated steps, and two buttons pinned to the bottom.
 * The composable keeps no state and turns every user action into a GpsPermissionEvent passed to
 * onEvent, so the caller decides what happens next. The close icon and the skip button both send
 * DeniedPermissionEvent. The settings button sends PermissionChecked with the result of
 * PermissionHelper.isPermanentlyDenied for the hosting activity.
 */
package gpspermission3

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import app.config.DesignSystem
import app.datetime.PermissionHelper
import app.resources2.DrawableIds
import app.resources2.StringIds
import ui.widgets.buttons.ButtonState2
import ui.widgets.buttons.PrimaryButton
import ui.widgets.buttons.SecondaryButton
import gpspermission2.GpsPermissionEvent
import kotlin.Unit
import modifier2.testId

@Composable
fun GpsPermissionView(
  onEvent: (GpsPermissionEvent) -> Unit
) {
  // The cast requires the screen to be hosted in a FragmentActivity, because any other context
  // throws ClassCastException during composition. The activity is captured here and used only when
  // the settings button is tapped.
  val activity = LocalContext.current as FragmentActivity

  // Background comes before systemBarsPadding, so the colour also fills the area behind the status
  // and navigation bars while the content stays inset from them.
  Column(
    modifier = Modifier
      .fillMaxSize()
      .background(DesignSystem.colors.surface.background)
      .padding(horizontal = DesignSystem.dimens.sizes.screenPadding)
      .systemBarsPadding(),
  ) {
    // Closing the screen reports the same denial as the skip button, not a separate dismissal.
    IconButton(
      onClick = { onEvent(GpsPermissionEvent.DeniedPermissionEvent) },
      modifier = Modifier
        .align(Alignment.End)
        .padding(top = DesignSystem.dimens.spacing.vertical)
        .testId("CloseButton"),
      content = GpsPermissionViewSingletons.viewLambda,
    )
    Text(
      text = stringResource(StringIds.gpsPermissionTitle),
      modifier = Modifier
        .fillMaxWidth()
        .padding(top = DesignSystem.dimens.spacing.titleTop),
      textAlign = TextAlign.Center,
      style = DesignSystem.typography.title,
    )
    Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.textGap))
    Text(
      text = stringResource(StringIds.gpsPermissionDescription),
      modifier = Modifier.fillMaxWidth(),
      textAlign = TextAlign.Center,
      style = DesignSystem.typography.body,
      color = DesignSystem.colors.text.secondary,
    )
    // Background, border and clip all use the same rounded shape, so the fill, the 1 dp outline
    // and the clipped children share one corner radius.
    Column(
      modifier = Modifier
        .padding(top = DesignSystem.dimens.spacing.content)
        .fillMaxWidth()
        .background(
          DesignSystem.colors.surface.background,
          RoundedCornerShape(DesignSystem.dimens.corners.card)
        )
        .border(
          1.dp,
          DesignSystem.colors.surface.outline,
          RoundedCornerShape(DesignSystem.dimens.corners.card)
        )
        .clip(RoundedCornerShape(DesignSystem.dimens.corners.card)),
    ) {
      // heightIn gives each step row a minimum height of 76 dp, so a one-line label still makes a
      // full-height row while longer text can make the row taller.
      Row(
        modifier = Modifier
          .heightIn(min = 76.dp)
          .padding(
            horizontal = DesignSystem.dimens.spacing.content,
            vertical = DesignSystem.dimens.spacing.vertical
          )
          .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
      ) {
        // A null contentDescription makes accessibility services treat the image as decorative,
        // and the step is read from the Text beside it.
        Image(
          painter = painterResource(DrawableIds.gpsPermissionFirstStep),
          contentDescription = null,
          modifier = Modifier.size(DesignSystem.dimens.spacing.iconSize),
        )
        Text(
          text = stringResource(StringIds.gpsPermissionFirstStep),
          modifier = Modifier.padding(start = DesignSystem.dimens.spacing.iconGap),
          style = DesignSystem.typography.body,
        )
      }
      Spacer(
        modifier = Modifier
          .height(1.dp)
          .fillMaxWidth()
          .background(DesignSystem.colors.surface.outline)
      )
      Row(
        modifier = Modifier
          .heightIn(min = 76.dp)
          .padding(
            horizontal = DesignSystem.dimens.spacing.content,
            vertical = DesignSystem.dimens.spacing.vertical
          )
          .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
      ) {
        Image(
          painter = painterResource(DrawableIds.gpsPermissionSecondStep),
          contentDescription = null,
          modifier = Modifier.size(DesignSystem.dimens.sizes.icon),
        )
        Text(
          text = stringResource(StringIds.gpsPermissionSecondStep),
          modifier = Modifier.padding(start = DesignSystem.dimens.spacing.iconGap),
          style = DesignSystem.typography.body,
        )
      }
    }
    // The weighted Spacer takes all the height left over in the column and pushes both buttons to
    // the bottom. The column does not scroll, so on short screens the spacer shrinks to zero.
    Spacer(modifier = Modifier.weight(1f))
    // isPermanentlyDenied runs inside onClick, so the event carries the permission state at the
    // moment of the tap, not at composition.
    PrimaryButton(
      text = stringResource(StringIds.gpsPermissionOpenSettings),
      modifier = Modifier.fillMaxWidth().testId("SettingsButton"),
      state = ButtonState2.DEFAULT,
      onClick = {
        onEvent(
          GpsPermissionEvent.PermissionChecked(
            PermissionHelper.isPermanentlyDenied(
              activity
            )
          )
        )
      },
    )
    SecondaryButton(
      text = stringResource(StringIds.gpsPermissionSkip),
      modifier = Modifier
        .fillMaxWidth()
        .padding(
          top = DesignSystem.dimens.spacing.horizontal,
          bottom = DesignSystem.dimens.spacing.iconGap
        )
        .testId("SkipButton"),
      onClick = { onEvent(GpsPermissionEvent.DeniedPermissionEvent) },
    )
  }
}
