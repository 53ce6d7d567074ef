/*
 * Lists what auth logic can ask the UI to do next: request an hCaptcha, open the code screen with
 * its provider and SMS arguments, show the map, or show an error.
 */
package ru.altavan.feature_auth.impl.domain.entity

import ru.altavan.core_flagr.api.entity.AuthMethodConfig
import ru.altavan.feature_auth.api.SmsCodeArgument

internal sealed class AuthAction {

    data object RequestHCaptcha : AuthAction()
    data class ShowCodeScreen(
        val authProvider: AuthMethodConfig.AuthProvider,
        val smsCodeArgument: SmsCodeArgument,
    ) : AuthAction()

    data object ShowMap : AuthAction()

    /**
     * Every field defaults to null, so an error may carry any mix of text, status, cause or server
     * code, or none.
     */
    data class ShowError(
        val message: String? = null,
        val statusCode: Int? = null,
        val throwable: Throwable? = null,
        val customServerExceptionCode: String? = null,
    ) : AuthAction()
}
