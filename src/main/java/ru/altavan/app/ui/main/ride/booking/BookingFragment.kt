/*
 * Hosts the booking screen. After its view exists, it registers the booking dependencies through
 * the App, reads the required ScreenState argument and starts the presenter. Destroying the view
 * notifies the presenter.
 */
package ru.altavan.app.ui.main.ride.booking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.ui.main.ride.activation.domain.ScreenState

class BookingFragment : Fragment(), KoinComponent {

    /**
     * The presenter is resolved lazily on first access, so that access must come after
     * bookingComponent has registered the module.
     */
    private val presenter: BookingContract.Presenter by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_booking, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity().application as App).bookingComponent(this)
        // The extra_screen_state argument is required; if it is missing, an
        // IllegalArgumentException is thrown.
        val screenState =
            requireArguments().getParcelable<ScreenState>("extra_screen_state")
                ?: throw IllegalArgumentException("Screen state should be provided!")
        // This is the presenter's first access, made after the registration step above.
        presenter.init(screenState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This is paired with onViewCreated, so the presenter is shut down with each view rather
        // than with the fragment.
        presenter.onDestroy()
    }
}
