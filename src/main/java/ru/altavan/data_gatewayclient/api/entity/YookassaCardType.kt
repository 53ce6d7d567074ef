package ru.altavan.data_gatewayclient.api.entity

import com.google.gson.annotations.SerializedName as JsonName

/**
 * typeName repeats each JsonName value, so change both together when editing.
 */
enum class YookassaCardType(val typeName: String) {
    @JsonName("bank_card")
    BANK_CARD("bank_card"),
    @JsonName("sberbank")
    SBERBANK("sberbank")
}
