/*
 * Shows the error screen, whose state type is Unit. The view model is built lazily from the screen
 * component that DependencyLocator finds for this fragment. Both buttons forward taps to that view
 * model, and the status bar look is fixed regardless of what callers request.
 */
package com.yandex.pay.base.presentation.features.error

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import colors.ColorResources
import com.yandex.pay.base.R
import com.yandex.pay.base.architecture.boilerplates.viewBinding
import com.yandex.pay.base.databinding.YpayFragmentErrorBinding
import components.ScreenComponent
import dependencies.DependencyLocator
import di.ComponentHolder
import errordependencies.ErrorDependencies
import errorscreen.ErrorViewModel
import fragments.BaseFragment
import helpers.ViewModelLazyHelper
import utils.ContextUtils
import viewmodels.FragmentViewModelFactory
import viewmodels.ViewModelInitializer

internal class ErrorFragment :
    BaseFragment<Unit, Unit>(R.layout.ypay_fragment_error) {

    // Builds the view model from the initializer provided by the screen's dependency component.
    override val viewModel: ErrorViewModel by viewModels {
        // The component is built from the ScreenComponent held by the located ComponentHolder, and
        // the cast throws if that holder supplies a different component type. It is used only to
        // get the initializer on the next line.
        val dependencies: ErrorDependencies by ViewModelLazyHelper.lazyComponent(this) {
            (DependencyLocator.find(ComponentHolder::class.java, this).component() as ScreenComponent)
                .errorComponentBuilder()
                .build()
        }
        val initializer: ViewModelInitializer = dependencies.viewModelInitializer()
        // Simple initializers ignore the SavedStateHandle that the factory supplies, while
        // SavedState initializers receive it, so either kind of view model can be produced.
        FragmentViewModelFactory(this, arguments) { savedStateHandle ->
            when (initializer) {
                is ViewModelInitializer.Simple -> initializer.create()
                is ViewModelInitializer.SavedState -> initializer.create(savedStateHandle)
            }
        }
    }

    private val binding by viewBinding(YpayFragmentErrorBinding::bind)

    // The requested values are ignored: the error screen always uses its own color,
    // with dark text unless night mode is on.
    override fun setStatusBarAppearance(statusBarColor: Int, isDarkText: Boolean) {
        super.setStatusBarAppearance(
            statusBarColor = ColorResources.errorStatusBar,
            isDarkText = !ContextUtils.isNightMode(requireContext().resources)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both buttons call the same onButtonClicked, so the view model gets no hint of which
        // button was pressed.
        binding.primaryButton.setOnClickListener {
            viewModel.onButtonClicked()
        }
        binding.secondaryButton.setOnClickListener {
            viewModel.onButtonClicked()
        }
        super.onViewCreated(view, savedInstanceState)
    }
}
