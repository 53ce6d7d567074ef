/*
 * Gson model wrapping one rule string, which InfoBlock.action refers to.
 */
package app.promo.model

import com.google.gson.annotations.SerializedName

class CashbackRule(
    @SerializedName("rule")
    val rule: String
)
