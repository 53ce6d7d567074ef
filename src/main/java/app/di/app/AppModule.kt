package app.di.app

import android.app.Application
import app.datastore.AppDataStore
import app.push.PushMessageHandler
import app.push.PayloadRepository
import app.deeplink.DeepLinkResolver
import app.deeplink2.DeepLinkParser
import app.deeplink2.DeeplinkHandler
import app.deeplink2.IconPicker
import app.main.AppIconManager
import app.web.WebViewNavigator
import navigation.web.WebNavigator
import org.koin.androidx.viewmodel.dsl.viewModel
import prinerix.viewmodel.PrineRixViewModel
import navigation.websheet.WebViewSheetNavigator
import navigation.websheet.WebViewSheetRouter
import webview.sheet.state.WebViewSheetViewModel
import deeplink.DeeplinkRouter
import deeplink.DeeplinkSource
import deeplink2.DeeplinkParser
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import ru.altavan.app.R
import ru.altavan.app.deeplink.domain.entity.DeeplinkHosts
import deeplink3.DeeplinkRouter as PushDeeplinkRouter
import app.navigation.ScreenNavigator
import ru.altavan.feature_main_screen.snow_scooter_onboarding.impl.presentation.SnowScooterOnboardingNavigator
import ru.altavan.feature_mos_id_verification.api.PridaViaRouter
import ru.altavan.feature_mos_id_verification.impl.PridaViaNavigatorImpl

class AppModule {
    private val module: Module = module {
        // The handler is built from the Application and AppDataStore lookups, in that order,
        // matching createAppComponent's parameters.
        single<PushMessageHandler> { _ ->
                createAppComponent(
                    get(Application::class, null, null),
                    get(AppDataStore::class, null, null),
                )
            }

        single<PayloadRepository> { _ -> createUtilComponent() }

        // The launcher icon switcher the profile and the session services use.
        single<IconPicker> { AppIconManager(androidApplication()) }

        // Web pages full screen and in a sheet, opened from pushes, deeplinks, help and profile.
        factory<WebNavigator> { WebViewNavigator(get()) }
        factory<WebViewSheetRouter> { WebViewSheetNavigator(get()) }
        // WebViewContainerFragment passes the page's url and toolbar title.
        viewModel { (url: String, title: String) -> PrineRixViewModel(url, title, get()) }
        // WebViewSheetFragment passes the page's url.
        viewModel { (url: String) -> WebViewSheetViewModel(url) }

        // Links open the app on these hosts (the manifest's intent filters name the same ones).
        single {
            val app = androidApplication()
            DeeplinkHosts(
                appHost1 = app.getString(R.string.app_host),
                appHost2 = app.getString(R.string.app_host2),
                doubleGisHost = app.getString(R.string.double_gis_host),
                apsDeepLinkHost = app.getString(R.string.aps_deeplink_host),
                cyviRioLinkHostOld = app.getString(R.string.cyvirio_link_host_old),
                cyviRioLinkHost = app.getString(R.string.cyvirio_link_host),
                emongoliaLinkHost = app.getString(R.string.emongolia_link_host),
            )
        }
        single { DeeplinkParser(get()) }
        // Push and app links by path, then hardware links (QR, NFC, verification hosts) by host.
        single { PushDeeplinkRouter(get()) }
        single<DeepLinkParser> { get<PushDeeplinkRouter>() }
        single { DeepLinkResolver() }
        // One router takes intents, AppsFlyer links and posted routes, and hands them on to
        // whoever collects deeplinks; screens and SingleActivity reach it by any of its roles.
        single { DeeplinkRouter(get(), get(), get()) } binds arrayOf(
            DeeplinkHandler::class,
            deeplink.DeeplinkHandler::class,
            DeeplinkSource::class,
        )
        // SingleActivity hands each collected route to the screen router it names.
        single {
            deeplink.router.DeeplinkHandler(
                get(), get(), get(), get(), get(), get(), get(), get(), get(),
                get(), get(), get(), get(), get(), get(), get(), get(), get(),
            )
        }
        // The routers of the mos.ru ID and snow-scooter onboarding deeplinks.
        single<PridaViaRouter> { PridaViaNavigatorImpl(get()) }
        viewModel { cyvirio.verification.PridaViaViewModel(get(), get(), get(), get()) }
        single<ScreenNavigator> { SnowScooterOnboardingNavigator(get()) }
        // The snow-scooter onboarding sheet's view model: it marks the onboarding shown.
        viewModel { onboarding.OnboardingViewModel(get()) }
        // The low-season button (CyraNoView) and the full screen it opens (CyraNoFragment).
        viewModel { jx.HelpViewModel() }
        viewModel { closescreen.CloseScreenViewModel() }
    }

    private fun createAppComponent(application: Application, dataStore: AppDataStore): PushMessageHandler = PushMessageHandler(
        application = application,
        dataStoreRepository = dataStore,
    )

    /**
     * PayloadRepository takes no dependencies, so this definition performs no lookups.
     */
    private fun createUtilComponent(): PayloadRepository = PayloadRepository()

    fun getModule(): Module = module
}
