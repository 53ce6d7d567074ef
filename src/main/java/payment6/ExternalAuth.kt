/*
 * Holds the external authorization URL that ConfirmTool exposes as extAuth.
 */
package payment6

import com.google.gson.annotations.SerializedName

class ExternalAuth {
    @SerializedName("authUrl")
    lateinit var authUrl: String
        private set
}
