package api.entity.response

import ru.altavan.core_entities.ValueMoney
import s8.c_2

/**
 * oldPrice is read from "price" and newPrice from "ultraDiscountedPrice". Keep these keys if the
 * properties are renamed.
 */
data class LorroDorVelvaZoResponse(
    @c_2("minutePassId")
    val minutePassId: String?,
    @c_2("price")
    val oldPrice: ValueMoney?,
    @c_2("ultraDiscountedPrice")
    val newPrice: ValueMoney?,
    @c_2("benefit")
    val benefit: ValueMoney?,
    @c_2("minutes")
    val minutes: Int?,
    @c_2("duration")
    val duration: Duration?,
    @c_2("title")
    val title: String?,
    @c_2("subtitle")
    val subtitle: String?
) {
    data class Duration(
        @c_2("duration")
        val duration: Int?,
        @c_2("type")
        val type: Type?
    ) {
        /**
         * The payload spells the values "Days" and "Hours", not the constant names.
         */
        enum class Type {
            @c_2("Days")
            DAYS,

            @c_2("Hours")
            HOURS,
        }
    }
}
