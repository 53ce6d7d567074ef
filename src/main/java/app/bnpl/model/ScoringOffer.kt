/*
 * Scoring offer from Gson: optional tariffs plus an isAllowed flag carried as a string.
 */
package app.bnpl.model

import com.google.gson.annotations.SerializedName

class ScoringOffer {
    @SerializedName("tariffs")
    var tariffs: List<TariffInfo>? = null

    @SerializedName("isAllowed")
    lateinit var isAllowed: String
}
