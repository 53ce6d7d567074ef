/*
 * Inflates the Plus landing layout and, once its view exists, hands this fragment to the App
 * before the presenter is first used. The presenter then gets init once for each created view and
 * onResume on every resume.
 */
package ru.altavan.app.ui.main.plus.landing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.ui.base.BaseFragment

/** Hosts the Plus landing screen in PlusContainerActivity; its view and presenter come from PlusLandingModule. */
class PlusLandingFragment : BaseFragment(), KoinComponent {

    private val presenter: PlusLandingContract.Presenter by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_plus_landing, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity().application as App).plusLandingComponent(this)
        // Koin's inject is lazy, so this first use is where the presenter is resolved, after the
        // App call above has run with this fragment.
        presenter.init()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }
}
