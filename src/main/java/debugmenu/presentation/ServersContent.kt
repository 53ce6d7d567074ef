/*
 * Draws the server-choice panel of a debug menu: a close icon, a title, one selectable row per
 * server name in the state, an editable field for a custom server, and an add button. Data flows
 * one way: everything shown is read from DebugMenuState, and every tap, keystroke or focus gain is
 * sent upward as a DebugMenuAction through onEvent. The composables keep no state of their own
 * apart from colour animations. The caller's FocusRequester is passed down to the text field so
 * the radio button beside it can move focus there.
 */
package debugmenu.presentation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColor
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import telvofen.DebugMenuAction
import telvofen.DebugMenuState
import modifier2.testId
import app.ui.modifier.appClickable
import ui.widgets.buttons.RadioButton
import ui.widgets.buttons.SecondaryButton

/**
 * The caller must create and remember the FocusRequester and pass the same instance on each
 * recomposition, because it is attached to the custom-server text field.
 */
@Composable
fun ServersContent(
  modifier: Modifier = Modifier,
  state: DebugMenuState,
  onEvent: (DebugMenuAction) -> Unit,
  focusRequester: FocusRequester,
) {
  // Only the bottom corners are rounded, so the panel's top edge stays square against whatever
  // sits above it.
  Column(
    modifier = modifier
      .fillMaxWidth()
      .background(
        color = DesignSystem.colors.neutral.color600,
        shape = RoundedCornerShape(
          bottomEnd = DesignSystem.dimens.radius.medium,
          bottomStart = DesignSystem.dimens.radius.medium,
        ),
      )
      .padding(bottom = DesignSystem.dimens.spacing.medium),
    horizontalAlignment = Alignment.Start
  ) {
    // The close icon has a null content description and no ripple. A tap only sends
    // CloseServersEvent; closing is left to whoever handles the event.
    Image(
      painter = painterResource(DesignSystem.icons.common.regular.close),
      contentDescription = null,
      modifier = Modifier
        .padding(DesignSystem.dimens.spacing.medium)
        .appClickable(
          showRipple = false,
          onClick = {
            onEvent(DebugMenuAction.CloseServersEvent)
          }
        ),
    )
    Text(
      text = stringResource(ResourceIds.servers_title),
      modifier = Modifier.padding(horizontal = DesignSystem.dimens.spacing.medium),
      style = DesignSystem.typography.title
    )
    // A row is marked selected by plain string equality with selectedServer. For example, with
    // servers ["a", "b"] and selectedServer "b", only the second row's radio is on. The list index
    // goes into each row's test id.
    state.servers.forEachIndexed { index, server ->
      ServerItem(
        modifier = Modifier.testId("DebugScreenServerItem$index"),
        text = server,
        selected = server == state.selectedServer,
        onClick = {
          onEvent(DebugMenuAction.ServerSelectedEvent(server))
        }
      )
    }
    // The custom field receives the whole state and onEvent, because it both shows selectedServer
    // and reports edits and focus.
    CustomServerItem(
      modifier = Modifier.padding(
        horizontal = DesignSystem.dimens.spacing.medium,
        vertical = DesignSystem.dimens.spacing.small
      ),
      state = state,
      onEvent = onEvent,
      focusRequester = focusRequester
    )
    // The add button fades in and out with isCustomVisible, the same flag that drives the custom
    // field's colours.
    AnimatedVisibility(
      visible = state.isCustomVisible
    ) {
      SecondaryButton(
        modifier = Modifier.padding(
          horizontal = DesignSystem.dimens.spacing.medium,
          vertical = DesignSystem.dimens.spacing.small
        ),
        text = stringResource(ResourceIds.add_server),
        onClick = {
          onEvent(DebugMenuAction.AddServerEvent)
        }
      )
    }
  }
}

@Composable
private fun ServerItem(
  modifier: Modifier = Modifier,
  text: String,
  selected: Boolean,
  onClick: () -> Unit
) {
  // appClickable is applied before padding, so the clickable area includes the padded margin
  // around the text.
  Row(
    modifier = modifier
      .fillMaxWidth()
      .appClickable(onClick = onClick)
      .padding(
        horizontal = DesignSystem.dimens.spacing.medium,
        vertical = DesignSystem.dimens.spacing.small
      )
      .testId("DebugScreenCustomServerItem"),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    Text(text = text, style = DesignSystem.typography.body)
    // The weighted spacer takes the leftover width, which pins the radio button to the row's end.
    Spacer(modifier = Modifier.weight(1f))
    // The radio's own click calls the same onClick as the row, so both send the same event.
    RadioButton(Modifier.testId("DebugScreenCustomServerItem"), selected) { onClick() }
  }
}

@Composable
private fun CustomServerItem(
  modifier: Modifier = Modifier,
  state: DebugMenuState,
  onEvent: (DebugMenuAction) -> Unit,
  focusRequester: FocusRequester
) {
  // Both colours animate from one transition keyed on isCustomVisible, so background and border
  // always change together.
  val transition = updateTransition(state.isCustomVisible, label = "chipState")
  val containerColor by transition.animateColor(label = "background") { isSelected ->
    if (isSelected) DesignSystem.colors.neutral.color600 else DesignSystem.colors.neutral.color800
  }
  val lineColor by transition.animateColor(label = "borderColor") { isSelected ->
    if (isSelected) DesignSystem.colors.primary.color200 else DesignSystem.colors.neutral.color800
  }
  Row(
    modifier = modifier.fillMaxWidth(),
    verticalAlignment = Alignment.CenterVertically
  ) {
    // The field shows selectedServer, the same value the list rows compare against. Typing into it
    // can therefore change which row is marked selected. The field's text only changes once the
    // state holds the new name sent by ServerNameChangedEvent.
    BasicTextField(
      value = state.selectedServer,
      onValueChange = {
        onEvent(DebugMenuAction.ServerNameChangedEvent(it))
      },
      modifier = Modifier
        .fillMaxWidth()
        .weight(1f)
        .focusRequester(focusRequester)
        .onFocusChanged {
          // Only gaining focus sends an event; losing focus sends nothing.
          if (it.isFocused) onEvent(DebugMenuAction.FocusEvent)
        },
      textStyle = DesignSystem.typography.body,
      singleLine = true,
      cursorBrush = SolidColor(DesignSystem.colors.primary.color200),
      decorationBox = { innerTextField ->
        Surface(
          modifier = Modifier
            .clip(DesignSystem.shapes.rounded.medium)
            .border(
              width = DesignSystem.dimens.border.thin,
              color = lineColor,
              shape = DesignSystem.shapes.rounded.medium
            ),
          color = containerColor,
        ) {
          Box(
            modifier = Modifier.padding(DesignSystem.dimens.spacing.extraSmall),
            contentAlignment = Alignment.CenterStart
          ) {
            innerTextField()
          }
        }
      }
    )
    Spacer(modifier = Modifier.width(DesignSystem.dimens.spacing.extraSmall))
    // Toggling the custom server moves focus into the text field
    RadioButton(Modifier.testId("DebugScreenCustomServerItem"), state.isCustomVisible) {
      // FocusEvent is sent before focus is requested. If the field was not already focused,
      // gaining focus then sends a second FocusEvent through onFocusChanged.
      onEvent(DebugMenuAction.FocusEvent)
      focusRequester.requestFocus()
    }
  }
}
