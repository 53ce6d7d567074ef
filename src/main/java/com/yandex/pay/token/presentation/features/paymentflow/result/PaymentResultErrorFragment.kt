/*
 * Shows a payment error result screen: a list holding one result item from the view model, plus a
 * close button and a back-to-shop button that both call the view model's close. The view model is
 * built from a result component reached through the payment flow graph's back stack entry.
 * ShowError side effects appear as a snackbar on the root view. Setup runs from onViewCreated.
 */
package com.yandex.pay.token.presentation.features.paymentflow.result

import adapters.ItemsAdapter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import basefragment.BaseFragment
import com.yandex.pay.base.architecture.boilerplates.viewBinding
import com.yandex.pay.base.databinding.YpayFragmentPaymentResultBinding
import dependencies.DependencyKey
import di.YPayTokenComponent
import lazyholders.ViewModelLazyHelper
import lazyutils.fastLazy
import locator.DependencyLocator
import navhost.NavHosts
import navigation.NavGraphIds
import paymentresult.PaymentResultSideEffect
import paymentresult.PaymentResultViewModel
import paymentresult.ResultItemDelegates
import resources.Layouts
import resultcomponent.ViewModelHolder
import snackbar.showSnackbar
import viewmodelfactory.FragmentViewModelFactory
import viewmodelfactory.ViewModelInitializer
import viewutils.setVisible

class PaymentResultErrorFragment :
    BaseFragment<Any, PaymentResultSideEffect>(Layouts.ypay_fragment_payment_result) {

    // The initializer comes from the component held by the payment flow graph's back stack entry.
    override val viewModel: PaymentResultViewModel by viewModels {
        val graphEntry = NavHosts.findNavController(this).getBackStackEntry(NavGraphIds.paymentFlowGraph)
        // The holder is tied to graphEntry rather than to this fragment, and the component is
        // built through the DependencyKey found for this fragment.
        val holder: ViewModelHolder by ViewModelLazyHelper.retainedLazy(graphEntry) {
            (DependencyLocator.find(DependencyKey::class.java, this).getComponent() as YPayTokenComponent)
                .resultComponentBuilder()
                .build()
        }
        val initializer = holder.viewModelInitializer()
        // The factory calls the initializer's own create: the saved-state kind gets the handle and
        // the prebuilt kind takes none. Any other kind throws.
        FragmentViewModelFactory(this, arguments) { savedStateHandle ->
            when (initializer) {
                is ViewModelInitializer.PrebuiltInitializer -> initializer.create()
                is ViewModelInitializer.SavedStateInitializer -> initializer.create(savedStateHandle)
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }

    private val binding by viewBinding(YpayFragmentPaymentResultBinding::bind)

    /**
     * The adapter is created on its first use in setupList.
     */
    private val adapter: ItemsAdapter<List<Any>> by fastLazy {
        ItemsAdapter<List<Any>>(ResultItemDelegates.create())
    }

    private fun setupViews(binding: YpayFragmentPaymentResultBinding) {
        binding.ypayClose.setVisible(true)
        binding.ypayBackToShopButton.setVisible(true)
        binding.ypayBackToShopButton.setOnClickListener(::onBackToShopClick)
        binding.ypayClose.setOnClickListener(::onCloseClick)
        setupList(binding)
    }

    private fun setupList(binding: YpayFragmentPaymentResultBinding) {
        // The list always holds one item, the view model's result item, and is submitted before
        // the adapter is attached.
        adapter.submitItems(
            buildList {
                add(viewModel.resultItem())
            }
        )
        binding.ypayRecycler.adapter = adapter
    }

    /**
     * Both buttons end the same way, through the view model's close.
     */
    private fun onBackToShopClick(button: View) {
        viewModel.close()
    }

    private fun onCloseClick(button: View) {
        viewModel.close()
    }

    override fun handleSideEffect(sideEffect: PaymentResultSideEffect) {
        when (sideEffect) {
            is PaymentResultSideEffect.ShowError -> {
                // The side effect carries a string resource, resolved here with getString, and its
                // action is passed on unchanged.
                showSnackbar(
                    binding.root,
                    getString(sideEffect.message),
                    sideEffect.action
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super, so the view that the binding reads already exists.
        setupViews(binding)
    }
}
