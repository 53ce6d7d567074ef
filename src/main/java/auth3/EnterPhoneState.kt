/*
 * Immutable snapshot of a phone-entry screen: typed text, selected and initial country, formatting
 * hints, button states, confirm-dialog flag and captcha outcome, updated through copy.
 */
package auth3

import ru.altavan.core_ui.country_picker_util.Country
import theme.components.ButtonState
import androidx.compose.ui.text.input.TextFieldValue

/**
 * Defaults give an empty field, a muted get-code button and no country, so displayCountryCode
 * stays null until a country is chosen.
 */
data class EnterPhoneState(
    val currentText: TextFieldValue = TextFieldValue(),
    val flagIconName: String = "ru",
    val getCodeButtonState: ButtonState = ButtonState.MUTED,
    val confirmButtonState: ButtonState = ButtonState.DEFAULT,
    val country: Country? = null,
    val initialCountry: Country? = null,
    val isShowConfirmDialog: Boolean = false,
    val formattedNumber: String = "",
    val exampleNumber: String? = null,
    val maxLength: Int = 0,
    val savedPhoneNumber: String = "",
    val isHelpEnabled: Boolean = false,
    val isHCaptchaProcessed: Boolean = false,
    val hCaptchaToken: String? = null,
) {
    // Only reported when the user picked a country other than the initial one.
    val displayCountryCode: String?
        get() = if (country == initialCountry) null else country?.iso2
}
