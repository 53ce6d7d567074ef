package ru.altavan.data_gatewayclient.api.entity

import com.google.gson.annotations.SerializedName

/**
 * typeName repeats each SerializedName value, so change both together when editing.
 */
enum class YookassaCardType(val typeName: String) {
    @SerializedName("bank_card")
    BANK_CARD("bank_card"),
    @SerializedName("sberbank")
    SBERBANK("sberbank")
}
