/*
 * Lists the one-off UI commands that the phone-entry view model can emit and EnterPhoneScreen
 * consumes. Data objects carry no payload, and data classes carry what the handler needs, such as
 * a string resource id or a nullable message.
 */
package auth3

import ru.altavan.core_flagr.api.entity.AuthMethodConfig.AuthProvider
import ru.altavan.feature_auth.api.SmsCodeArgument
import ru.altavan.feature_help.api.HelpArgument

sealed class EnterPhoneSideEffect {

    data object Finish : EnterPhoneSideEffect()

    data object HideKeyboard : EnterPhoneSideEffect()

    data class ShowErrorByStringRes(
        val resId: Int
    ) : EnterPhoneSideEffect()

    data class ShowError(
        val message: String?
    ) : EnterPhoneSideEffect()

    data class ShowHelp(val argument: HelpArgument) : EnterPhoneSideEffect()

    /**
     * authProvider chooses which code screen opens, while smsCodeArgument supplies its input data.
     */
    data class ShowEnterCodeScreen(
        val authProvider: AuthProvider,
        val smsCodeArgument: SmsCodeArgument
    ) : EnterPhoneSideEffect()

    data object ShowMap : EnterPhoneSideEffect()

    data object RequestNotificationPermission : EnterPhoneSideEffect()

    data class ShowCountryPicker(
        val selectedCountry: String
    ) : EnterPhoneSideEffect()

    data object OnShowHCaptcha : EnterPhoneSideEffect()

}
