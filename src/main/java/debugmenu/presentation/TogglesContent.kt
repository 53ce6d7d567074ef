/*
 * Renders the toggles section of a debug menu: a titled column with one row per entry in the
 * state's toggle list, each showing the feature name above a pair of Enable and Disable chips.
 * Chip animates its background and text colours between two design-system palettes whenever its
 * checked flag flips. A tap only forwards a DebugMenuAction carrying the toggle id to onEvent. The
 * shown selection changes only when the caller passes a new state with an updated enabled flag.
 */
package debugmenu.presentation

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import app.config.DesignSystem
import app.resources2.ResourceIds
import androidx.compose.ui.res.stringResource
import modifier2.testId
import app.ui.modifier.safeClickable
import telvofen.DebugMenuAction
import telvofen.DebugMenuState

/**
 * Stateless: checked comes from the caller and a tap only invokes onClick, so the chip never flips
 * its own look.
 */
@Composable
fun Chip(
  modifier: Modifier = Modifier,
  title: String,
  checked: Boolean,
  onClick: () -> Unit
) {
  // One transition keyed on checked drives both colour animations, so background and text change
  // in step rather than as two separate animations.
  val transition = updateTransition(targetState = checked, label = "chipState")
  
  val backgroundColor by transition.animateColor(
    label = "background"
  ) { isChecked ->
    if (isChecked) DesignSystem.colors.brand.accent.main else DesignSystem.colors.background.secondary
  }
  
  val textColor by transition.animateColor(
    label = "textColor"
  ) { isChecked ->
    if (isChecked) DesignSystem.textColors.onAccent else DesignSystem.textColors.primary
  }
  
  // The same medium radius shapes both the drawn background and the clip, so the painted area and
  // the clipped bounds share the same corners.
  Box(
    modifier = modifier
      .background(backgroundColor, RoundedCornerShape(DesignSystem.dimens.radius.medium))
      .clip(RoundedCornerShape(DesignSystem.dimens.radius.medium))
      .safeClickable { onClick() }
  ) {
    Text(
      text = title,
      modifier = Modifier.padding(
        horizontal = DesignSystem.dimens.spacing.medium,
        vertical = DesignSystem.dimens.spacing.extraSmall
      ),
      color = textColor,
      style = DesignSystem.typography.caption
    )
  }
}

/** The same chip as the design-system demos call it: its label and whether it is selected. */
@Composable
fun Chip(
  text: String,
  selected: Boolean,
  onClick: () -> Unit,
  modifier: Modifier = Modifier
) = Chip(modifier = modifier, title = text, checked = selected, onClick = onClick)

/**
 * The title parameter receives the toggle's id and is never displayed; it only tags the emitted
 * actions, while subtitle is the visible text.
 */
@Composable
private fun ToggleItem(
  modifier: Modifier = Modifier,
  title: String,
  subtitle: String,
  enabled: Boolean,
  onEvent: (DebugMenuAction) -> Unit
) {
  Column(modifier = modifier) {
    Text(
      text = subtitle,
      style = DesignSystem.typography.body
    )
    Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.medium))
    Row {
      // Exactly one of the two chips is checked, since they take enabled and its negation; tapping
      // the already checked chip still emits its action.
      Chip(
        title = stringResource(ResourceIds.enable),
        checked = enabled,
        onClick = { onEvent(DebugMenuAction.EmitEnableToggle(title)) }
      )
      Spacer(modifier = Modifier.width(DesignSystem.dimens.spacing.small))
      Chip(
        title = stringResource(ResourceIds.disable),
        checked = !enabled,
        onClick = { onEvent(DebugMenuAction.EmitDisableToggle(title)) }
      )
    }
  }
}

/**
 * Test ids come from list position, so the third toggle gets DebugScreenToggleItem2, and the ids
 * shift whenever the order of state.toggles changes.
 */
@Composable
fun TogglesContent(
  modifier: Modifier = Modifier,
  state: DebugMenuState,
  onEvent: (DebugMenuAction) -> Unit
) {
  Column(
    modifier = modifier
      .fillMaxWidth()
      .background(DesignSystem.colors.background.primary, DesignSystem.shapes.rounded.large)
      .padding(horizontal = DesignSystem.dimens.spacing.large)
  ) {
    // Заголовок списка toggles
    Text(
      text = stringResource(ResourceIds.toggles),
      modifier = Modifier.padding(top = DesignSystem.dimens.spacing.large),
      style = DesignSystem.typography.title
    )
    // Список toggles
    state.toggles.forEachIndexed { index, toggle ->
      ToggleItem(
        modifier = Modifier
          .padding(vertical = DesignSystem.dimens.spacing.tiny)
          .testId("DebugScreenToggleItem" + index),
        title = toggle.id,
        subtitle = toggle.featureName,
        enabled = toggle.enabled,
        onEvent = onEvent
      )
    }
  }
}
