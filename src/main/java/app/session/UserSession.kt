package app.session

import profile.data.ProfileDetails
import s8.c_2

/**
 * Setters are private, so these values change only from inside this class.
 */
class UserSession internal constructor() {

    @c_2("isAuthUser")
    internal var isAuthUser: Boolean = false
        private set

    @c_2("ssoUserId")
    internal var ssoUserId: String? = null
        private set

    @c_2("profile")
    internal var profile: ProfileDetails? = null
        private set
}
