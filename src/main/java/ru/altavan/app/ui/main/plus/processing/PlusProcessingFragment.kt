/*
 * Hosts the processing screen. It inflates the layout, and once the view exists it sets up the
 * screen's dependencies, reads the required state argument and starts the presenter with that
 * state.
 */
package ru.altavan.app.ui.main.plus.processing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.ui.base.BaseFragment

class PlusProcessingFragment : BaseFragment(), KoinComponent {

    private val presenter: PlusProcessingContract.Presenter by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_plus_loading, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val app = requireActivity().application as App
        // The presenter is first touched after this call, because `by inject()` resolves lazily on
        // first access.
        app.plusProcessingComponent(this)
        // A missing argument throws IllegalArgumentException, and a name matching no State also
        // throws, from valueOf.
        val state = requireArguments().getString("ru.altavan.key.screen_state")?.let {
            PlusProcessingContract.State.valueOf(it)
        } ?: throw IllegalArgumentException("Processing screen state should be specified")
        presenter.init(state)
    }
}
