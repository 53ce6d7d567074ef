/*
 * Lists the three visual states that PrimaryButton passes to BaseButton.
 */
package theme.components

enum class ButtonState {
    DEFAULT, MUTED, LOADING
}
