/*
 * Wallet kinds; PROMO has no explicit serialized name, so Gson matches it by its constant name.
 */
package ru.altavan.app.data.api.model

import com.google.gson.annotations.SerializedName

enum class WalletType {
    @SerializedName("DEPOSIT") DEPOSIT,
    @SerializedName("PACKET") PACKET,
    @SerializedName("DEBT") DEBT,
    PROMO
}
