/*
 * Gson-mapped result of a promo code request: whether it succeeded, its validity, a bonus or
 * discount with its caps, and the items it applies to.
 */
package ru.altavan.data_profile.api.entity.response

import ru.altavan.core_entities.ValueMoney
import com.google.gson.annotations.SerializedName
import java.util.Date

data class PromoCodeResponse(
    @SerializedName("validTill")
    val validTill: Date?,
    @SerializedName("promoCode")
    val promoCode: String?,
    @SerializedName("bonus")
    val bonus: ValueMoney?,
    @SerializedName("discountPercentage")
    val discountPercentage: Int?,
    @SerializedName("numberOfTrips")
    val numberOfTrips: Int?,
    @SerializedName("maxDiscountPerTrip")
    val maxDiscountPerTrip: ValueMoney?,
    @SerializedName("maxDiscountPerPromo")
    val maxDiscountPerPromo: ValueMoney?,
    @SerializedName("type")
    val type: PromocodeType?,
    @SerializedName("succeeded")
    val succeeded: Boolean?,
    @SerializedName("promoApplicationTypes")
    val applicationTypes: List<ApplicationType>?
) {

    enum class PromocodeType {
        @SerializedName("Bonus")
        Bonus,
        @SerializedName("Discount")
        Discount
    }
    /**
     * An unknown entry likewise becomes a null element of applicationTypes.
     */
    enum class ApplicationType{
        @SerializedName("Bike")
        Bike,
        @SerializedName("Powerbank")
        Powerbank
    }
}
