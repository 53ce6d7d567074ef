/*
 * Gson fills this from a JSON object with feature_enabled and promo_text keys; both fields are
 * nullable, so a missing key becomes null.
 */
package ru.altavan.app.domain.entity.daily_pass

import com.google.gson.annotations.SerializedName

data class SolteTiaFlagrEntity(
    @SerializedName("feature_enabled")
    val featureEnabled: Boolean?,
    @SerializedName("promo_text")
    val promoText: SolteTiaPromoTextFlagrEntity?
)
