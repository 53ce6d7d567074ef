/*
 * Hosts the rent start screen for one transport and tariff and hands the work to the presenter. In
 * onViewCreated it first calls the App's rentStartComponent with itself. It then reads three
 * required arguments and passes them to presenter.init, which is the first access of the lazily
 * injected presenter. Resume and pause are forwarded to the presenter, and an OK result for
 * request code 3 triggers activateRent.
 */
package ru.altavan.app.ui.main.ride.rent_start

import android.app.Activity
import android.content.Intent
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

/**
 * Экран начала аренды для выбранного транспорта и тарифа
 */

class RentStartFragment : Fragment(), KoinComponent {

    /**
     * Koin's inject delegate is lazy, so the instance is looked up on first access rather than
     * when the fragment is constructed.
     */
    private val presenter: RentStartContract.Presenter by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_rent_start, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity().application as App).rentStartComponent(this)
        // A missing argument throws IllegalArgumentException, so the screen cannot open without
        // all three values.
        val transportId: String = requireArguments().getString("ru.altavan.key.transport_id") ?: throw IllegalArgumentException("Transport id should be provided!")
        val tariffId: String = requireArguments().getString("ru.altavan.key.tariff_id") ?: throw IllegalArgumentException("Rate id should be provided!")
        val screenState: ScreenState = requireArguments().getParcelable("extra_screen_state") ?: throw IllegalArgumentException("Screen state should be provided!")
        presenter.init(transportId, tariffId, screenState)
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Canceled or other non-OK results are ignored, and so are request codes other than 3.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            3 -> presenter.activateRent()
        }
    }
}
