/*
 * Gson-mapped optional SSO token id and user profile id, held privately, defaulting to null, and
 * constructible only within the module.
 */
package app.session

import com.google.gson.annotations.SerializedName

class AuthTokens internal constructor(
    @SerializedName("ssoTokenId")
    private val ssoTokenId: String? = null,
    @SerializedName("userProfileId")
    private val userProfileId: String? = null,
)
