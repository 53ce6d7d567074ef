/*
 * Lays out the screen as one full-width column whose content is chosen by isFreeTrip. A free trip
 * shows only FreeTripView, fed with the reasons, the picked reason ids and the advertising flag.
 * Any other trip shows RatingView, a divider and DetailsView. Most parameters are forwarded
 * unchanged, and each is used in only one branch except isAdvertisingVisible. Rating and detail
 * events go through onEvent, while reason taps go through onReasonClickListener.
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
import belverex.view.BelverexView
import app.ui.divider.sectionDivider
import modifier2.testId
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.data_profile.api.entity.response.MyGoalsResponse
import ru.altavan.feature_rent_rate.api.SurveyCauseModel
import ru.altavan.feature_rent_rate.impl.presentation.CyroVoEvent

@Composable
fun CyroVoView(
    reasons: List<SurveyCauseModel>,
    selectedReasons: List<String>,
    onReasonClickListener: (SurveyCauseModel) -> Unit,
    isFreeTrip: Boolean,
    ratings: List<RentRating>,
    overallRating: OverallRating?,
    options: List<AvailableOption>,
    selectedOptions: Map<OverallRating, List<AvailableOption>>,
    comment: String?,
    paymentList: List<PaymentItem>,
    subtitle: String?,
    ratingTitle: String?,
    commentHint: String?,
    isGoalsEnabled: Boolean,
    isRatingEnabled: Boolean,
    subscriptionFreezeDate: String,
    isCashbackVisible: Boolean,
    isMtsCashbackVisible: Boolean,
    goals: List<MyGoalsResponse.Goal>,
    distance: String,
    price: Long,
    cashbackText: String?,
    isBonusVisible: Boolean,
    transportType: TransportType,
    isInsuranceVisible: Boolean,
    isPromoVisible: Boolean,
    advertisingComponents: SheetController,
    isAdvertisingVisible: Boolean,
    belverex: BelverexView?,
    onEvent: (CyroVoEvent) -> Unit,
) {
    // The test id on the root lets UI tests locate the whole screen.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testId("CyroVoScreen"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // isFreeTrip alone decides the branch, so ratings, options and payment data are ignored
        // for a free trip, and reasons are ignored otherwise.
        if (isFreeTrip) {
            FreeTripView(
                reasons = reasons,
                selectedReasons = selectedReasons,
                isShowAdvertisingBlock = isAdvertisingVisible,
                onReasonClickListener = onReasonClickListener
            )
        } else {
            // selectedOptions is passed whole, keyed by rating; this view does not narrow it to
            // the list for overallRating.
            RatingView(
                ratings = ratings,
                transportType = transportType,
                overallRating = overallRating,
                options = options,
                selectedOptions = selectedOptions,
                comment = comment,
                onEvent = onEvent
            )
            // The divider separates rating from details and appears only in the paid branch.
            sectionDivider()
            // isAdvertisingVisible reaches DetailsView here and FreeTripView under the name
            // isShowAdvertisingBlock, so that flag acts in both branches.
            DetailsView(
                paymentList = paymentList,
                subtitle = subtitle,
                ratingTitle = ratingTitle,
                commentHint = commentHint,
                isGoalsEnabled = isGoalsEnabled,
                subscriptionFreezeDate = subscriptionFreezeDate,
                isCashbackVisible = isCashbackVisible,
                isMtsCashbackVisible = isMtsCashbackVisible,
                isRatingEnabled = isRatingEnabled,
                goals = goals,
                distance = distance,
                cashbackText = cashbackText,
                isBonusVisible = isBonusVisible,
                price = price,
                isInsuranceVisible = isInsuranceVisible,
                isPromoVisible = isPromoVisible,
                belverex = belverex,
                advertisingComponents = advertisingComponents,
                isAdvertisingVisible = isAdvertisingVisible,
                onEvent = onEvent
            )
        }
    }
}
