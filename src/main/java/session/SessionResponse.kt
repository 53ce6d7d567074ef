/*
 * Gson wrapper whose configs key becomes a CardSession; configs stays null when the key is absent.
 */
package session

import com.google.gson.annotations.SerializedName

class SessionResponse {
    @SerializedName("configs")
    var configs: CardSession? = null
        private set
}
