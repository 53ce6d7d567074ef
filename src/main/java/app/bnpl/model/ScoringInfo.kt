/*
 * Gson wrapper for a scoring response; the offer list stays null when absent.
 */
package app.bnpl.model

import com.google.gson.annotations.SerializedName

class ScoringInfo {
    @SerializedName("scoring")
    var scoring: List<ScoringOffer>? = null
}
