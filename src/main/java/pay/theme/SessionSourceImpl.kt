/*
 * Fetches the session by passing all three nullable identifiers unchanged to PaymentApi.loginBySso
 * and returning its Single as is.
 */
package pay.theme

import app.auth.user.AuthUserInfo
import io.reactivex.Single
import payment7.PaymentApi

class SessionSourceImpl(
    private val paySdkCoreRepository: PaymentApi
) : SessionSource {

    override fun fetchSession(
        ssoToken: String?,
        sessionId: String?,
        userProfileId: String?
    ): Single<AuthUserInfo> {
        return paySdkCoreRepository.loginBySso(ssoToken, sessionId, userProfileId)
    }
}
