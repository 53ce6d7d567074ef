/*
 * Builds the cost-detail state once from the given DetailCost: the tariff colour is chosen by
 * tariff type, the fixed flag is set for FIXED and FIXED_HOURLY, and the free minutes start at
 * minutePassFree. After that, dispatch routes screen events. The buy-more and close events emit
 * navigation side effects, OnStart opens a timer subscription that refreshes the free minutes, and
 * OnStop cancels it. The only mutable field is timerJob, which OnStart replaces and OnStop
 * cancels.
 */
package detailcost

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.viewModelScope
import app.activitytimer.ActivityTimerManager
import app.config.DesignSystem
import app.mvi.BaseViewModel
import app.sheet4.DetailCostState
import app.sheet4.ScreenEvent
import app.sheet4.SheetAction
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import ru.altavan.base_tariffs.api.entity.TariffModel
import ru.altavan.feature_main_screen.active_ride.impl.domain.models.DetailCost

/**
 * ViewModel для экрана детализации стоимости (DETAILCOST).
 */
class DetailCostViewModel(
    private val detailCost: DetailCost,
    private val activityTimerInteractor: ActivityTimerManager,
) : BaseViewModel<DetailCostState, SheetAction, ScreenEvent>(
    DetailCostState(
        detailCost = detailCost,
        tariffColor = getTariffDuration(detailCost.tariffType),
        isFixedTariff = detailCost.tariffType in listOf(
            TariffModel.TariffType.FIXED_HOURLY,
            TariffModel.TariffType.FIXED
        ),
        freePackageMinutes = detailCost.minutePassFree
    )
) {

    /**
     * Holds the running activity-timer collection, or null before the first OnStart.
     */
    private var timerJob: Job? = null

    private companion object {
        /**
         * PERMINUTE and MINUTE_PACKAGES share the per-minute colour, and any type not listed gets
         * the default tariff colour.
         */
        fun getTariffDuration(tariffType: TariffModel.TariffType): Color = when (tariffType) {
            TariffModel.TariffType.PERMINUTE -> DesignSystem.colors.tariffs.perMinute
            TariffModel.TariffType.MINUTE_PACKAGES -> DesignSystem.colors.tariffs.perMinute
            TariffModel.TariffType.FIXED -> DesignSystem.colors.tariffs.fixed
            TariffModel.TariffType.FIXED_HOURLY -> DesignSystem.colors.tariffs.fixedHourly
            TariffModel.TariffType.DAILY_PASS -> DesignSystem.colors.tariffs.solteTia
            else -> DesignSystem.colors.common.defaultTariff
        }
    }

    fun dispatch(event: ScreenEvent) {
        when (event) {
            ScreenEvent.OnBuyMorePackagesClicked -> emitDetailCostSideEffect()
            ScreenEvent.OnCloseButtonClick -> emitCloseSideEffect()
            ScreenEvent.OnStart -> onStart()
            ScreenEvent.OnStop -> cancelTimer()
        }
    }

    /**
     * The ids come from the constructor's detailCost, so every emission carries the same city,
     * order and vendor.
     */
    private fun emitDetailCostSideEffect() {
        viewModelScope.launch {
            emitSideEffect(
                SheetAction.ShowLorroDorSheet(
                    cityId = detailCost.cityId,
                    orderId = detailCost.orderId,
                    vendorId = detailCost.vendorId
                )
            )
        }
    }

    private fun emitCloseSideEffect() {
        viewModelScope.launch {
            emitSideEffect(SheetAction.CloseSheet)
        }
    }


    /**
     * Остановить таймер напрямую
     */
    private fun cancelTimer() {
        viewModelScope.launch {
            // cancelAndJoin returns at once if the job has already completed, and timerJob keeps
            // its reference after cancellation.
            timerJob?.cancelAndJoin()
        }
    }

    /**
     * Останавливает прежний таймер и заново подписывается на таймер активности.
     */
    private fun onStart() {
        viewModelScope.launch {
            // Waiting for the old collector to finish before starting the new one keeps its late
            // updates from mixing with the new subscription's.
            timerJob?.cancelAndJoin()

            timerJob = viewModelScope.launch {
                activityTimerInteractor.collectActivity(detailCost.activityId) { timerState ->
                    updateState {
                        // Only the free minutes follow the timer, and all other state fields keep
                        // their initial values.
                        it.copy(freePackageMinutes = timerState.freeMinutes)
                    }
                }
            }
        }
    }
}
