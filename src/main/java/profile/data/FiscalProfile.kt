/*
 * Gson model of fiscal contacts, fiscal tool options, the auth flag and an optional user profile.
 */
package profile.data

import com.google.gson.annotations.SerializedName

class FiscalProfile(
    @SerializedName("fiscal")
    val fiscal: ContactInfo? = null,
    @SerializedName("fiscalTools")
    val fiscalTools: ContactSettings,
    @SerializedName("isAuthUser")
    val isAuthUser: Boolean,
    @SerializedName("profile")
    val profile: ProfileDetails? = null
)
