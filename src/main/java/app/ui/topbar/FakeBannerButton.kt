/*
 * Holds a banner button's text, optional leading and trailing icon ids, style and state,
 * defaulting to Secondary and Enabled.
 */
package app.ui.topbar

import ui.widgets.buttons.ButtonState
import ui.widgets.buttons.ButtonStyle

data class FakeBannerButton(
    val leadingIconId: Int? = null,
    val trailingIconId: Int? = null,
    val type: ButtonStyle = ButtonStyle.Secondary,
    val state: ButtonState = ButtonState.Enabled,
    val text: String,
)
