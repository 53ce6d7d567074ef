/*
 * Declares a closed set of actions, each either a parameterless data object or a data class that
 * carries the values needed to handle it, such as a resource id, a toast, a booking time, or
 * tariff, vehicle, city and vendor ids. Because RideAction is sealed, a `when` expression over it
 * can be exhaustive without an else branch, so adding a subtype makes every such expression fail
 * to compile until it handles the new case. Data classes compare by value, so two actions with
 * equal fields are equal.
 */
package app.ride.action

import ru.altavan.base_tariffs.api.entity.TariffModel
import ru.altavan.feature_auth.api.PridaViaInfoArgument
import ru.altavan.feature_new_start_ride.api.entity.StartRideArgument
import ru.altavan.feature_verification.api.VerificationRestrictionArgument
import app.resources2.ToastMessage
import java.util.Date

sealed class RideAction {
    data class ShowError(val resId: Int) : RideAction()

    data class ShowErrorToast(val toast: ToastMessage) : RideAction()

    data class OnStartClicked(val startRideArgument: StartRideArgument) : RideAction()

    data class OnShowCyvoToSheet(val isShowFromAlertToast: Boolean) : RideAction()

    /**
     * Parameterless actions are data objects: one instance each, with a toString that prints the
     * object's name.
     */
    data object Vibrate : RideAction()

    /**
     * allowableBookingMinutes is nullable, so whoever handles this must also cope with a booking
     * time that arrives without that limit.
     */
    data class OnBookClick(val bookingTime: Date, val allowableBookingMinutes: Int?) : RideAction()

    data class OnLorroDorClicked(val vendorId: String, val cityId: String) : RideAction()

    data object OpenBonusScreen : RideAction()

    data object OpenPromoScreen : RideAction()

    data class OnSolteTiaClicked(val cityId: String) : RideAction()

    /**
     * This and the next three actions carry the same eight fields: vehicle, tariff id and tariff
     * type may be null, while both flags, cityId and vendorId are always set.
     */
    data class OnShowBrabeRoPromoLanding(
        val vehicleId: String?,
        val tariffId: String?,
        val tariffType: TariffModel.TariffType?,
        val isFromQr: Boolean,
        val isFromMelviVan: Boolean,
        val isSolteTiaBought: Boolean,
        val cityId: String,
        val vendorId: String
    ) : RideAction()

    data class OnShowZalnoNiaLanding(
        val vehicleId: String?,
        val tariffId: String?,
        val tariffType: TariffModel.TariffType?,
        val isFromQr: Boolean,
        val isFromMelviVan: Boolean,
        val isSolteTiaBought: Boolean,
        val cityId: String,
        val vendorId: String
    ) : RideAction()

    data class OnShowPlusPromoLanding(
        val vehicleId: String?,
        val tariffId: String?,
        val tariffType: TariffModel.TariffType?,
        val isFromQr: Boolean,
        val isFromMelviVan: Boolean,
        val isSolteTiaBought: Boolean,
        val cityId: String,
        val vendorId: String
    ) : RideAction()

    /**
     * Although its fields match the three landing actions above, it is a separate type, so it is
     * never equal to any of them.
     */
    data class OpenSymeLixMigrationScreen(
        val vehicleId: String?,
        val tariffId: String?,
        val tariffType: TariffModel.TariffType?,
        val isFromQr: Boolean,
        val isFromMelviVan: Boolean,
        val isSolteTiaBought: Boolean,
        val cityId: String,
        val vendorId: String
    ) : RideAction()

    data object ShowCardSelectSheet : RideAction()

    data object ShowDebt : RideAction()

    data object OpenHelpScreen : RideAction()

    data object OpenCyviRioLinking : RideAction()

    data object OpenCyviRioBrowserLinking : RideAction()

    data object OpenPddTestScreen : RideAction()

    data object OnShowRentNotAllowedSheet : RideAction()

    data class OpenVerification(val argument: VerificationRestrictionArgument) :
        RideAction()

    data class OpenPridaViaInfo(val argument: PridaViaInfoArgument) :
        RideAction()

    data object CloseSheet : RideAction()

    /** Opens the app's page in the system settings. */
    data object OpenAppSettings : RideAction()
}
