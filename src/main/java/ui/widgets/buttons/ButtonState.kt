/*
 * Defines the two states a button can be in: tappable or not.
 */
package ui.widgets.buttons

enum class ButtonState { Enabled, Disabled }
