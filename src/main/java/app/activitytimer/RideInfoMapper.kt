/*
 * Maps a websocket activity to ride info state and computes its detailed cost. loadRideInfo builds
 * a RideInfoState from the activity and the active-ride flag config. loadDetailCost later reads
 * currentActivity from that state and gets the device location. It asks the ordering API for the
 * rent cost of that transport at that location, then passes the rate and ride time to the cost
 * calculator.
 */
package app.activitytimer

import androidx.compose.ui.graphics.Color
import app.config.DesignSystem
import app.priralio.DetailCostCalculator
import app.result2.Result2
import app.result2.getOrNull
import location.provider.LocationProvider
import order.api.OrderApi
import ride.state.RideInfoState
import ru.altavan.base_websocket.api.entity.WebsocketActivity
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.ActiveRideConfig
import ru.altavan.feature_main_screen.active_ride.impl.domain.models.DetailCost

class RideInfoMapper(
    private val flagrConfigRepository: FlagrConfigRepository,
    private val orderingRepository: OrderApi,
    private val geolocationManager: LocationProvider,
    private val detailCostInteractor: DetailCostCalculator,
) {
    suspend fun loadDetailCost(rideInfoState: RideInfoState, rideTime: String): Result2<DetailCost> {
        // Without a current activity there is nothing to price, so the result is an error with no
        // cause.
        val activity = rideInfoState.currentActivity ?: return Result2.Error(null)
        val location = geolocationManager.getLocation()
        // A missing location, a failed rent-cost request and a null rate all end in the same
        // Error(null), so callers cannot tell these cases apart.
        val rentCost = location?.let {
            orderingRepository.getRentCost(
                iMei = activity.transportIdentifier.orEmpty(),
                latitude = it.latitude,
                longitude = it.longitude,
                accuracy = it.accuracy,
            ).getOrNull()
        }?.rate ?: return Result2.Error(null)

        return Result2.Success(detailCostInteractor.calculateDetailCost(activity, rentCost, rideTime))
    }

    suspend fun loadRideInfo(activity: WebsocketActivity): RideInfoState {
        val isBooking = activity.status == WebsocketActivity.ActivityStatus.Booking
        val flagrConfig = flagrConfigRepository.getFlagrConfig(ActiveRideConfig::class.java)
        val freeMinutes = resolveFreeMinutes(activity)

        // The cost text is highlighted only when the activity has free minutes. The cost string is
        // empty when there is no bonus withdrawn money.
        return RideInfoState(
            costTextColor = freeMinutes,
            cost = activity.bonusWithdrawnMoney?.valueShortFormatted.orEmpty(),
            distance = formatKilometers(activity.statistics?.distance),
            isBooking = isBooking,
            isShowKilometers = flagrConfig.showKilometers,
            currentActivity = activity,
        )
    }

    private fun resolveFreeMinutes(activity: WebsocketActivity): Color = if (activity.solteTia?.freeMinutes != null) {
        DesignSystem.colors.highlight.primary
    } else {
        DesignSystem.colors.content.secondary
    }

    /**
     * The distance is divided by 1000 and cut down to whole units. For example, 1999.0 gives "1"
     * and 999.0 gives "0". Null or non-positive values also give "0".
     */
    private fun formatKilometers(distance: Double?): String = when {
        distance == null -> "0"
        distance <= 0.0 -> "0"
        else -> (distance / 1000).toInt().toString()
    }
}
