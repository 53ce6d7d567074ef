package ru.altavan.app.di

import java.util.UUID
import org.koin.core.module.Module
import ru.altavan.app.BuildConfig
import ru.altavan.app.mappers.MappersModule
import ru.altavan.app.ui.main.daily.container.DailyRouterModule
import ru.altavan.app.ui.main.plus.container.PlusRouterModule
import ru.altavan.core_flagr.CoreFlagrModule
import ru.altavan.core_flagr.api.entity.BuildConfig as FlagrBuildConfig
import app.advertising.AdvertisingModule
import app.biometric2.BiometricModule
import app.di13.AppModule as OfflineAppModule
import app.di3.AppDiModule
import app.fillinfo.di.FillPersonalInfoModule
import app.koin.MercadoModule
import app.notifications.di.NotificationsSheetModule
import app.promotion.di.PromotionModule
import app.solmeno.di.SolmeNoModule
import di.ScannerModule
import di2.AppModule as MainScreenAppModule
import di3.DataModule
import imagegallery.ImageGalleryModule
import melvivan.MelviVanModule
import powerbank.di.PowerbankModule
import startride.StartRideModule
import torbetro.di.TorbeTroModule
import transport.di.TransportModule
import user.context.di.UserContextModule
import vehicle.feedback.di.VehicleFeedbackModule
import vehicle.photo.di.VehiclePhotoModule

/**
 * The app-wide Koin modules that App starts with. Each injected type is bound by one holder here;
 * the per-screen modules of the older screens are loaded later by App's xxxComponent calls.
 *
 * Holders left out, and why:
 * - InteractorsModuleModule1: a hand-expanded copy of InteractorsModule (its definitions now bound
 *   there).
 * - ru.altavan.core_logger_impl.CoreLoggerModule, core_flagr.impl.di.CoreFlagrModule: other
 *   versions of the core_logger / core_flagr holders whose api packages callers import.
 * - per-screen holders no screen loads: ui/main/map MapModule (class and object), PromotionModule,
 *   QuabeZaModule, PlusLandingModule, PlusStatusModule, PlusCardSelectModule, OrderHistoryModule.
 * - holders typed with the renamed Koin copy (di.module.Module / a_2, koin.*), which join this
 *   list once their Koin imports point at org.koin.
 */
object KoinModules {

    fun all(): List<Module> = listOf(
        // The older generation's app-wide holders.
        ApplicationModule().module,
        RepositoriesModule().module,
        CoroutineModule().module,
        InteractorsModule().module,
        LoggerModule().module,
        ManagersModule().module,
        AnalyticsModule().module,
        AuthNetworkModule().module,
        AuthRepositoryModule().module,
        MappersModule().module,
        DailyRouterModule().module,
        PlusRouterModule().module,
        // The newer generation's holders.
        CoreFlagrModule(flagrBuildConfig(), UUID.randomUUID().toString()).module,
        OfflineAppModule().module,
        MainScreenAppModule().module,
        AppDiModule().module,
        DataModule().module,
        PromotionModule().module,
        UserContextModule().diModule,
        TorbeTroModule().module,
        BiometricModule().module,
        VehicleFeedbackModule().module,
        VehiclePhotoModule().module,
        ImageGalleryModule().module,
        PowerbankModule().powerbankModule,
        AdvertisingModule().module,
        ScannerModule().module,
        SolmeNoModule().module,
        MercadoModule().module,
        StartRideModule().koinModule,
        NotificationsSheetModule().koinModule,
        TransportModule().transportModule,
        MelviVanModule().module,
        FillPersonalInfoModule().module,
        // The start: gateway, startup and session services, the single activity's view model.
        AppStartModule().module
    )

    private fun flagrBuildConfig() = FlagrBuildConfig(
        clientId = BuildConfig.CLIENT_ID,
        flavor = if (BuildConfig.FLAVOR == "jet") {
            FlagrBuildConfig.Flavor.Jet(BuildConfig.FLAVOR)
        } else {
            FlagrBuildConfig.Flavor.Urent(BuildConfig.FLAVOR)
        },
        isDebug = BuildConfig.DEBUG,
        versionCode = BuildConfig.VERSION_CODE
    )
}
