/*
 * Sealed set of user identification variants: SSO token, internal profile id, or profile; the base
 * constructor is protected.
 */
package app.payment.model

import java.io.Serializable
import profile.UserProfile

sealed class UserAuth : Serializable {

    protected constructor()

    class SsoAuth(private val ssoToken: String?) : UserAuth()

    class ProfileIdAuth(val internalProfileId: String? = null) : UserAuth()

    class ProfileAuth protected constructor() : UserAuth() {
        val profile: UserProfile? get() = null
    }

}
