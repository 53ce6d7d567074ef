package promocode

import ru.altavan.data_profile.api.entity.response.PromoCodeResponse.ApplicationType
import ui.widgets.buttons.ButtonState2

/**
 * The promo code screen: the code being typed and, once the server has accepted it, what it gives
 * (bonuses, or for a discount code the percentage, the number of trips and the caps).
 */
data class PromocodeState(
    val promoCode: String = "",
    val buttonState: ButtonState2 = ButtonState2.MUTED,
    val isSubmitting: Boolean = false,
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val isFromStartRide: Boolean = false,
    val bonus: String = "",
    val validTill: String = "",
    val isDiscount: Boolean = false,
    val discountPercentage: Int = 0,
    val numberOfTrips: Int = 0,
    val maxDiscountPerTrip: String = "",
    val maxDiscountPerPromo: String = "",
    val applicationTypes: List<ApplicationType>? = null,
    val resultType: ResultType = ResultType.PROMOCODE_ENTERING,
) {
    enum class ResultType {
        PROMOCODE_ENTERING,
        SUCCESS,
    }
}
