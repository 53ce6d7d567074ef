/*
 * Contract for obtaining AuthUserInfo as a Single from three nullable identifiers.
 */
package pay.theme

import app.auth.user.AuthUserInfo
import io.reactivex.Single

interface SessionSource {
    fun fetchSession(ssoToken: String?, sessionId: String?, userProfileId: String?): Single<AuthUserInfo>
}
