/*
 * Gson fills the private lateinit `ssoTokenId` from the JSON key by reflection.
 */
package sso

import com.google.gson.annotations.SerializedName

class SsoTokenHolder {
    @SerializedName("ssoTokenId")
    private lateinit var ssoTokenId: String
}
