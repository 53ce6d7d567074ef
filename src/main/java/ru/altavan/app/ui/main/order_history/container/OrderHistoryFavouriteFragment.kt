package ru.altavan.app.ui.main.order_history.container

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import ru.altavan.app.R

/**
 * The favourites tab of OrderHistoryActivity. No source of favourite trips exists, so the page
 * shows the history's empty state.
 */
class OrderHistoryFavouriteFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_orders_history_all, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.center_progress_bar).visibility = View.GONE
        view.findViewById<View>(R.id.upload_progress_bar_layout).visibility = View.GONE
        view.findViewById<View>(R.id.noTripsLayout).visibility = View.VISIBLE
    }
}
