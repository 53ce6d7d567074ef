/*
 * Gson model for optional phone and email contact values.
 */
package payout

import com.google.gson.annotations.SerializedName

class ContactInfo(
    @SerializedName("phone")
    private val phone: String? = null,
    @SerializedName("email")
    private val email: String? = null
)
