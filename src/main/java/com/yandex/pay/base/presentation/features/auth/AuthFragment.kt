/*
 * Hosts the auth screen by building its view model from dependencies looked up for this screen. It
 * turns the view model's two side effects into launches of activity result launchers. Both
 * launchers come from the view model in onCreate. Each launch passes an input built from the value
 * currently held in the state flow.
 */
package com.yandex.pay.base.presentation.features.auth

import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.viewModels
import signin.AuthLauncherInput
import layouts.LayoutResources
import fragments.BaseFragment
import injection.DependencyLocator
import factories.FragmentViewModelFactory
import factories.ViewModelInitializer
import dependencies.lazyDependencies
import authscreen.AuthSideEffect
import authscreen.AuthState
import authscreen.AuthViewModel
import di.DependencyKey
import authmodule.AuthDependencies
import screens.ScreenComponent
import kotlin.properties.Delegates

internal class AuthFragment : BaseFragment<AuthState, AuthSideEffect>(LayoutResources.AUTH) {

    /**
     * The factory gets auth dependencies through the locator and casts the screen component. It
     * then returns either a prebuilt view model or one created from the saved-state argument that
     * FragmentViewModelFactory hands to the lambda.
     */
    override val viewModel: AuthViewModel by viewModels(
        factoryProducer = {
            val authDependencies: AuthDependencies by lazyDependencies(this) {
                (DependencyLocator.get(DependencyKey::class.java, this).screen() as ScreenComponent)
                    .authDependencies()
                    .create()
            }
            val visaPayViewModelInitializer = authDependencies.initializer()

            FragmentViewModelFactory(
                this,
                arguments
            ) {
                when (visaPayViewModelInitializer) {
                    is ViewModelInitializer.PrebuiltInitializer -> {
                        visaPayViewModelInitializer.get()
                    }

                    is ViewModelInitializer.SavedStateInitializer -> {
                        visaPayViewModelInitializer.create(it)
                    }
                }
            }
        }
    )

    override fun handleSideEffect(sideEffect: AuthSideEffect) {
        when (sideEffect) {
            // This reads the state flow's value at the moment of launch, not a value captured
            // earlier.
            AuthSideEffect.OpenAuth -> authLauncher.launch(AuthLauncherInput.create(viewModel.stateHolder.stateFlow.value.value))
            AuthSideEffect.OpenSelectUser -> selectUserLauncher.launch(AuthLauncherInput.create(viewModel.stateHolder.stateFlow.value.value))
        }
    }

    /**
     * Both are assigned in onCreate. Reading either one before that throws, because
     * Delegates.notNull holds no value until it is set.
     */
    private var authLauncher: ActivityResultLauncher<AuthLauncherInput> by Delegates.notNull()
    private var selectUserLauncher: ActivityResultLauncher<AuthLauncherInput> by Delegates.notNull()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reading viewModel here triggers the factory above, so the dependency lookup runs no
        // later than onCreate.
        authLauncher = viewModel.authLauncher(this)
        selectUserLauncher = viewModel.selectUserLauncher(this)
    }
}
