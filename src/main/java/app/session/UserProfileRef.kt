/*
 * Gson-mapped wrapper for an optional user profile id, constructible only within the module.
 */
package app.session

import com.google.gson.annotations.SerializedName

class UserProfileRef internal constructor(
    @SerializedName("userProfileId")
    private val userProfileId: String? = null,
)
