/*
 * Inflates the free-rent layout. Once the view exists, it sets up the screen's dependencies and
 * starts the presenter with the transport id taken from the fragment arguments.
 */
package ru.altavan.app.ui.main.ride.rent_free

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.app.App
import ru.altavan.app.R

class RentFreeFragment : Fragment(), KoinComponent {

    companion object {
        const val TRANSPORT_ID_ARG = "transport_id_arg"
    }

    /**
     * Koin resolves this lazily on first access, which comes after rentFreeComponent has run.
     */
    private val presenter: RentFreeContract.Presenter by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_rent_free, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity().application as App).rentFreeComponent(this)

        // requireArguments throws when no bundle was set, and a missing id is passed on as an
        // empty string.
        presenter.init(requireArguments().getString(TRANSPORT_ID_ARG).orEmpty())
    }
}
