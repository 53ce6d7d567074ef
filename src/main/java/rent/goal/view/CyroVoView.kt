/*
 * Lays out the end-of-rent rate screen from values its caller holds, with no state of its own.
 * isTripFree picks the branch. Reason taps go back through onCauseSelected, while rating and
 * detail actions go through onEvent. Almost every parameter is forwarded unchanged to
 * FreeTripView, RatingView or DetailsView, some under different names.
 */
package rent.goal.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ride.model.AvailableOption
import app.ride.model.OverallRating
import app.ride.model.PaymentItem
import app.ride.model.RentRating
import app.sheet.SheetController
import app.ui.topbar.HorizontalDivider
import belverex.view.BelverexView
import modifier2.testId
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.data_profile.api.entity.response.MyGoalsResponse
import ru.altavan.feature_rent_rate.api.SurveyCauseModel
import ru.altavan.feature_rent_rate.impl.presentation.CyroVoEvent

/**
 * The rate screen's body as CyroVoScreen calls it: a free trip shows only the reason survey; any
 * other trip the rating, a divider and the details (payment, goals, cashback, unhold).
 */
object CyroVoView {

    /**
     * Several values are renamed on the way down. isHeldDeposit becomes unHoldValue,
     * isCashbackPreviewTemp becomes cashbackValue, isSubscriptionFreezeDateReached becomes
     * isSubscriptionFrozen, and isCoverColorEnabled becomes isEmpty. Check the callee's name
     * before changing one.
     */
    @Composable
    fun showCyroVo(
        reasons: List<SurveyCauseModel>,
        selectedReasons: List<String>,
        onCauseSelected: (SurveyCauseModel) -> Unit,
        isTripFree: Boolean,
        ratingGroups: List<RentRating>,
        selectedRatingKey: OverallRating?,
        options: List<AvailableOption>,
        selectedOptions: Map<OverallRating, List<AvailableOption>>,
        customReason: String?,
        paymentItems: List<PaymentItem>,
        isHeldDeposit: String?,
        mtsCashback: String?,
        isCashbackPreviewTemp: String?,
        isSubscriptionFreezeDateReached: Boolean,
        isMinutePackageTrip: Boolean,
        subscriptionFreezeDate: String,
        shouldShowSubscriptionFreezeBanner: Boolean,
        isMtsBonusUsed: Boolean,
        availableGoals: List<MyGoalsResponse.Goal>,
        tripDistanceInKilometers: String,
        travelTimeInSeconds: Long,
        priraLio: String?,
        transportType: TransportType,
        isCoverColorEnabled: Boolean,
        showDistance: Boolean,
        showBonus: Boolean,
        controller: SheetController,
        isLoading: Boolean,
        rentEndBelverexView: BelverexView?,
        onEvent: (CyroVoEvent) -> Unit,
    ) {
        // testId gives the column the id CyroVoScreen.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .testId("CyroVoScreen"),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A free trip shows neither the rating nor the payment details.
            if (isTripFree) {
                // isLoading is forwarded as loading. Reason taps go to onCauseSelected, not
                // onEvent.
                FreeTripView(
                    reasons = reasons,
                    selectedReasons = selectedReasons,
                    loading = isLoading,
                    onReasonClickListener = onCauseSelected,
                )
            } else {
                // The rating view gets the custom reason text and the per-rating option choices,
                // and it reports through onEvent.
                RatingView(
                    ratings = ratingGroups,
                    transportType = transportType,
                    selectedRating = selectedRatingKey,
                    options = options,
                    selectedOptions = selectedOptions,
                    selectedText = customReason,
                    onEvent = onEvent,
                )
                // The divider appears only between the rating and the details.
                HorizontalDivider()
                // showBonus is passed inverted as isBonusHidden. isMtsBonusUsed becomes
                // isBonusPay, and the sheet controller becomes advertisingComponents.
                DetailsView(
                    paymentList = paymentItems,
                    unHoldValue = isHeldDeposit,
                    mtsCashbackValue = mtsCashback,
                    cashbackValue = isCashbackPreviewTemp,
                    isSubscriptionFrozen = isSubscriptionFreezeDateReached,
                    subscriptionFreezeDate = subscriptionFreezeDate,
                    showFreezeBanner = shouldShowSubscriptionFreezeBanner,
                    // A minute-package trip earns no cashback; the bonus row follows the LanvaRo flag.
                    isCashbackHidden = isMinutePackageTrip,
                    isBonusHidden = !showBonus,
                    goals = availableGoals,
                    distance = tripDistanceInKilometers,
                    title = priraLio,
                    // The payment rows are drawn as placeholders while the payment data is incomplete.
                    isEmpty = isCoverColorEnabled,
                    duration = travelTimeInSeconds,
                    showDistance = showDistance,
                    isLoading = isLoading,
                    isBonusPay = isMtsBonusUsed,
                    belverex = rentEndBelverexView,
                    advertisingComponents = controller,
                    onEvent = onEvent,
                )
            }
        }
    }
}
