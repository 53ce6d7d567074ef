/*
 * Opens BookingContainerFragment in one of two modes. The vehicle mode passes the transport number
 * and type with isBookingFinish set to true. The booking-time mode passes the allowed minutes and
 * the start time, with isBookingFinish set to false and TransportType.NA. Both methods use the
 * value of FlagrSettings.percentage as the container id for replace and add the transaction to the
 * back stack.
 */
package app.booking2

import androidx.fragment.app.FragmentManager
import configuration.api.FlagrSettings
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.feature_booking.impl.presentation.BookingContainerFragment
import ui.bookingdialog.BookingDialogNavigator

/**
 * Реализация навигатора бронирования
 *
 * Открывает [BookingContainerFragment] в контейнере, добавляя транзакцию в back stack:
 * - для бронирования транспорта по номеру
 * - для отображения времени бронирования
 */
class BookingNavigatorImpl(
    private val configurationRepository: FlagrSettings
) : BookingDialogNavigator {

    override fun showVehicleDialog(
        fragmentManager: FragmentManager,
        transportType: TransportType,
        vehicleNumber: String
    ) {
        val fragment = BookingContainerFragment.create(
            allowableBookingTimeMinutes = null,
            bookingsTime = null,
            transportNumber = vehicleNumber,
            isBookingFinish = true,
            transportType = transportType
        )
        // addToBackStack lets a back press or popBackStack restore the previous fragment. commit
        // only schedules the transaction, so the fragment is not yet attached when this method
        // returns.
        fragmentManager.beginTransaction()
            .replace(configurationRepository.percentage, fragment, null)
            .addToBackStack(null)
            .commit()
    }

    override fun showBookingTimeDialog(
        fragmentManager: FragmentManager,
        allowableBookingTimeMinutes: Int?,
        bookingsTime: Long?
    ) {
        val fragment = BookingContainerFragment.create(
            allowableBookingTimeMinutes = allowableBookingTimeMinutes,
            bookingsTime = bookingsTime,
            transportNumber = null,
            isBookingFinish = false,
            transportType = TransportType.NA
        )
        fragmentManager.beginTransaction()
            .replace(configurationRepository.percentage, fragment, null)
            .addToBackStack(null)
            .commit()
    }
}
