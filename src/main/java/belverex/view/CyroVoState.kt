/*
 * Holds, as one immutable value, the state for a view: payment items, survey reasons and picks,
 * ratings, options, cashback and subscription-freeze flags, trip distance, duration and cost.
 * Being a data class, it gets structural equality, and an update is made with copy(), which
 * returns a new instance rather than changing this one.
 */
package belverex.view

import app.ride.model.AvailableOption
import app.ride.model.OverallRating
import app.ride.model.PaymentItem
import app.ride.model.RentRating
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.data_profile.api.entity.response.MyGoalsResponse
import ru.altavan.feature_rent_rate.api.SurveyCauseModel

/**
 * Only transportType, orderId, transportNumber and distance lack defaults, so every construction
 * must pass them, and transportNumber may be null. A fresh instance starts with isLoading true,
 * empty lists and maps, and no selected rating.
 */
data class CyroVoState(
    val paymentList: List<PaymentItem> = listOf(),
    val reasons: List<SurveyCauseModel> = listOf(),
    val selectedReasons: List<String> = listOf(),
    val transportType: TransportType,
    val orderId: String,
    val transportNumber: String?,

    val isLoading: Boolean = true,
    val unhold: String? = null,
    val isTripFree: Boolean = false,

    val mtsCashback: String? = null,
    val cashback: String? = null,
    val shouldShowSubscriptionFreezeBanner: Boolean = false,
    val subscriptionFreezeDate: String = "",
    val isSubscriptionFreezeDateReached: Boolean = false,
    val isPaidByMtsCashback: Boolean = false,
    val isMinutePackageTrip: Boolean = false,
    val goals: List<MyGoalsResponse.Goal> = emptyList(),

    val distance: String,
    val durationSec: Long = 0,
    val totalCost: String? = null,
    val isNotFullPaymentData: Boolean = false,

    val ratings: List<RentRating> = emptyList(),
    val selectedRatingKey: OverallRating? = null,

    val options: List<AvailableOption> = emptyList(),
    val selectedOptions: Map<OverallRating, List<AvailableOption>> = emptyMap(),
    val customText: String? = null,
    val isShowDistance: Boolean = false,
    val isLanvaRoEnabled: Boolean = false,
    val rentEndBelverexView: BelverexView? = null
)
