/*
 * Gson model pairing phone and email with a selectable option each.
 */
package profile.data

import com.google.gson.annotations.SerializedName

class ContactSettings(
    @SerializedName("phone")
    val phone: SelectableOption? = null,
    @SerializedName("email")
    val email: SelectableOption? = null
)
