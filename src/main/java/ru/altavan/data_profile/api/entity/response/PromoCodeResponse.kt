package ru.altavan.data_profile.api.entity.response

import ru.altavan.core_entities.ValueMoney
import s8.c_2
import java.util.Date

/**
 * Property applicationTypes carries the annotation string "promoApplicationTypes"; renaming the
 * property must leave that string unchanged.
 */
data class PromoCodeResponse(
    @c_2("validTill")
    val validTill: Date?,
    @c_2("promoCode")
    val promoCode: String?,
    @c_2("bonus")
    val bonus: ValueMoney?,
    @c_2("discountPercentage")
    val discountPercentage: Int?,
    @c_2("numberOfTrips")
    val numberOfTrips: Int?,
    @c_2("maxDiscountPerTrip")
    val maxDiscountPerTrip: ValueMoney?,
    @c_2("maxDiscountPerPromo")
    val maxDiscountPerPromo: ValueMoney?,
    @c_2("type")
    val type: PromocodeType?,
    @c_2("succeeded")
    val succeeded: Boolean?,
    @c_2("promoApplicationTypes")
    val applicationTypes: List<ApplicationType>?
) {

    /**
     * Each constant's annotation string matches its name; keep the strings unchanged when renaming
     * constants.
     */
    enum class PromocodeType {
        @c_2("Bonus")
        Bonus,
        @c_2("Discount")
        Discount
    }
    enum class ApplicationType{
        @c_2("Bike")
        Bike,
        @c_2("Powerbank")
        Powerbank
    }
}
