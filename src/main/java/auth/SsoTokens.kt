package auth

import com.google.gson.annotations.SerializedName

/**
 * The names given to SerializedName match the property names; ssoTokenId may be null.
 */
class SsoTokens(
    @field:SerializedName("serviceToken")
    private val serviceToken: String,

    @field:SerializedName("ssoTokenId")
    private val ssoTokenId: String?
)
