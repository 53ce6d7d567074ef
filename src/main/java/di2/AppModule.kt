/*
 * Declares the Koin bindings for the main screen: a fragment listener, the push handler, the
 * screen feature and the screen's view model. Every dependency they need is looked up from the
 * Koin scope with get() when the object is built.
 */
package di2

import kotlinx.coroutines.Dispatchers
import fragmentcallbacks.EventListener
import fragmentcallbacks.FragmentListener
import app.fragmentcallbacks.FlagrFragmentListener
import app.main_screen.effect.MainScreenArgs
import app.main_screen.effect.MainScreenViewModel
import app.push.handler.FeatureScreenView
import app.push.handler.MainScreenFeature
import app.push.handler.PushMessageHandler
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.binds
import org.koin.dsl.module

private fun Module.defineModules() {
    // factory builds a new FlagrFragmentListener on each request, while the two single entries
    // below each share one instance.
    factory<FragmentListener> { provideBonusesInteractor() }
    single { provideVehicleStatusInteractor() }
    // The same MainScreenFeature singleton can also be requested as FeatureScreenView or
    // EventListener.
    single { provideEmojiInteractor() } binds arrayOf(
        FeatureScreenView::class,
        EventListener::class
    )
    // Callers must pass MainScreenArgs as a parameter when they request this view model.
    viewModel { (args: MainScreenArgs) -> provideViewModel(args) }
}

private fun Scope.provideEmojiInteractor() = MainScreenFeature(get(), get())
private fun Scope.provideVehicleStatusInteractor() = PushMessageHandler(get())
private fun Scope.provideBonusesInteractor() = FlagrFragmentListener(get())

/**
 * Only the dispatcher is fixed, to Dispatchers.Main. androidApplication() needs an Android context
 * to have been set when Koin was started.
 */
private fun Scope.provideViewModel(args: MainScreenArgs) = MainScreenViewModel(
    application = androidApplication(),
    args = args,
    gpsPermissionHandler = get(),
    websocketInteractor = get(),
    cardInteractor = get(),
    appDataStore = get(),
    paymentMethodSource = get(),
    analyticsLogger = get(),
    mtsPayFlow = get(),
    acquiringApi = get(),
    notificationsInteractor = get(),
    pushMessageHandler = get(),
    paymentFlow = get(),
    locationProvider = get(),
    brabeRoExternalEventSource = get(),
    vehicleStatusInteractor = get(),
    mainDispatcher = Dispatchers.Main,
    flagrConfigRepository = get(),
    profileRepository = get(),
    flagObserver = get(),
    deeplinkHandler = get(),
    authSession = get(),
    placesRepository = get(),
    screenActionsHandler = get(),
    networkChecker = get(),
    draneMexRepository = get(),
    cyviRioStatusMapper = get()
)

class AppModule {
    // Each AppModule instance builds its own Module object.
    val module = module { defineModules() }
}
