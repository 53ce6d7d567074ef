/*
 * Hosts the daily landing screen. It inflates the layout, starts the DI component, reads the
 * launch state and an optional city id from its arguments, hands both to the presenter, and
 * forwards every resume to it.
 */
package ru.altavan.app.ui.main.daily.landing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.ui.base.BaseFragment
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DailyLandingFragment : BaseFragment(), KoinComponent {

    private val presenter by inject<DailyLandingContract.Presenter>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_daily_landing, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity().application as App).dailyLandingComponent(this)
        // A missing state argument fails fast, and an unknown name also throws, from valueOf.
        val stateKey = requireArguments().getString("ru.altavan.key.screen_state")
            ?: throw IllegalArgumentException("Daily landing state should be specified")
        val state = DailyLandingContract.State.valueOf(stateKey)
        // No fallback is applied here, so a missing city id reaches the presenter as null.
        val initCityId = requireArguments().getString("ru.altavan.key.city_init_id")
        presenter.init(state, initCityId)
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

}
