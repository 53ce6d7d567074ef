/*
 * Hosts the happiness survey screen: it inflates the layout, then, once the view exists, asks the
 * application to set up this screen's dependencies and starts the injected presenter with the
 * order id and bike flag from its arguments.
 */
package ru.altavan.app.ui.main.survey.happiness

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.ui.base.BackPressListener
import ru.altavan.app.ui.base.BaseFragment

class HappinessFragment : BaseFragment(), BackPressListener, KoinComponent {
    private val presenter: HappinessContract.Presenter by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_happiness, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity().application as App).happinessComponent(this)
        presenter.init(
            requireArguments().getString("ru.altavan.key.order_id")
                ?: throw IllegalArgumentException("Order id should be provided!"),
            requireArguments().getBoolean("ru.altavan.key.is_bike")
        )
    }

    override fun onBackPressed() {}
}
