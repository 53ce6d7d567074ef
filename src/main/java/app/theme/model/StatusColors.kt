/*
 * Holds the active status color, read by Gson from the key active.
 */
package app.theme.model

import com.google.gson.annotations.SerializedName

class StatusColors {
    @SerializedName("active")
    lateinit var active: String
        private set
}
