/*
 * Hosts the active-ride screen: it inflates the detail layout, gets a presenter from Koin, and
 * passes that presenter the ride model from its arguments along with its resume, pause and destroy
 * callbacks. The ride arrives only as a Parcelable argument that newInstance attaches.
 */
package ru.altavan.app.ui.main.map.activeRide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.app.App
import ru.altavan.app.R

class ActiveRideFragment : Fragment(), KoinComponent {
    /**
     * Resolved lazily through Koin, so the lookup happens on first access, whichever lifecycle
     * callback reaches it first.
     */
    private val presenter: ActiveRideContract.Presenter by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_active_ride_detail, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity().application as App).plusRentComponent(this)

        val activeRideModel = arguments?.getParcelable<ActiveRideModel>(ACTIVE_RIDE_MODEL)
        // The non-null assertion means a fragment created without the ACTIVE_RIDE_MODEL argument,
        // that is not through newInstance, fails here with a NullPointerException.
        presenter.init(activeRideModel!!)
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    companion object {
        private const val ACTIVE_RIDE_MODEL = "ACTIVE_RIDE_MODEL"

        fun newInstance(model: ActiveRideModel): Fragment {
            val fragment = ActiveRideFragment()

            val b = Bundle()
            b.putParcelable(ACTIVE_RIDE_MODEL, model)
            fragment.arguments = b

            return fragment
        }
    }
}
