/*
 * Defines three button states: default, muted and loading.
 */
package ui.widgets.buttons

public enum class ButtonState2 {
	DEFAULT, MUTED, LOADING
}
