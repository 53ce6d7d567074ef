/*
 * Hosts the Compose booking screen in a fragment and builds its BookingViewModel from the fragment
 * arguments. create writes the minutes, booking time, transport type, number and finish flag into
 * a Bundle. The lazy fields read these back and hand them to Koin when the view model is first
 * used. Each time the fragment resumes it sends BookingEvent.Init, so initialisation runs again on
 * every return, not only on first display.
 */
package ru.altavan.feature_booking.impl.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import feature.booking.ui.BookingScreen
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.core_android.api.component.BaseFragment

internal class BookingContainerFragment : BaseFragment() {

    /**
     * Read with a cast rather than getInt, so a missing key gives null; through create the key
     * always exists, and a null input arrives as 0.
     */
    private val allowedBookingTimeMinutes by lazy {
        arguments?.get(KEY_ALLOWED_BOOKING_TIME_MINUTES) as? Int
    }

    private val bookingsTime by lazy {
        arguments?.get(KEY_BOOKINGS_TIME) as? Long
    }

    private val transportType by lazy {
        arguments?.getSerializable(KEY_TRANSPORT_TYPE) as? TransportType
    }

    private val transportNumber by lazy {
        arguments?.getString(KEY_TRANSPORT_NUMBER)
    }

    private val isBookingFinish by lazy {
        arguments?.get(KEY_IS_BOOKING_FINISH) as? Boolean
    }

    /**
     * Passed to the Koin definition in this order, with a null transport number replaced by an
     * empty string.
     */
    private val viewModel by viewModel<BookingViewModel> {
        parametersOf(
            allowedBookingTimeMinutes,
            bookingsTime,
            transportNumber ?: "",
            transportType,
            isBookingFinish
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            BookingScreen(
                fragment = this,
                viewModel = viewModel
            )
        }
        return composeView
    }

    override fun onResume() {
        super.onResume()
        viewModel.onEvent(BookingEvent.Init)
    }


    companion object {

        fun create(
            allowableBookingTimeMinutes: Int?,
            bookingsTime: Long?,
            transportNumber: String?,
            isBookingFinish: Boolean,
            transportType: TransportType
        ) = BookingContainerFragment().apply {
            // Null minutes and time are stored as zero, so a bookingsTime of null reaches the view
            // model as 0L, the same as a real zero.
            arguments = Bundle().apply {
                putInt(KEY_ALLOWED_BOOKING_TIME_MINUTES, allowableBookingTimeMinutes ?: 0)
                putLong(KEY_BOOKINGS_TIME, bookingsTime ?: 0L)
                putSerializable(KEY_TRANSPORT_TYPE, transportType)
                putString(KEY_TRANSPORT_NUMBER, transportNumber)
                putBoolean(KEY_IS_BOOKING_FINISH, isBookingFinish)
            }
        }
    }
}

private const val KEY_ALLOWED_BOOKING_TIME_MINUTES = "KEY_ALLOWED_BOOKING_TIME_MINUTES"
private const val KEY_BOOKINGS_TIME = "KEY_BOOKINGS_TIME"
private const val KEY_TRANSPORT_TYPE = "KEY_TRANSPORT_TYPE"
private const val KEY_TRANSPORT_NUMBER = "KEY_TRANSPORT_NUMBER"
private const val KEY_IS_BOOKING_FINISH = "KEY_IS_BOOKING_FINISH"
