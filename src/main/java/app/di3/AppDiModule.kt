/*
 * Builds a Koin module with a SheetLauncher kept as a single LayersSettingsNavigator, a new
 * LayersButtonImpl for each FragmentNavigator request, and two view models. Registration only
 * records these definitions, so nothing is built until something asks Koin for it.
 */
package app.di3

import overlays.OverlayViewModel as AgeViewModel
import layers.settings.CityConfigPresenter
import map.layers.ui.LayersButtonImpl
import map.layers.ui.LayersSettingsNavigator
import navigation2.FragmentNavigator
import navigation2.SheetLauncher as IRideNavigator
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

class AppDiModule {
    val module = module { declareModule(this) }

    private fun declareModule(module: Module) {
        // single: the first lookup creates the navigator and every later lookup of this type
        // reuses it.
        module.single<IRideNavigator> { createRepository(this) }

        // factory: every lookup returns a fresh instance. The factory ignores the scope because
        // the constructor takes no arguments.
        module.factory<FragmentNavigator> { createUseCase(this) }

        module.viewModel { createTransportViewModel(this) }

        module.viewModel { createAgeViewModel(this) }
    }

    private fun createRepository(scope: Scope): LayersSettingsNavigator {
        // The constructor argument is resolved by type from the scope when the definition is first
        // needed. Koin throws if no matching definition exists.
        return LayersSettingsNavigator(
            scope.get(),
        )
    }

    private fun createUseCase(scope: Scope): LayersButtonImpl {
        return LayersButtonImpl()
    }


    private fun createTransportViewModel(scope: Scope): CityConfigPresenter {
        return CityConfigPresenter(
            scope.get(),
            scope.get(),
        )
    }

    private fun createAgeViewModel(scope: Scope): AgeViewModel {
        return AgeViewModel(
            scope.get(),
        )
    }
}
