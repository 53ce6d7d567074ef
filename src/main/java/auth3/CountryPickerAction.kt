package auth3

import androidx.compose.ui.text.input.TextFieldValue
import ru.altavan.core_ui.country_picker_util.Country

/**
 * Sealed, so a when over these actions can be exhaustive. A new subclass must then be handled
 * wherever such a when exists.
 */
sealed class CountryPickerAction {
    /** Событие нажатия на иконку выбора страны */
    data object OnCountryIconClicked : CountryPickerAction()

    /** Событие выбора страны */
    data class OnCountrySelected(val country: Country?) : CountryPickerAction()

    /** Событие подтверждения выбора страны */
    data object OnDialogAccepted : CountryPickerAction()

    /** Событие закрытия выбора страны */
    data object OnDialogDismissed : CountryPickerAction()

    /** Событие ввода номера телефона */
    data class OnNumberChanged(val newNumber: TextFieldValue) : CountryPickerAction()

    /** Событие нажатия кнопки получения кода  */
    data object OnGetCodeButtonClicked : CountryPickerAction()

    /** Событие открытия окна помощи */
    data object OnHelpClicked : CountryPickerAction()

    /** Событие возобновления экрана */
    data object OnResume : CountryPickerAction()

    /** Событие получения данных */
    data object OnFetchData : CountryPickerAction()

    /** Событие нажатия кнопки назад */
    data object OnBackButtonClicked : CountryPickerAction()

    /** Событие изменения разрешения */
    data object OnRequestPermissionResult : CountryPickerAction()

    /** Событие прохождения HCaptcha*/
    data class OnHCaptchaProcessed(val hCaptchaToken: String?) : CountryPickerAction()

    /** Событие ошибки при прохождении HCaptcha */
    data class OnHCaptchaError(val message: String) : CountryPickerAction()
}
