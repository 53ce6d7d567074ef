/*
 * UI state for manual input, plus the characters the current keyboard type allows.
 */
package manualinput

import androidx.compose.ui.text.input.KeyboardType
import ui.widgets.buttons.ButtonState2

internal data class ManualInputState(
    val number: String = "",
    val buttonState: ButtonState2 = ButtonState2.MUTED,
    val keyboardType: KeyboardType = KeyboardType.Number,
    val isShowError: Boolean = false
) {
    /**
     * Set at construction, so copy() with another keyboardType recomputes it; only Number
     * restricts input to digits.
     */
    val keyboardCharacters = when (keyboardType) {
        KeyboardType.Number -> "0123456789"

        else -> {
            "0123456789ABEHKMOPCTYX" +
                    "\u0410\u0412\u0415\u041a\u041c\u041d\u041e\u0420\u0421\u0422\u0423\u0425" +
                    "J"
        }
    }
}
