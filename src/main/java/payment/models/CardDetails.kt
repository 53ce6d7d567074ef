/*
 * Card data for Gson to write under the listed JSON keys; the fields are private and the class
 * reads none of them.
 */
package payment.models

import com.google.gson.annotations.SerializedName

/**
 * Only ownerName may be null, and the save-card choice is sent as a string rather than a Boolean.
 */
class CardDetails(
    @SerializedName("number") private val number: String,
    @SerializedName("expiryMonth") private val expiryMonth: String,
    @SerializedName("expiryYear") private val expiryYear: String,
    @SerializedName("cvc") private val cvc: String,
    @SerializedName("ownerName") private val ownerName: String?,
    @SerializedName("needSaveCard") private val isNeedSaveCard: String
)
