/*
 * Drives the post-ride rating screen: when created it loads ratings, the payment summary, goals
 * and promo flags, then turns user events into state updates. On confirmation it logs analytics,
 * posts vehicle feedback and, for free trips, a survey, and then emits Finish. All changes go
 * through updateState on the shared CyroVoState, and navigation goes out as CyroVoEffect through
 * emitSideEffect. Many helpers start their own coroutine in viewModelScope, so their writes can
 * land after the caller's later steps. The nested action classes run small decisions against this
 * view model, reading its state and interactors directly.
 */
package ru.altavan.feature_rent_rate.impl.presentation

import belverex.view.CyroVoState
import app.result2.Result2
import app.ride.model.AvailableOption
import app.ride.model.OverallRating
import app.subscription4.SubscriptionTier
import ru.altavan.feature_rent_rate.api.SurveyCauseModel
import analytics.AnalyticsLogger
import androidx.lifecycle.viewModelScope
import cashback.MtsCashbackRepository
import app.datetime.DateFormatter
import app.vehicle.feedback.VehicleFeedbackApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import location.provider.LocationProvider
import app.ride.summary.FeedbackMapper
import app.ride.summary.SummaryItemBuilder
import app.ride.summary.toSurveyCauseModels
import app.mvi.BaseViewModel
import app.velvitix.domain.PlacesRepository
import promotion.data.PromotionShownChecker
import app.ride.model.OrderLoader
import app.ride.model.RentRating
import app.ride.model.RentReviewInteractor
import app.resources2.ResourceIds
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.ActiveRideConfig
import ru.altavan.core_flagr.api.entity.MtsCashbackConfig
import ru.altavan.core_flagr.api.entity.NewOrderEndingMethodConfiguration
import ru.altavan.core_flagr.api.entity.LanvaRoConfig
import ru.altavan.data_orders.api.entity.response.OrderPaymentInfoResponse
import ru.altavan.data_orders.api.entity.response.RateType
import ru.altavan.data_profile.api.entity.ProfileRepository
import ru.altavan.data_profile.api.entity.response.MyGoalsResponse
import ru.altavan.data_vehicle_feedback.api.entity.VehicleFeedbackRequestBody
import ru.altavan.feature_promocodes.api.entity.promo_and_referral.BelvoTiaArgument
import ru.altavan.feature_rent_rate.api.CyroVoArgument
import app.pricing.SubscriptionFreezeRepository
import app.pricing.SubscriptionRepository2
import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode

/**
 * The initial state is seeded from the screen arguments, so transport, order id, number, free flag
 * and distance are known before any loading finishes.
 */
internal class CyroVoViewModel(
    private val cyroVoInteractor: RentReviewInteractor,
    private val orderInteractor: OrderLoader,
    private val promotionTimeInteractor: PromotionShownChecker,
    private val geolocationManager: LocationProvider,
    private val arguments: CyroVoArgument,
    private val analyticsLogger: AnalyticsLogger,
    private val subscriptionInteractor: SubscriptionRepository2,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val subscriptionFreezeInteractor: SubscriptionFreezeRepository,
    private val mtsCashbackRepository: MtsCashbackRepository,
    private val profileRepository: ProfileRepository,
    private val vehicleFeedbackRepository: VehicleFeedbackApi,
    private val placesRepository: PlacesRepository,
    private val paymentMapper: SummaryItemBuilder
) : BaseViewModel<CyroVoState, CyroVoEffect, CyroVoEvent>(
    CyroVoState(
        transportType = arguments.transportType,
        orderId = arguments.orderId,
        transportNumber = arguments.transportNumber,
        isTripFree = arguments.isTripFree,
        distance = arguments.distance,
    )
) {

    /**
     * Loading starts on construction, so the first state the view sees has only the argument
     * fields filled in.
     */
    init {
        loadInitialData()
    }

    override fun onEvent(event: CyroVoEvent) {
        // OnSendClicked goes to trackTapOk, which ends in sendRating; no event calls sendRating or
        // sendCustomText directly.
        when (event) {
            is CyroVoEvent.OnRatingClick -> onRatingChanged(event.rating)
            CyroVoEvent.OnSendClicked -> trackTapOk()
            is CyroVoEvent.OnCustomTextChanged -> setComment(event.surveyCauseModel.comment)
            is CyroVoEvent.OnReasonClicked -> selectSurveyCause(event.reason)
            is CyroVoEvent.OnGoalClicked -> setBelvoTia(event.goal)
            is CyroVoEvent.OnReasonCommentChanged -> updateSelectedCauses(event.surveyCauseModel)
            is CyroVoEvent.OnRateOptionClick -> selectRatingOption(event.key, event.option)
        }
    }

    private fun setComment(comment: String) = viewModelScope.launch {
        updateState { it.copy(customText = comment) }
    }

    /**
     * The choice between opening the comment screen and toggling the cause is made in
     * ShowSurveyCauseAction.
     */
    private fun selectSurveyCause(reason: SurveyCauseModel) = viewModelScope.launch {
        ShowSurveyCauseAction(reason, this@CyroVoViewModel)()
    }

    private fun onRatingChanged(rating: RentRating) = viewModelScope.launch {
        // The options for the new rating are computed from the ratings loaded by loadSurveyCauses;
        // before that load succeeds, the current ratings are whatever the initial state holds.
        val updatedOptions = cyroVoInteractor.getOptionsForRating(mutableState.value.ratings, rating)
        updateState {
            it.copy(selectedRatingKey = rating.vehicleOverallRating.key, options = updatedOptions)
        }
    }

    private fun selectRatingOption(key: OverallRating?, option: AvailableOption) = viewModelScope.launch {
        updateRatingOption(key, option)
    }

    private suspend fun updateRatingOption(key: OverallRating?, option: AvailableOption) {
        // A null key means no rating group is known, so the option tap is dropped without changing
        // state.
        if (key == null) return
        updateState {
            it.copy(selectedOptions = cyroVoInteractor.toggleOption(key, mutableState.value.selectedOptions, option))
        }
    }

    private fun updateSelectedCauses(surveyCauseModel: SurveyCauseModel) = viewModelScope.launch {
        // The reasons list is always replaced with the updated copy. The selected set only changes
        // when the cause requires a comment and one was typed, and then the cause text is passed
        // to toggleReason.
        val causes = cyroVoInteractor.updateSurveyReasons(surveyCauseModel, mutableState.value.reasons)
        val finalCauses = if (surveyCauseModel.needComment && surveyCauseModel.comment.isNotEmpty()) {
            cyroVoInteractor.toggleReason(mutableState.value.selectedReasons, surveyCauseModel.text)
        } else {
            mutableState.value.selectedReasons
        }
        updateState {
            it.copy(reasons = causes, selectedReasons = finalCauses)
        }
    }

    private fun sendRating() = viewModelScope.launch {
        val currentState = mutableState.value
        // For a paid trip, no survey is sent. The screen finishes with a title chosen by the
        // rating, bad or otherwise, and with the interactor's review flag for that rating.
        if (!currentState.isTripFree) {
            val selectedRating = currentState.selectedRatingKey
            val titleRes = getRatingTitleRes(selectedRating)
            val isReviewEnabled = cyroVoInteractor.isRatingReviewEnabled(selectedRating)
            emitSideEffect(CyroVoEffect.Finish(titleRes, isReviewEnabled))
            return@launch
        }
        // The survey needs both a location and a transport number; if either is missing, nothing
        // is sent but Finish is still emitted.
        val location = geolocationManager.getLocation()
        if (location != null) {
            mutableState.value.transportNumber?.let { transportId ->
                val selectedCauses = mutableState.value.reasons.filter { mutableState.value.selectedReasons.contains(it.text) }
                cyroVoInteractor.submitRentSurvey(transportId, mutableState.value.orderId, selectedCauses, location)
            }
        }
        emitSideEffect(CyroVoEffect.Finish())
    }

    /**
     * Only emits navigation; the goal's deposit text is null when the goal has no minimal deposit.
     */
    private fun setBelvoTia(goal: MyGoalsResponse.Goal) = viewModelScope.launch {
        emitSideEffect(
            CyroVoEffect.ShowBelvoTia(
                BelvoTiaArgument(
                    endDate = goal.endDateTimeUtc,
                    bonusesAmount = goal.amount,
                    completedTrips = goal.numberOfCompletedTrips,
                    trips = goal.numberOfTrips,
                    valueMoneyFormattedWithNonBreakingSpace = goal.minimalDepositForGoal?.formattedNonBreaking,
                    minutes = goal.minimalMinutesForGoal,
                )
            )
        )
    }

    private fun trackTapOk() = viewModelScope.launch {
        val currentState = mutableState.value
        val currentRating = currentState.selectedRatingKey
        // With no rating chosen, analytics and vehicle feedback are skipped and the flow goes
        // straight to sendRating.
        if (currentRating == null) {
            sendRating()
            return@launch
        }

        // Only the options picked under the current rating are sent; options chosen under another
        // rating stay in state but are ignored here.
        val selectedOptions = currentState.selectedOptions[currentRating]
        val comment = currentState.customText

        // The analytics labels differ from the enum names: GOOD is reported as "great".
        val scoreText = when (currentRating) {
            OverallRating.OVERALL_RATING_BAD -> "bad"
            OverallRating.OVERALL_RATING_NORMAL -> "normal"
            OverallRating.OVERALL_RATING_GOOD -> "great"
        }

        analyticsLogger.logEvent(
            event = "ride_finished_tap_ok",
            parameters = mapOf(
                "ride_is_free" to currentState.isTripFree,
                "ts_condition_score" to scoreText,
                "text_recommend" to (comment ?: "")
            )
        )

        // Vehicle type uses the same mapping as the feedback load, so Bike and NA trips are
        // reported as EBike.
        val request = VehicleFeedbackRequestBody(
            orderId = arguments.orderId,
            vehicleId = arguments.transportNumber ?: "",
            vehicleType = mapTransport(arguments.transportType).name,
            vehicleOverallRating = currentRating.ratingText,
            selectedOptions = selectedOptions?.map { it.key },
            customComment = comment
        )
        // The feedback is awaited before sendRating, so Finish comes after the submit call
        // returns.
        vehicleFeedbackRepository.submitFeedback(request)

        sendRating()
    }

    private fun loadInitialData() {
        // The steps run in sequence on purpose. loadOrderDetails sets isTripFree and reasons,
        // which loadMyGoals reads for the confetti check. setLoading and refreshPromoBanners
        // launch their own coroutines, so the loading flag can clear before the banner flags
        // arrive.
        viewModelScope.launch {
            setLoading(true)
            loadSurveyCauses()
            loadOrderDetails()
            loadMyGoals()
            refreshPromoBanners()
            setLoading(false)
        }
    }

    private suspend fun loadSurveyCauses() {
        val transportMapped = mapTransport(arguments.transportType)
        val result = vehicleFeedbackRepository.loadFeedbacks(transportMapped.name)
        // On failure, ratings keep their initial value and no error is shown.
        if (result !is Result2.Success) return
        val model = with(FeedbackMapper) { result.data.mapFeedback(arguments.transportType) }
        updateState {
            it.copy(ratings = model)
        }
    }

    private fun mapTransport(type: TransportType): TransportType {
        // Feedback is grouped under three types. For example, a Bike or NA trip loads the EBike
        // feedback set, while Scooter and SnowScooter map to themselves.
        return when (type) {
            TransportType.Scooter -> TransportType.Scooter
            TransportType.SnowScooter -> TransportType.SnowScooter
            TransportType.Bike, TransportType.EBike, TransportType.NA -> TransportType.EBike
        }
    }

    private suspend fun loadOrderDetails() {
        val paymentResult = orderInteractor.loadOrderPaymentInfo(mutableState.value.orderId)
        // Without payment data the whole method returns early, leaving the summary, rate type,
        // cashback and promo marking untouched.
        val paymentData = (paymentResult as? Result2.Success)?.data ?: return
        val isNotFull = paymentData.isNotFullPaymentData ?: false

        // Subscription data is only fetched when the interactor says the feature is on; otherwise
        // the payment summary is built with null.
        val subscriptions = if (cyroVoInteractor.isLorsadexEnabled()) {
            (cyroVoInteractor.loadCustomerLorsadex() as? Result2.Success)?.data
        } else null

        val order = orderInteractor.loadOrder(mutableState.value.orderId)
        val durationSeconds = order?.statistics?.elapsedSeconds?.toLong() ?: 0L
        // Rounded up to whole minutes
        val durationMinutes = ((durationSeconds + 60 - 1) / 60).toInt()

        val paymentList = paymentMapper.buildPaymentSummary(paymentData, durationMinutes, subscriptions)
        val totalCost = paymentData.summaryWithdrawn?.smartFormatted ?: ""

        val isPaidByCashback = hasMtsCashbackWithdrawn(paymentData)
        // A missing rate type counts as PERIOD for the minute-package check only; setRateType
        // below still gets the raw value, so null hides the freeze banner.
        val rateType = paymentData.rateType ?: RateType.PERIOD
        // Null free-minute entries count as 0. For example, entries 5 and null sum to 5, which
        // marks a minute-package trip when the rate is PERIOD. A null list gives null and no
        // package.
        val usedMinutes = paymentData.minutePassInfos?.sumOf { it.usedFreeMinutes ?: 0 }
        val isMinutePackage = usedMinutes != null && usedMinutes != 0 && rateType == RateType.PERIOD
        val unhold = paymentMapper.formatNonZeroMoney(paymentData.unHold)
        // isTripFree here comes from the loaded order, not from the argument, and it overwrites
        // the initial state in both branches below.
        val isTripFree = orderInteractor.isRateFreePeriodClosed(order)
        val belverex = paymentMapper.loadBelverexInfo(subscriptions)

        analyticsLogger.logEvent("ride_finished_info_view", parameters = mapOf("ride_is_free" to isTripFree))

        // These three helpers launch separate coroutines, so their state writes are not ordered
        // against the update below.
        setRateType(paymentData.rateType)
        setCashbackCredited(paymentData.cashbackCredited?.value?.toInt())
        setPersonalWithdrawn(paymentData.personalWithdrawn?.value)

        if (!isTripFree) {
            updateState {
                it.copy(
                    paymentList = paymentList,
                    reasons = listOf(),
                    unhold = unhold,
                    isTripFree = false,
                    isPaidByMtsCashback = isPaidByCashback,
                    isMinutePackageTrip = isMinutePackage,
                    durationSec = durationSeconds,
                    totalCost = totalCost,
                    isNotFullPaymentData = isNotFull,
                    rentEndBelverexView = belverex
                )
            }
        } else {
            // For a free trip the state is only updated when the first problem group has reasons;
            // otherwise the payment summary, cost and free flag are not written at all.
            arguments.avaliableUserProblemsDomain?.problemGroups?.firstOrNull()?.reasons?.let { ups ->
                val causes = ups.toSurveyCauseModels()
                updateState {
                    it.copy(
                        paymentList = paymentList,
                        reasons = causes,
                        unhold = unhold,
                        isTripFree = true,
                        isPaidByMtsCashback = isPaidByCashback,
                        isMinutePackageTrip = isMinutePackage,
                        durationSec = durationSeconds,
                        totalCost = totalCost,
                        isNotFullPaymentData = isNotFull,
                        rentEndBelverexView = belverex
                    )
                }
            }
        }

        // Runs whether or not the free-trip branch wrote state.
        promotionTimeInteractor.markPromoShown()

        // Payment data is incomplete: reload it after the configured timeout
        if (isNotFull) {
            withContext(Dispatchers.Default) {
                val config = flagrConfigRepository.getFlagrConfig(NewOrderEndingMethodConfiguration::class.java)
                // A null retryTimeout means no delay. The call is recursive and awaited, so it
                // repeats while the response reports incomplete data. Meanwhile loadInitialData's
                // remaining steps and the loading flag wait.
                delay(1_000L * (config.retryTimeout ?: 0))
                loadOrderDetails()
            }
        }
    }

    private fun setCashbackCredited(amount: Int?) = viewModelScope.launch {
        LoadRewardsAction(amount, this@CyroVoViewModel)()
    }

    private fun setPersonalWithdrawn(personal: BigDecimal?) = viewModelScope.launch {
        // A failed subscription load clears any shown MTS cashback and skips the feature check.
        val subscriptions = when (val res = subscriptionInteractor.getUserSubscriptions()) {
            is Result2.Success -> res.data
            is Result2.Error -> {
                updateState { it.copy(mtsCashback = null) }
                return@launch
            }
        }
        val config = flagrConfigRepository.getFlagrConfig(MtsCashbackConfig::class.java)
        // A null featureEnabled counts as off; the cashback needs both the flag and an MTS_PRIME
        // subscription.
        val hasFeature = config.featureEnabled == true
        val isPrime = subscriptions.any { it.code == SubscriptionTier.MTS_PRIME }

        if (isPrime && hasFeature) {
            // The balance refresh is launched separately and not awaited, so the amount below is
            // computed from the withdrawn sum alone.
            syncMtsCashback()
            applyMtsCashback(personal, config)
        }
    }

    private suspend fun applyMtsCashback(personalWithdrawn: BigDecimal?, config: MtsCashbackConfig) {
        // Zero or missing personal spend leaves the previous mtsCashback value in place.
        if (personalWithdrawn != null && personalWithdrawn.signum() != 0) {
            val percent = config.cashbackValue ?: 0
            // MathContext(0) means unlimited precision, and toInt drops the fraction. For example,
            // 250.50 with a 7 percent config gives 0.07 × 250.50 = 17.535, shown as "17". A null
            // percent gives "0".
            val formatted = personalWithdrawn
                .multiply(BigDecimal(percent).divide(BigDecimal(100), MathContext(0, RoundingMode.FLOOR)), MathContext(0, RoundingMode.FLOOR))
                .toInt()
                .toString()
            updateState { it.copy(mtsCashback = formatted) }
        }
    }

    private fun syncMtsCashback() = viewModelScope.launch {
        mtsCashbackRepository.getCashbackBalance(forceUpdate = true)
    }

    private fun setRateType(rateType: RateType?) = viewModelScope.launch {
        val isFreezeEnabled = subscriptionFreezeInteractor.isFreezeEnabled()
        val isPeriodActive = rateType == RateType.PERIOD
        val freezeDateRaw = subscriptionFreezeInteractor.getLastFreezeDate()
        // With no recorded freeze, the date becomes an empty string rather than null.
        val freezeDate = freezeDateRaw?.let { DateFormatter.format(it) } ?: ""
        val isCountingPaused = subscriptionFreezeInteractor.isFreezeActive()

        updateState {
            it.copy(
                shouldShowSubscriptionFreezeBanner = isFreezeEnabled && isPeriodActive,
                subscriptionFreezeDate = freezeDate,
                isSubscriptionFreezeDateReached = isCountingPaused
            )
        }
    }

    private suspend fun loadMyGoals() {
        val result = profileRepository.getMyGoals(arguments.orderId)
        if (result !is Result2.Success) return
        // A null entry list is treated as no goals, so the goals list is cleared rather than left
        // as before.
        val goals = result.data.entries ?: emptyList()
        updateState { it.copy(goals = goals) }

        // A goal counts as complete when its completed trips equal its required trips; confetti is
        // only emitted for trips that are not free.
        val hasCompletedGoal = goals.any { it.numberOfCompletedTrips == it.numberOfTrips }
        if (hasCompletedGoal && !mutableState.value.isTripFree) {
            emitSideEffect(CyroVoEffect.ShownConfettiAnimation)
        }
    }

    private fun refreshPromoBanners() = viewModelScope.launch {
        // A null isEnabled counts as off; showKilometers is copied as returned.
        val isPromoEnabled = flagrConfigRepository.getFlagrConfig(LanvaRoConfig::class.java).isEnabled ?: false
        val showKilometers = flagrConfigRepository.getFlagrConfig(ActiveRideConfig::class.java).showKilometers
        updateState {
            it.copy(isShowDistance = showKilometers, isLanvaRoEnabled = isPromoEnabled)
        }
    }

    /**
     * Runs in its own coroutine, so the false written at the end of loading may be applied after
     * other updates queued in the meantime.
     */
    private fun setLoading(isLoading: Boolean) = viewModelScope.launch {
        updateState { it.copy(isLoading = isLoading) }
    }

    /**
     * Wraps the typed text as an ad hoc cause with an empty ratingId and the fixed custom code.
     * The title depends on whether the current rating is bad. A null text becomes an empty string
     * for both text and comment.
     */
    private suspend fun sendCustomText() {
        val isFeedback = mutableState.value.selectedRatingKey == OverallRating.OVERALL_RATING_BAD
        val title = if (isFeedback) ResourceIds.customTextBadRatingTitle else ResourceIds.customTextTitle
        val code = if (isFeedback) "RENT_RATE_CUSTOM_TEXT_RESULT" else "RENT_RATE_CUSTOM_TEXT_RESULT"
        val customCause = SurveyCauseModel(
            ratingId = "",
            text = mutableState.value.customText ?: "",
            needComment = false,
            comment = mutableState.value.customText ?: "",
            title = title,
            placeholder = ResourceIds.customTextCommentHint,
            resultKey = code,
            code = "RENT_RATE_CUSTOM_TEXT_CODE"
        )
        emitSideEffect(CyroVoEffect.ShowComment(customCause))
    }

    private fun getRatingTitleRes(rating: OverallRating?): Int = when (rating) {
        // Any rating other than bad, including none, uses the general title.
        OverallRating.OVERALL_RATING_BAD -> ResourceIds.finishBadRatingTitle
        else -> ResourceIds.finishRatingTitle
    }

    private fun hasMtsCashbackWithdrawn(paymentData: OrderPaymentInfoResponse): Boolean {
        val mtsWithdrawn = paymentData.mtsCashbackWithdrawn
        // A withdrawn entry whose value is null also yields true, because a null signum is not
        // equal to 0.
        return mtsWithdrawn != null && mtsWithdrawn.value?.signum() != 0
    }

    companion object

// обработка выбранной опции оценки
class CheckCustomKeyAction(
    private val option: AvailableOption,
    private val viewModel: CyroVoViewModel,
    private val rating: OverallRating,
) {
    /**
     * Two option keys are both treated as the free-text option; any other key toggles the option
     * under the given rating.
     */
    suspend operator fun invoke() {
        // для своей причины отправляем текст, иначе обновляем рейтинг
        if (option.key == "custom" || option.key == "SELECTED_CUSTOM_KEY") {
            viewModel.sendCustomText()
        } else {
            // продолжаем ставить рейтинг
            viewModel.updateRatingOption(rating, option)
        }
    }
}

// если причина требует комментария и ещё не выбрана, открываем ввод комментария, иначе обновляем выбранные причины
class ShowSurveyCauseAction(
    private val model: SurveyCauseModel,
    private val viewModel: CyroVoViewModel,
) {
    suspend operator fun invoke() {
        // The comment screen only opens for a comment-requiring cause that is not yet selected;
        // tapping it again when selected goes to the toggle branch instead.
        if (model.needComment && !viewModel.state.value.selectedReasons.contains(model.text)) {
            viewModel.emitSideEffect(CyroVoEffect.ShowComment(model))
        } else {
            viewModel.updateState {
                withSurveyCause(viewModel, model, it)
            }
        }
    }

    private fun withSurveyCause(
        viewModel: CyroVoViewModel,
        model: SurveyCauseModel,
        state: CyroVoState,
    ): CyroVoState {
        // Only selectedReasons changes; the reasons list and comments are left as they are.
        return state.copy(
            selectedReasons = viewModel.cyroVoInteractor.toggleReason(
                viewModel.state.value.selectedReasons,
                model.text
            )
        )
    }
}

//вспомогательный класс для подгрузки наград
class LoadRewardsAction(
    private val amount: Int?,
    private val viewModel: CyroVoViewModel,
) {
    suspend operator fun invoke() {
        // A null or zero credited amount leaves the cashback field unchanged.
        if (amount == null || amount == 0) return
        when (val subscriptionStatus = viewModel.subscriptionInteractor.getUserSubscriptions()) {
            is Result2.Error -> {
                // A subscription error clears any cashback shown earlier.
                viewModel.updateState {
                    withStatus(it)
                }
                return
            }

            is Result2.Success -> {
                val boostEnabled = subscriptionStatus.data.any {
                    it.code == SubscriptionTier.BOOST
                }
                // A failed places call or missing settings counts as cashback disabled, so no
                // amount is shown.
                val cashbackEnabled = (viewModel
                    .placesRepository
                    .getMyPlaces() as? Result2.Success)
                    ?.data
                    ?.cashbackSettings
                    ?.isEnabled ?: false
                // сумма показывается только при активном BOOST и включённом кэшбэке
                if (boostEnabled && cashbackEnabled) {
                    viewModel.updateState {
                        withAmount(amount, it)
                    }
                }
            }
        }
    }

    private fun withStatus(state: CyroVoState): CyroVoState {
        return state.copy(
            cashback = null
        )
    }

    private fun withAmount(amount: Int, state: CyroVoState): CyroVoState {
        // The amount is shown as a plain integer string, with no currency or grouping.
        return state.copy(
            cashback = amount.toString()
        )
    }
}
}
