/*
 * Draws CyroVoView from view-model state and turns the view model's one-shot side effects into
 * toasts, navigation and closing of the bottom sheet. State is read once per recomposition and
 * passed field by field into CyroVoView.showCyroVo, and user input goes back through
 * viewModel.onEvent. Effects arrive separately through collectSideEffect and are dispatched to
 * routers that Koin supplies by default. The two private lists hold fixed rating groups and
 * payment rows built from literal values.
 */
package ru.altavan.feature_rent_rate.impl.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import org.koin.compose.koinInject
import plussubscription.PlusSubscriptionRouter
import app.promocode.PromocodeNavigator
import cyrovo.navigation.CyroVoNavigator
import app.resources2.DrawableIds
import app.resources2.attachLottie
import app.resources2.ResourceIds
import app.resources2.ToastMessage
import app.resources2.showToastInActivity
import app.activity.FragmentActivityHost
import app.ride.model.AvailableOption
import app.ride.model.OverallRating
import app.ride.model.PaymentItem
import app.ride.model.RatingEntry
import app.ride.model.RentRating
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.feature_rent_rate.api.SurveyCauseModel
import app.sheet.SheetController
import app.subscription.routing.SubscriptionRouter
import rent.goal.view.CyroVoView

/**
 * Each router parameter defaults to a Koin lookup, so callers pass only viewModel and bottomSheet
 * unless they substitute a router.
 */
@Composable
internal fun CyroVoScreen(
    viewModel: CyroVoViewModel,
    bottomSheet: CyroVoBottomSheet,
    cyroVoRouter: CyroVoNavigator = koinInject(),
    promocodesRouter: PromocodeNavigator = koinInject(),
    inAppReviewRouter: FragmentActivityHost = koinInject(),
    brabeRoSubscriptionRouter: SubscriptionRouter = koinInject(),
    plusSubscriptionRouter: PlusSubscriptionRouter = koinInject(),
    sheetController: SheetController = koinInject()
) {
    // The composition must be hosted in a FragmentActivity, because this cast throws for any other
    // context; its supportFragmentManager is used by the comment and BelvoTia effects.
    val activity = LocalContext.current as FragmentActivity
    // Reading state through the by delegate makes this composable recompose whenever the view
    // model publishes a new state, which calls showCyroVo again with the new fields.
    val state by viewModel.collectAsState()
    // Keyed on viewModel, so the same function instance survives recomposition and CyroVoView is
    // not handed a new lambda each time.
    val onEvent = remember(viewModel) { viewModel::onEvent }
    // Remembered on viewModel like onEvent, this lambda wraps the chosen SurveyCauseModel in
    // CyroVoEvent.OnReasonClicked before passing it to the view model.
    val onCauseSelected = remember(viewModel) {
        { reason: SurveyCauseModel -> viewModel.onEvent(CyroVoEvent.OnReasonClicked(reason)) }
    }

    // Several state fields reach the view under other parameter names (customText as customReason,
    // unhold as isHeldDeposit, isNotFullPaymentData as isCoverColorEnabled), so a renamed field
    // must be matched here by hand.
    CyroVoView.showCyroVo(
        reasons = state.reasons,
        selectedReasons = state.selectedReasons,
        onCauseSelected = onCauseSelected,
        isTripFree = state.isTripFree,
        ratingGroups = state.ratings,
        selectedRatingKey = state.selectedRatingKey,
        options = state.options,
        selectedOptions = state.selectedOptions,
        customReason = state.customText,
        paymentItems = state.paymentList,
        isHeldDeposit = state.unhold,
        mtsCashback = state.mtsCashback,
        isCashbackPreviewTemp = state.cashback,
        isSubscriptionFreezeDateReached = state.isSubscriptionFreezeDateReached,
        isMinutePackageTrip = state.isMinutePackageTrip,
        subscriptionFreezeDate = state.subscriptionFreezeDate,
        shouldShowSubscriptionFreezeBanner = state.shouldShowSubscriptionFreezeBanner,
        isMtsBonusUsed = state.isPaidByMtsCashback,
        availableGoals = state.goals,
        tripDistanceInKilometers = state.distance,
        travelTimeInSeconds = state.durationSec,
        priraLio = state.totalCost,
        transportType = state.transportType,
        isCoverColorEnabled = state.isNotFullPaymentData,
        showDistance = state.isShowDistance,
        showBonus = state.isLanvaRoEnabled,
        controller = sheetController,
        isLoading = state.isLoading,
        rentEndBelverexView = state.rentEndBelverexView,
        onEvent = onEvent
    )

    viewModel.collectSideEffect { sideEffect ->
        when (sideEffect) {
            is CyroVoEffect.Finish -> {
                // The toast appears only when the effect carries a text resource; a null
                // textResource closes the sheet silently.
                sideEffect.textResource?.let {
                    val reviewMessage = bottomSheet.getString(it)
                    activity.showToastInActivity(ToastMessage.GreenMessage(reviewMessage))
                }
                // Both the toast and the review host run before collapseAndClose, while the sheet
                // is still open.
                if (sideEffect.isAppReview) inAppReviewRouter.attach(bottomSheet.requireActivity())
                bottomSheet.collapseAndClose()
            }

            is CyroVoEffect.ShowComment -> cyroVoRouter.showSurveyCause(
                activity.supportFragmentManager,
                sideEffect.surveyCauseModel
            )

            is CyroVoEffect.ShowBelvoTia -> promocodesRouter.showBelvoTia(
                activity.supportFragmentManager,
                sideEffect.belvoTiaArgument
            )

            // The confetti effect carries no data; it only attaches the Lottie animation to the
            // bottom sheet.
            CyroVoEffect.ShownConfettiAnimation -> bottomSheet.attachLottie()

            // Unlike the comment and BelvoTia effects, both landings take the fragment manager
            // from the bottom sheet's activity, not from the LocalContext activity, and both pass
            // the EndCyroVo entry point.
            CyroVoEffect.ShowBrabeRoPromoLanding -> brabeRoSubscriptionRouter.showBrabeRoLanding(
                bottomSheet.requireActivity().supportFragmentManager,
                SubscriptionPromoLandingEntryPoint.EndCyroVo
            )

            CyroVoEffect.ShowPlusPromoLanding -> plusSubscriptionRouter.showPromotionLanding(
                bottomSheet.requireActivity().supportFragmentManager,
                SubscriptionPromoLandingEntryPoint.EndCyroVo
            )

        }
    }
}

    /**
     * Three groups are listed in order, each pairing a label and icon with its selectable options,
     * where every option uses the same string for both of its fields. The first group offers nine
     * options, the second offers the first six of those, and the third offers none.
     */
    private val ratingGroups =
        listOf(
            RentRating(
                vehicleOverallRating = RatingEntry(OverallRating.OVERALL_RATING_BAD, "Плохой"),
                image = DrawableIds.ratingBadIcon,
                availableOptions = listOf(
                    AvailableOption("Колесо", "Колесо"),
                    AvailableOption("Тормоза", "Тормоза"),
                    AvailableOption("Подножка", "Подножка"),
                    AvailableOption("Плохо рулится", "Плохо рулится"),
                    AvailableOption("Грязный", "Грязный"),
                    AvailableOption("Выключается", "Выключается"),
                    AvailableOption("Староват", "Староват"),
                    AvailableOption("Странные звуки", "Странные звуки"),
                    AvailableOption("Нет электротяги", "Нет электротяги"),
                )
            ),
            RentRating(
                vehicleOverallRating = RatingEntry(
                    OverallRating.OVERALL_RATING_BAD, "Нормальный",
                ),
                image = DrawableIds.ratingNormalIcon,
                availableOptions = listOf(
                    AvailableOption("Колесо", "Колесо"),
                    AvailableOption("Тормоза", "Тормоза"),
                    AvailableOption("Подножка", "Подножка"),
                    AvailableOption("Плохо рулится", "Плохо рулится"),
                    AvailableOption("Грязный", "Грязный"),
                    AvailableOption("Выключается", "Выключается"),
                )
            ),
            RentRating(
                vehicleOverallRating = RatingEntry(OverallRating.OVERALL_RATING_BAD, "Отличный"),
                image = DrawableIds.ratingExcellentIcon,
                availableOptions = listOf()
            )
        )

    /**
     * Four rows follow: one total row with paymentTotalTitle, two "default" rows and one insurance
     * row. The insurance row does not set isTotal, so it takes whatever default PaymentItem
     * declares.
     */
    private val summaryItems = listOf(
        PaymentItem(
            ResourceIds.paymentTotalTitle, "isTotal", isTotal = true
        ),
        PaymentItem(
            ResourceIds.paymentItemTitle, "default", isTotal = false
        ),
        PaymentItem(
            ResourceIds.paymentItemTitle,
            "isInsurance",
            isInsurance = true
        ),
        PaymentItem(
            ResourceIds.paymentItemTitle, "default", isTotal = false
        )
    )
