/*
 * Inflates the Plus card select layout. Once the view exists, it has App build the screen's
 * components for this fragment before the injected presenter is first used, and it forwards resume
 * to the presenter.
 */
package ru.altavan.app.ui.main.plus.card_select

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.ui.base.BaseFragment

/** Hosts the Plus card select screen in PlusContainerActivity; its view and presenter come from PlusCardSelectModule. */
class PlusCardSelectFragment : BaseFragment(), KoinComponent {

    /**
     * Koin's inject resolves lazily on first access, which here is presenter.init, after
     * plusCardSelectComponent has run.
     */
    private val presenter: PlusCardSelectContract.Presenter by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_plus_card_select, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity().application as App).plusCardSelectComponent(this)
        presenter.init()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }
}
