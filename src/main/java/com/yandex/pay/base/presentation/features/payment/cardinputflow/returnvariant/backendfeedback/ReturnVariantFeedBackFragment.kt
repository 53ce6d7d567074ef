/*
 * Shows backend feedback in the return-variant card-input flow, reusing BaseFeedBackFragment's
 * layout and logic. Its ReturnVariantFeedBackViewModel is created lazily with a factory from the
 * ReturnVariantComponent keyed to the return_variant_graph back stack entry. That component is
 * built from the PaymentComponent the first time it is needed. This screen hides the base close
 * button and sends messages from the base class to a snackbar over the root view.
 */
package com.yandex.pay.base.presentation.features.payment.cardinputflow.returnvariant.backendfeedback

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import component.PaymentComponent
import di.ComponentProvider
import factory.SavedStateFactory
import factory.ViewModelFactory
import feedback.ReturnVariantFeedBackViewModel
import feedbackscreen.BaseFeedBackFragment
import holder.PaymentComponentHolder
import res.R
import returnflow.ReturnVariantComponent
import scope.navScopedComponent
import snackbar.showSnackbar

internal class ReturnVariantFeedBackFragment : BaseFeedBackFragment() {

    // The factory comes from the return-variant component kept for the nav graph's back stack entry.
    override val viewModel: ReturnVariantFeedBackViewModel by viewModels(
        factoryProducer = {
            val component: ReturnVariantComponent by navScopedComponent(
                findNavController().getBackStackEntry(R.id.return_variant_graph)
            ) {
                (ComponentProvider.get(PaymentComponentHolder::class.java, this).component() as PaymentComponent)
                    .returnVariantComponentFactory()
                    .create()
            }
            val factory: ViewModelFactory = component.feedBackViewModelFactory()
            SavedStateFactory(this, arguments) { savedStateHandle ->
                when (factory) {
                    is ViewModelFactory.Simple -> factory.create()
                    is ViewModelFactory.SavedStateAware -> factory.create(savedStateHandle)
                }
            }
        },
    )

    /**
     * Creating the view model here needs return_variant_graph on the back stack; getBackStackEntry
     * throws if it is missing.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base setup runs first, so the hiding below overrides any visibility the base gives
        // the close button.
        super.onViewCreated(view, savedInstanceState)
        binding.ypayClose.visibility = View.GONE
    }

    /**
     * The message and duration are passed unchanged, and the snackbar is anchored to the whole
     * feedback layout.
     */
    override fun showMessage(message: String, duration: Int) {
        showSnackbar(binding.root, message, duration)
    }
}
