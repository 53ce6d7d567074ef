/*
 * Displays user settings as a list plus a button, and both forward clicks to
 * UserSettingsViewModel. The view model is built from a screen component found through
 * DependencyLocator. render pushes item lists from Data states into the adapter, and onViewCreated
 * connects the adapter and the button to the newly bound views.
 */
package com.yandex.pay.base.presentation.features.usersettings

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import basefragment.BaseFragment
import com.yandex.pay.base.architecture.boilerplates.viewBinding
import com.yandex.pay.base.databinding.YpayFragmentUserSettingsBinding
import componentholder.ComponentHolder
import componentlazy.componentLazy
import dependencies.DependencyLocator
import layouts.LayoutIds
import lazyutils.unsafeLazy
import recyclerdecor.applyPaddingItemDecorator
import screencomponent.ScreenComponent
import usersettingslist.SettingsAdapter
import usersettingsmodel.UserSettingsViewModel
import usersettingsmodel.ViewState
import viewmodelfactory.FragmentViewModelFactory
import viewmodelfactory.ViewModelInitializer

internal class UserSettingsFragment : BaseFragment<ViewState, Any>(
    LayoutIds.ypayFragmentUserSettings
) {
    private val binding by viewBinding(YpayFragmentUserSettingsBinding::bind)

    /**
     * This block runs only when the view model is first requested, and the component is resolved
     * at that point. Its initializer decides whether the view model is built plainly or from the
     * SavedStateHandle that FragmentViewModelFactory derives with the fragment arguments.
     */
    override val viewModel: UserSettingsViewModel by viewModels {
        val component by componentLazy(this) {
            (DependencyLocator.locate(ComponentHolder::class.java, this).component() as ScreenComponent)
                .provideUserSettingsVmBuilder()
                .create()
        }
        val initializer = component.viewModelInitializer()
        FragmentViewModelFactory(this, arguments) { savedStateHandle ->
            when (initializer) {
                is ViewModelInitializer.PrebuiltInitializer -> initializer.create()
                is ViewModelInitializer.SavedStateInitializer -> initializer.create(savedStateHandle)
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }

    /**
     * The fragment holds the adapter rather than the view, so the same adapter and its items are
     * reattached whenever the view is recreated.
     */
    private val adapter by unsafeLazy {
        SettingsAdapter(viewModel::onListItemClick)
    }

    override fun render(state: ViewState) {
        super.render(state)
        // Only Data carries items, so Idle and every other state leave the list showing what was
        // last submitted.
        if (state == ViewState.Idle) return
        if (state !is ViewState.Data) return

        adapter.submit(state.items)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            ypaySettingsList.adapter = adapter
            ypaySettingsList.applyPaddingItemDecorator()
            button.setOnClickListener { viewModel.onButtonClick() }
        }
    }
}
