/*
 * Shows a cart screen whose list and header are driven by CartState, which BaseFragment passes to
 * render. The view model comes from a factory looked up in the screen's dependency component.
 * Loading states fill the list with placeholder rows. Content states bind the title and formatted
 * total, then one row per product. onViewCreated wires the RecyclerView, its spacing and both
 * buttons, which call the view model's checkout.
 */
package com.yandex.pay.base.presentation.features.cart.impl.presentation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.yandex.pay.base.architecture.boilerplates.viewBinding
import com.yandex.pay.base.databinding.YpayFragmentCartBinding
import com.yandex.pay.core.widgets.view.SpacingItemDecoration
import au.CartAdapter
import au.CartItem
import au.CartSkeletonItem
import nw.ContextUtils
import nw.LocaleProvider
import ow.PriceFormatter
import pw.BaseFragment
import np.Layouts
import rp.DependencyLocator
import sp.FragmentViewModelFactory
import sp.ViewModelInitializer
import tp.ViewModelLazyHelper
import up.DependencyKey
import ut.CartProduct
import xy.StringResources
import yr.ScreenComponent
import yt.CartDependencies
import yv.ButtonState
import zt.CartState
import zt.CartViewModel
import java.util.Currency

internal class CartFragment : BaseFragment<CartState, Any>(Layouts.CART) {

    // The view-model factory is resolved from the screen's DI component
    override val viewModel: CartViewModel by viewModels {
        // The cast throws ClassCastException if the located component is not a ScreenComponent, so
        // this screen needs a screen-level component in the locator.
        val dependencies: CartDependencies by ViewModelLazyHelper.lazyDependencies(this) {
            (DependencyLocator.get(DependencyKey::class.java, this).component as ScreenComponent).cart().dependencies()
        }
        val factory: ViewModelInitializer = dependencies.viewModelFactory()
        // The initializer's subtype decides whether the SavedStateHandle supplied by
        // FragmentViewModelFactory is passed on or ignored.
        FragmentViewModelFactory(this, arguments) { savedStateHandle ->
            when (factory) {
                is ViewModelInitializer.Simple -> factory.create()
                is ViewModelInitializer.WithSavedState -> factory.create(savedStateHandle)
            }
        }
    }

    private val binding by viewBinding(YpayFragmentCartBinding::bind)

    /**
     * A field of the fragment rather than the view, so a recreated view gets the same adapter
     * instance attached again in onViewCreated.
     */
    private val adapter by lazy { CartAdapter() }

    override fun render(state: CartState) {
        super.render(state)

        // Only the Content branch touches the header and summary views; Loading just replaces the
        // list rows.
        when (state) {
            is CartState.Loading -> adapter.submitItems(buildSkeletonItems(state))
            is CartState.Content -> {
                bindTitle(state)
                bindTotal(state)
                adapter.submitItems(buildCartItems(state.items))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            recyclerView.adapter = adapter
            recyclerView.addItemDecoration(
                SpacingItemDecoration(
                    context = requireContext(),
                    horizontalSpacing = horizontalSpacing,
                    verticalSpacing = verticalSpacing,
                )
            )
            ypayPayButton.setState(ButtonState.ENABLED)
            ypayPayButton.setOnClickListener(::onPayClick)
            ypayCheckoutButton.setOnClickListener(::onCheckoutClick)
        }
    }

    private fun buildCartItems(items: List<CartProduct>) = items.map(::CartItem)

    /**
     * One shared placeholder object repeated count times: a count of 3 gives three skeleton rows,
     * and 0 gives an empty list.
     */
    private fun buildSkeletonItems(state: CartState.Loading) = MutableList(state.count) { CartSkeletonItem }

    private fun onPayClick(view: View) {
        viewModel.checkout()
    }

    private fun onCheckoutClick(view: View) {
        viewModel.checkout()
    }

    private fun bindTitle(state: CartState.Content) {
        // Falls back to the default cart title when either the title or its text is null.
        binding.header.text = state.title?.text
            ?: getString(StringResources.cart_title)
        binding.header.visibility = View.VISIBLE
    }

    private fun bindTotal(state: CartState.Content) {
        binding.summary.label.text = getString(StringResources.cart_total)
        // Currency.getInstance throws IllegalArgumentException when the code's string form is not
        // a known ISO 4217 code, so render fails for such a state.
        val currency = Currency.getInstance(state.currencyCode.toString())
        binding.summary.value.text = PriceFormatter.format(
            currency = currency,
            locale = LocaleProvider.locale(requireContext()),
            amount = state.price.amount
        )
    }

    companion object {
        /**
         * Both spacings are computed once, from the value 16, when the companion is first used,
         * and are shared by every instance.
         */
        private val horizontalSpacing: Int = ContextUtils.toPx(16)
        private val verticalSpacing: Int = ContextUtils.toPx(16)
    }
}
