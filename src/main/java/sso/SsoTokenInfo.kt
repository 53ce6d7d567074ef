/*
 * Gson binds the JSON keys "id" and "ssoTokenId" to these private lateinit fields by reflection.
 */
package sso

import com.google.gson.annotations.SerializedName

class SsoTokenInfo {
    @SerializedName("id")
    private lateinit var id: String

    @SerializedName("ssoTokenId")
    private lateinit var ssoTokenId: String
}
