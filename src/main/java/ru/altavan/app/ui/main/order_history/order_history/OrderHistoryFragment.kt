package ru.altavan.app.ui.main.order_history.order_history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.loadKoinModules
import ru.altavan.app.R

/**
 * The "all trips" tab of OrderHistoryActivity: a page of the ride history that loads more as it
 * is scrolled; a tap opens the order's summary.
 */
class OrderHistoryFragment : Fragment(), KoinComponent {

    private val presenter by inject<OrderHistoryContract.Presenter>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_orders_history_all, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The module is built around this fragment's view and lifecycle, as the other older
        // screens load theirs, so it is loaded once the view exists and before the presenter.
        loadKoinModules(OrderHistoryModule(this).module)
        presenter.init()
    }

    override fun onDestroyView() {
        presenter.onDestroy()
        super.onDestroyView()
    }
}
