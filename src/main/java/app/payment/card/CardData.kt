/*
 * Holds a payment card's details under fixed Gson JSON names; the owner name and mnemonic may be
 * left null.
 */
package app.payment.card

import com.google.gson.annotations.SerializedName

/**
 * The fields are private and have no accessors, so only serialization reads them.
 */
class CardData(
    @SerializedName("number") private val number: String,
    @SerializedName("expiryMonth") private val expiryMonth: String,
    @SerializedName("expiryYear") private val expiryYear: String,
    @SerializedName("cvc") private val cvc: String,
    @SerializedName("ownerName") private val ownerName: String? = null,
    @SerializedName("mnemonic") private val mnemonic: String? = null,
)
