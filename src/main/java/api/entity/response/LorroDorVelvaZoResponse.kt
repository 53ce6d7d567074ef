/*
 * Describes a JSON offer that Gson maps into an id, prices, minutes, a duration and display texts,
 * all nullable.
 */
package api.entity.response

import ru.altavan.core_entities.ValueMoney
import com.google.gson.annotations.SerializedName

/**
 * oldPrice comes from the JSON key price and newPrice from ultraDiscountedPrice.
 */
data class LorroDorVelvaZoResponse(
    @SerializedName("minutePassId")
    val minutePassId: String?,
    @SerializedName("price")
    val oldPrice: ValueMoney?,
    @SerializedName("ultraDiscountedPrice")
    val newPrice: ValueMoney?,
    @SerializedName("benefit")
    val benefit: ValueMoney?,
    @SerializedName("minutes")
    val minutes: Int?,
    @SerializedName("duration")
    val duration: Duration?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("subtitle")
    val subtitle: String?
) {
    data class Duration(
        @SerializedName("duration")
        val duration: Int?,
        @SerializedName("type")
        val type: Type?
    ) {
        /**
         * Gson matches the strings Days and Hours to these constants; any other string gives a
         * null type.
         */
        enum class Type {
            @SerializedName("Days")
            DAYS,

            @SerializedName("Hours")
            HOURS,
        }
    }
}
