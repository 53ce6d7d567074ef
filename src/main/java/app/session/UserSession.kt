/*
 * Gson-mapped session state (auth flag, SSO user id, profile) whose instances can only be created
 * within the module.
 */
package app.session

import profile.data.ProfileDetails
import com.google.gson.annotations.SerializedName

class UserSession internal constructor() {

    @SerializedName("isAuthUser")
    internal var isAuthUser: Boolean = false
        /**
         * With private setters, only this class or reflection such as Gson can change these
         * values.
         */
        private set

    @SerializedName("ssoUserId")
    internal var ssoUserId: String? = null
        private set

    @SerializedName("profile")
    internal var profile: ProfileDetails? = null
        private set
}
