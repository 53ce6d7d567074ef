/*
 * Draws a floating action button: square when it has only an icon, fixed height with an icon
 * and/or a one-line label otherwise, with a shadow and a shape-clipped background. A tap-gesture
 * handler flips a remembered pressed flag through updatePressed, and that flag picks the
 * background colour on each recomposition. Taps call the newest onClick through an updated-state
 * holder, because the gesture block is started only once.
 */
package ui.widgets.buttons

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.text
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import modifier2.shadow

@Composable
public fun FloatingActionButton(
  modifier: Modifier = Modifier,
  icon: Int? = null,
  text: String? = null,
  containerColor: Color? = null,
  contentDescription: String? = null,
  onClick: () -> Unit = {},
) {

  // Remembered across recompositions; it is true only between press and release, so the background
  // shows the pressed colour just for that span.
  var pressed: MutableState<Boolean> = remember { mutableStateOf<Boolean>(false) }
  // pointerInput is keyed on Unit and never restarts, so reading the callback through this state
  // makes taps call the latest onClick instead of the one captured at first composition.
  val currentOnClick = rememberUpdatedState(onClick)
  val shape = DesignSystem.shapes.button.fab
  val label = text
  // Icon-only buttons are square; labelled ones keep the height and expose the label to semantics
  val sizedModifier = if (label == null) {
    modifier.size(DesignSystem.dimensions.sizes.fab)
  } else {
    modifier.height(DesignSystem.dimensions.sizes.fab).semantics {
      this.text = AnnotatedString(label)
    }
  }

  // The pressed colour wins over everything; otherwise a null containerColor falls back to the
  // design-system normal colour.
  Row(
    modifier = sizedModifier
      .shadow(shape)
      .background(
        color = if (pressed.value) DesignSystem.colors.button.pressed else containerColor ?: DesignSystem.colors.button.normal,
        shape = shape,
      )
      .pointerInput(Unit) {
        detectTapGestures(
          onPress = {
            updatePressed(pressed, value = true)
            try {
              // The finally block clears the flag whether the wait ends normally or with an
              // exception, so a cancelled gesture cannot leave the button stuck pressed.
              awaitRelease()
            } finally {
              updatePressed(pressed, value = false)
            }
          },
          onTap = {
            currentOnClick.value()
          },
        )
      }
      .padding(14.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    if (icon != null) {
      Image(painter = painterResource(icon), contentDescription = contentDescription, modifier = Modifier.size(24.dp),
        colorFilter = ColorFilter.tint(DesignSystem.colors.neutral.contrast))
    }
    // The gap appears only when both an icon and a label are shown, so single-content buttons stay
    // centred without extra space.
    if (icon != null && label != null) {
      Spacer(modifier = Modifier.width(DesignSystem.dimensions.spacing.small))
    }
    label?.let {
      // A long label is cut to one line with an ellipsis rather than growing the fixed-height
      // button.
      Text(
        text = it,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = DesignSystem.typography.button.copy(color = DesignSystem.colors.button.content.primary),
      )
    }
  }
}

/**
 * Writes the shared pressed state that the background colour reads.
 */
private fun updatePressed(pressed: MutableState<Boolean>, value: Boolean) {
  pressed.value = value
}
