/*
 * Models three auth outcomes: open the code screen with a provider and SMS arguments, show an
 * error whose message may be null, or open the map.
 */
package ru.altavan.feature_auth_impl.domain.entity

import ru.altavan.core_flagr.api.entity.AuthMethodConfig
import ru.altavan.feature_auth_api.SmsCodeArgument

sealed class AuthAction {
    data class ShowCodeScreen(val authProvider: AuthMethodConfig.AuthProvider,
                              val smsCodeArgument: SmsCodeArgument) : AuthAction()

    data class ShowError(val message: String? = null) : AuthAction()

    object ShowMap : AuthAction()
}
