/*
 * Shows cashback information as one list: a header, one row per cashback item and a trailing
 * button row, rebuilt from CashbackState each time BaseFragment calls render. The view model is
 * created through a factory taken from the screen's dependency component. The back and main
 * buttons both call the view model's close, while the list's button row calls onBackPressed.
 */
package com.yandex.pay.base.presentation.features.cashbackinfo

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.viewModels
import com.yandex.pay.base.architecture.boilerplates.viewBinding
import com.yandex.pay.base.databinding.YpayFragmentCashbackInfoBinding
import fu.CashbackItem
import fu.CashbackState
import gu.CashbackAdapter
import gu.CashbackButtonItem
import gu.CashbackContentItem
import gu.CashbackHeaderItem
import du.CashbackViewModel
import eu.CashbackDependencies
import jw.setRole
import np.Layouts
import pw.BaseFragment
import rp.DependencyLocator
import sp.FragmentViewModelFactory
import sp.ViewModelInitializer
import tp.ViewModelLazyHelper
import up.DependencyKey
import yr.ScreenComponent
import yv.ButtonState

internal class CashbackFragment : BaseFragment<CashbackState, Any>(
    layoutResId = Layouts.CASHBACK_INFO
) {

    // The view-model factory is resolved from the screen's DI component
    override val viewModel: CashbackViewModel by viewModels {
        // The cast throws ClassCastException if the located component is not a ScreenComponent.
        val dependencies: CashbackDependencies by ViewModelLazyHelper.lazyDependencies(this) {
            (DependencyLocator.get(DependencyKey::class.java, this).component as ScreenComponent).cashback().dependencies()
        }
        val factory: ViewModelInitializer = dependencies.viewModelFactory()
        FragmentViewModelFactory(this, arguments) { savedStateHandle ->
            when (factory) {
                is ViewModelInitializer.Simple -> factory.create()
                is ViewModelInitializer.WithSavedState -> factory.create(savedStateHandle)
            }
        }
    }

    private val binding by viewBinding(YpayFragmentCashbackInfoBinding::bind)

    /**
     * Kept by the fragment across view recreation and attached to each new RecyclerView in
     * setupViews.
     */
    private val adapter by lazy { CashbackAdapter() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
    }

    override fun render(state: CashbackState) {
        super.render(state)

        // LOADING empties the list, and any status other than CONTENT or LOADING leaves the last
        // submitted rows in place.
        when (state.status) {
            CashbackState.Status.CONTENT -> adapter.submitItems(buildItems(state.items))
            CashbackState.Status.LOADING -> adapter.submitItems(emptyList())
            else -> Unit
        }
    }

    /**
     * For two items the result has four entries: header, two content rows, then the button row. An
     * empty item list still yields the header and the button.
     */
    private fun buildItems(items: List<CashbackItem>): List<Any> =
        buildList {
            add(CashbackHeaderItem)
            for (item in items) {
                add(CashbackContentItem(item))
            }
            // The lambda reads viewModel when the row's action runs, not when the list is built.
            add(CashbackButtonItem { viewModel.onBackPressed() })
        }

    private fun setupViews() {
        with(binding) {
            recyclerView.adapter = adapter

            ypayCashbackBackButton.setOnClickListener(::onBackClick)
            ypayCashbackBackButton.setRole(Button::class.java)

            ypayCashbackMainButton.setState(ButtonState.ENABLED)
            ypayCashbackMainButton.setOnClickListener(::onCloseClick)
            ypayCashbackMainButton.setRole(Button::class.java)
        }
    }

    private fun onBackClick(view: View) {
        viewModel.close()
    }

    private fun onCloseClick(view: View) {
        viewModel.close()
    }
}
