/*
 * Wraps the Material 3 switch with design-system colours and an optional thumb icon. Switch maps
 * the public options onto SwitchImpl, which builds the colours and passes SwitchThumbIcon as thumb
 * content. The checked value is always the caller's; a locked switch shows the lock icon and drops
 * change requests through notifyIfUncontrolled, so its position cannot move while the caller's
 * state is unchanged.
 */
package ui.widgets.buttons

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Switch as MaterialSwitch
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import app.config.DesignSystem

@Composable
public fun Switch(
  modifier: Modifier = Modifier,
  checked: Boolean,
  thumbIcon: Int? = null,
  colors: Color? = null,
  onCheckedChange: (Boolean) -> Unit = { ignoreCheckedChangeDefault(it) },
  locked: Boolean = false,
) {
  SwitchImpl(
    modifier = modifier,
    checked = checked,
    // A locked switch always shows the lock icon on its thumb
    thumbIcon = if (locked) DesignSystem.icons.controls.toggle.locked else thumbIcon,
    colors = colors,
    onCheckedChange = {
      onCheckedChange.notifyIfUncontrolled(locked, it)
    },
  )
}

@Composable
private fun SwitchImpl(
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  checked: Boolean,
  thumbIcon: Int? = null,
  colors: Color? = null,
  onCheckedChange: (Boolean) -> Unit = {},
) {
  // A custom colour tints the checked track and border; unchecked uses neutral light. Disabled
  // checked colours are left at the Material defaults.
  val switchColors: SwitchColors = SwitchDefaults.colors(
    checkedThumbColor = DesignSystem.colors.surface.primary,
    checkedTrackColor = colors ?: DesignSystem.colors.accent.primary,
    checkedBorderColor = colors ?: DesignSystem.colors.accent.primary,
    uncheckedThumbColor = DesignSystem.colors.surface.primary,
    uncheckedTrackColor = DesignSystem.colors.neutral.light,
    uncheckedBorderColor = DesignSystem.colors.neutral.light,
    disabledUncheckedThumbColor = DesignSystem.colors.surface.disabled,
    disabledUncheckedTrackColor = DesignSystem.colors.neutral.light,
    disabledUncheckedBorderColor = DesignSystem.colors.neutral.light,
  )

  MaterialSwitch(
    checked = checked,
    onCheckedChange = onCheckedChange,
    modifier = modifier,
    thumbContent = { SwitchThumbIcon(thumbIcon) },
    enabled = enabled,
    colors = switchColors,
  )
}

/**
 * Default callback that does nothing, so a switch with no handler still accepts taps without
 * reacting.
 */
private fun ignoreCheckedChangeDefault(checked: Boolean) {
}

@Composable
private fun SwitchThumbIcon(thumbIcon: Int?) {
  Box(
    modifier = Modifier.size(SwitchDefaults.IconSize),
    contentAlignment = Alignment.Center,
  ) {
    thumbIcon?.let {
      // No content description, so the icon is decorative for accessibility; it is tinted neutral
      // light.
      Image(
        painterResource(it),
        contentDescription = null,
        colorFilter = ColorFilter.tint(DesignSystem.colors.neutral.light),
      )
    }
  }
}

/**
 * Forwards the new value only when unlocked. With locked true, a tap asking for true calls
 * nothing, and the switch keeps showing whatever checked the caller passes.
 */
private fun ((Boolean) -> Unit).notifyIfUncontrolled(locked: Boolean, newValue: Boolean) {
  if (!locked) this.invoke(newValue)
}
