/*
 * Holds one Gson-mapped token id; reading it before assignment throws.
 */
package app.session

import com.google.gson.annotations.SerializedName

internal class HheSession {

    @SerializedName("hheTokenId")
    private lateinit var hheTokenId: String
}
