/*
 * Sets up a Koin module that binds one navigator as the app's fragment manager callbacks and
 * registers factories for the listed view models, all but one built with no arguments. The module
 * lives in an instance property, so a TransportModule must be created and its transportModule
 * handed to Koin at startup before any of these types can be injected.
 */
package transport.di

import app.banner2.MainViewModel
import app.belvidor.CmViewModel
import app.soltetia.typography.TypographyViewModel
import app.icons.DebugMenuViewModel
import app.sheet2.ThemeEditorViewModel
import app.ui.events.NewsViewModel
import app.viewmodel.EventViewModel
import teltavio.MenuViewModel
import configuration.api.FlagrSettings
import debug.menu.DebugMenuNavigator
import debugmenu.divider.DividerViewModel
import fragmentmanager.callbacks.FragmentManagerCallbacks
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import popup.PopUpViewModel
import app.debugmenu.colortokens.ColorTokensViewModel
import settings.appearance.DimensViewModel
import shadow.ShadowViewModel
import contract.ShapesViewModel
import skeleton.SkeletonViewModel
import telvofen.TelvoFenViewModel
import presentation.TopBarViewModel
import processing.ProcessingViewModel

class TransportModule {
    val transportModule = module {
        // Built once per Koin container and bound only under FragmentManagerCallbacks, so asking
        // for DebugMenuNavigator by its own type does not match this definition; FlagrSettings
        // must come from another loaded module or resolution fails on first use.
        single<FragmentManagerCallbacks> { DebugMenuNavigator(get<FlagrSettings>()) }
        // Each get() resolves the type of the matching constructor parameter from loaded modules,
        // and androidApplication() needs the Android context to have been given to Koin at
        // startup.
        viewModel<TelvoFenViewModel> { TelvoFenViewModel(get(), get(), get(), androidApplication()) }
        // A viewModel entry gives one instance per ViewModelStore owner, created when first
        // requested there and kept until that store is cleared.
        viewModel<TypographyViewModel> { TypographyViewModel() }
        viewModel<ProcessingViewModel> { ProcessingViewModel() }
        viewModel<NewsViewModel> { NewsViewModel() }
        viewModel<EventViewModel> { EventViewModel() }
        viewModel<DimensViewModel> { DimensViewModel() }
        viewModel<DebugMenuViewModel> { DebugMenuViewModel() }
        viewModel<TopBarViewModel> { TopBarViewModel() }
        viewModel<MenuViewModel> { MenuViewModel() }
        viewModel<ShapesViewModel> { ShapesViewModel() }
        viewModel<DividerViewModel> { DividerViewModel() }
        viewModel<ColorTokensViewModel> { ColorTokensViewModel() }
        viewModel<ShadowViewModel> { ShadowViewModel() }
        viewModel<SkeletonViewModel> { SkeletonViewModel() }
        viewModel<ThemeEditorViewModel> { ThemeEditorViewModel() }
        viewModel<MainViewModel> { MainViewModel() }
        viewModel<CmViewModel> { CmViewModel() }
        viewModel<PopUpViewModel> { PopUpViewModel() }
    }
}
