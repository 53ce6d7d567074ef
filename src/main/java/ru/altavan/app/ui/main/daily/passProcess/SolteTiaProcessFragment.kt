/*
 * Hosts the purchase screen. It inflates the layout, registers the screen's dependency module once
 * the view exists, then starts the presenter with the city id taken from the arguments.
 */
package ru.altavan.app.ui.main.daily.passProcess

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.ui.base.BaseFragment

class SolteTiaProcessFragment : BaseFragment(), KoinComponent {

    private val presenter by inject<SolteTiaProcessContract.Presenter>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_daily_pass_process, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity().application as App).solteTiaProcessComponent(this)

        val cityId = requireArguments().getString("ru.altavan.key.city_init_id")

        // The presenter is injected lazily, so this first access must come after the registration
        // above, because its module builds the view from this fragment's inflated layout.
        presenter.init(cityId)
    }
}
