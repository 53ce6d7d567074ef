/*
 * Hosts the daily-pass flow in a child fragment container. newInstance packs a screen state and an
 * optional initial city id into the arguments. On first creation, onCreate reads them back and
 * opens a DailyLandingFragment with the same values inside fragment_container. The view is only
 * the inflated container layout that holds the child screens.
 */
package ru.altavan.feature_daily_pass.impl.presentation.screens.container

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import resources.R
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_daily_pass.impl.presentation.screens.landing.DailyLandingFragment

class SolteTiaContainerFragment : BaseFragment() {

    companion object {
        /**
         * The argument keys match the ones DailyLandingFragment reads, so both values pass through
         * unchanged; initCityId may be null.
         */
        fun newInstance(screenState: String, initCityId: String?) = SolteTiaContainerFragment().apply {
            val args = Bundle().apply {
                putString("ru.altavan.key.screen_state", screenState)
                putString("ru.altavan.key.city_init_id", initCityId)
            }
            arguments = args
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The landing screen is added only on first creation; after recreation the child manager restores it.
        if (savedInstanceState == null) {
            val screenState = requireArguments().getString("ru.altavan.key.screen_state")
            val cityInitId = requireArguments().getString("ru.altavan.key.city_init_id")
            // A missing screen state becomes an empty string, because the landing factory accepts
            // only a non-null state.
            val landingFragment = DailyLandingFragment.newInstance(screenState ?: "", cityInitId)
            childFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, landingFragment)
                .addToBackStack(null)
                .commit()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_daily_pass_container, container, false)
    }
}
