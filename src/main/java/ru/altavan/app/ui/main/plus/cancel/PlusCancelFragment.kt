/*
 * Hosts the subscription-cancel screen: inflates its layout, registers its injection component,
 * then passes the subscription id from its arguments to the injected presenter.
 */
package ru.altavan.app.ui.main.plus.cancel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.ui.base.BaseFragment

class PlusCancelFragment : BaseFragment(), KoinComponent {

    private val presenter: PlusCancelContract.Presenter by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_plus_cancel, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity().application as App).plusCancelComponent(this)
        presenter.init(arguments?.getString(EXTRA_CANCEL_SUB_ID))
    }

    companion object {
        const val EXTRA_CANCEL_SUB_ID = "extra_cancel_sub_id"

        /**
         * The id lives in arguments so it survives fragment recreation; without it the presenter
         * gets null.
         */
        fun newInstance(subId: String): PlusCancelFragment {
            val fragment = PlusCancelFragment()
            val bundle = Bundle()
            bundle.putString(EXTRA_CANCEL_SUB_ID, subId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
