/*
 * Inflates the NPS survey layout, then in onViewCreated registers the NPS dependency component
 * through the App and starts the presenter with the order id and bike flag read from the fragment
 * arguments. The presenter is injected lazily, so its first access in onViewCreated has to come
 * after that registration.
 */
package ru.altavan.app.ui.main.survey.nps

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

class NpsFragment: BaseFragment(), KoinComponent, BackPressListener {

    /**
     * Resolved by Koin on first access rather than at construction, which lets the module binding
     * it be registered in onViewCreated first.
     */
    private val presenter: NpsContract.Presenter by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_nps, container, false)
    }

    /**
     * Подключение зависимостей экрана и инициализация презентера аргументами фрагмента
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val app = requireActivity().application as App
        // Must precede presenter.init: the View binding reads fragment.view, which only exists
        // after onCreateView.
        app.npsComponent(this)

        // A missing order id fails at once with IllegalArgumentException; a missing bike flag
        // reads as false.
        val orderId = requireArguments().getString("ru.altavan.key.order_id") ?: throw IllegalArgumentException("Order id should be provided!")
        val isBike = requireArguments().getBoolean("ru.altavan.key.is_bike")
        presenter.init(orderId, isBike)
    }

    /**
     * Empty body, so a back press leads to no action from this screen.
     */
    override fun onBackPressed() {

    }

}
