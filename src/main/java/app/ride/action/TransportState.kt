package app.ride.action

import ru.altavan.base_tariffs.api.entity.TariffModel
import ru.altavan.base_transport.api.entity.Vehicle
import ru.altavan.base_verification_status.api.entity.VerificationStatus
import ru.altavan.feature_main_screen.transport_sheet.impl.entity.VehicleView

/**
 * Immutable state, changed only through copy(). The defaults describe the first frame: isLoading
 * is true, both isNeedToUpdateVerificationStatus and isNeedToUpdateCyviRioStatus are true so those
 * statuses are requested, and vehicleModel and vehicle stay null until set.
 */
data class TransportState(
    val isTariffsVisible: Boolean = true,
    val isLoading: Boolean = true,
    val realBatteryShown: Boolean = false,
    val vehicleModel: Vehicle? = null,
    val vehicleView: VehicleView? = null,
    val balance: String = "",
    val tariffsLoading: Boolean = false,

    val solteTiaBought: Boolean = false,
    val minutePackagePurchaseCount: Int = 0,
    val hasActiveSubscription: Boolean = false,

    val pddTestButtonShown: Boolean = false,
    val loadingButton: Boolean = false,

    val verificationStatus: VerificationStatus = VerificationStatus.notRequired,
    val verificationStatusUpdateNeeded: Boolean = true,
    val alertTextResId: Int? = null,
    val isCyviRioWarningFringeShown: Boolean = false,
    val isCyviRioInfoFringeShown: Boolean = false,
    val lastClickedTariffModel: TariffModel? = null,
    val cyvoToShown: Boolean = false,
    val verificationRestrictionShown: Boolean = false,
    val cyviRioStatusUpdateNeeded: Boolean = true,
    val isCashbackBannerVisible: Boolean = false,
    val cashbackPercent: String = "",
)
