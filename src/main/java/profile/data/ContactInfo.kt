/*
 * Gson model of an optional phone and email pair, both nullable.
 */
package profile.data

import com.google.gson.annotations.SerializedName

class ContactInfo(
    @SerializedName("phone")
    val phone: String? = null,
    @SerializedName("email")
    val email: String? = null
)
