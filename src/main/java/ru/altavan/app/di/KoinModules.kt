package ru.altavan.app.di

import java.util.UUID
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.altavan.app.BuildConfig
import ru.altavan.app.mappers.MappersModule
import ru.altavan.app.ui.main.daily.container.DailyRouterModule
import ru.altavan.app.ui.main.plus.container.PlusRouterModule
import ru.altavan.core_flagr.CoreFlagrModule
import ru.altavan.core_flagr.api.entity.BuildConfig as FlagrBuildConfig
import ru.altavan.core_logger.impl.di.CoreLoggerModule
import EE.PromotionModule as PlusPromotionModule
import app.advertising.AdvertisingModule
import app.analytics3.AnalyticsModule as ScreenAnalyticsModule
import app.apm.CoreModule as ApmModule
import app.apm.ModuleConfig
import app.biometric2.BiometricModule
import app.cities.CitiesDataModule
import app.di.AppModule as GpsAppModule
import app.di.acquiring.AcquiringBankDiModule
import app.di.app.AppModule as PushAppModule
import app.di.cashback.CashbackModule as MtsCashbackModule
import app.di.connect.ConnectEMongoliaModule
import app.di.core.CoreDiModule
import app.di.core2.ServicesModule as PaymentSourceModule
import app.di.module.FeatureModule
import app.di.payment2.TaldeTixModule as GeoLocationModule
import app.di.places.PlacesDiModule
import app.di11.DiModule as FlagrSettingsModule
import app.di12.ServicesModule as SollaTraServicesModule
import app.di13.AppModule as OfflineAppModule
import app.di2.DiModule as ToastDiModule
import app.di3.AppDiModule
import app.di4.AppModuleFactory
import app.di5.AuthModule as MelsaLioAuthModule
import app.di6.ServiceModule
import app.di8.DiModule as ConfigsUpdaterModule
import app.di9.AppModule as FreezeTimeAppModule
import app.fillinfo.di.FillPersonalInfoModule
import app.flagr.FlagrModule as MapProviderFlagrModule
import app.koin.MercadoModule
import app.legal.di.LegalModule
import app.lorsadex.LorsadexModule
import app.notifications.di.NotificationsSheetModule
import app.obderex.ObdeRexModule
import app.payment.di.CloudPaymentsModule
import app.preferences.AuthModule as PreferencesAuthModule
import app.promotion.di.PromotionModule
import app.solmeno.di.SolmeNoModule
import app.soltetia.di.SolteTiaModule
import app.subscription.SubscriptionKoinModule
import app.transport.di.TransportModule as VehicleTransportModule
import app.url.UrlModule
import app.velvitix.di.VelviTixModule
import app.wallet.di.WalletModule as WalletScreensModule
import bonuses.di.BonusesModule
import booking.di.BookingModule
import card.di.CardModule
import cards.CardsModule
import cards.di.CardsModule as CardInteractorModule
import cardselect.CardSelectModule
import cashback.CashbackModule
import connect.cpf.di.CalneFenModule
import countrypicker.di.CountryPickerModule
import debts.di.DebtsModule
import di.ScannerModule
import di.insurance.InsuranceModule
import di.modules.DependencyModule
import di.verification.VerificationPoliciesModule
import di2.AppModule as MainScreenAppModule
import di3.DataModule
import di4.AppModule as ZoneApiModule
import di6.AppModule as DataStoreAppModule
import elvoro.di.ZonesSheetModule
import evsanix.di.EvsaNixDiModule
import feature.cyrovo.di.CyroVoModule
import flagr.di.FlagrModule
import help.di.HelpModule
import imagegallery.ImageGalleryModule
import lorrodor.di.LorroDorModule
import meldetor.di.MeldeTorModule
import melvivan.MelviVanModule
import mts.premium.di.SubscriptionModule as PremiumSubscriptionModule
import nearby.sheet.module.JaldeTixModule
import orders.di.OrdersModule
import payme.di.PaymeModule
import powerbank.di.PowerbankModule
import profile.di.ProfileModule
import promo.banner.di.PromotionBannerModule
import promocodes.di.PromocodesModule
import qpay.di.QpayModule
import qrscanner.di.QrScannerModule
import rent.sheet.di.MiriVexModule
import smsAuth.SmsAuthModule
import startride.StartRideModule
import subscription.boost.koin.SubscriptionBoostModule
import subscription.di.SubscriptionModule
import subscription.di2.SubscriptionModule as SubscriptionDataModule
import tC.PaymentMethodsModule
import taldetix.TaldeTixModule
import torbetro.di.TorbeTroModule
import transport.di.TransportModule
import user.context.di.UserContextModule
import vehicle.feedback.di.VehicleFeedbackModule
import vehicle.photo.di.VehiclePhotoModule
import verification.di.GarreLixModule
import verification.di2.VerificationModule
import wallet.di.WalletModule

/**
 * The app-wide Koin modules that App starts with, one holder for each injected type. The
 * per-screen modules of the older screens are loaded later by App's xxxComponent calls.
 *
 * Holders left out, and why:
 * - InteractorsModule: InteractorsModuleModule1 registers the same interactors and 13 more.
 * - di5.VerificationModules: binds subscription.SubscriptionViewModel again, with arguments its
 *   constructor does not take; subscription.di.SubscriptionModule binds it as declared.
 * - ru.altavan.core_flagr.impl.di.CoreFlagrModule and ru.altavan.core_logger_impl.CoreLoggerModule:
 *   other versions of the flagr and logger holders; callers import the api whose implementations
 *   ru.altavan.core_flagr.CoreFlagrModule and core_logger.impl.di.CoreLoggerModule bind.
 * - auth.di.AuthModule: takes a BuildConfig type that no file declares.
 * - per-screen holders that no screen loads: ui/main/map MapModule (class and object),
 *   PromotionModule, QuabeZaModule, PlusLandingModule, PlusStatusModule, PlusCardSelectModule and
 *   OrderHistoryModule.
 */
object KoinModules {

    fun all(): List<Module> = listOf(
        // The older generation's app-wide holders.
        ApplicationModule().module,
        RepositoriesModule().module,
        CoroutineModule().module,
        module(moduleDeclaration = InteractorsModuleModule1),
        LoggerModule().module,
        ManagersModule().module,
        AnalyticsModule().module,
        AuthNetworkModule().module,
        AuthRepositoryModule().module,
        MappersModule().module,
        DailyRouterModule().module,
        PlusRouterModule().module,
        // Core holders.
        CoreFlagrModule(flagrBuildConfig(), UUID.randomUUID().toString()).module,
        CoreLoggerModule(BuildConfig.VERSION_NAME).module,
        ApmModule(
            ModuleConfig(
                flavor = BuildConfig.FLAVOR,
                buildType = BuildConfig.BUILD_TYPE,
                clientId = BuildConfig.CLIENT_ID,
                isDebug = BuildConfig.DEBUG,
                versionName = BuildConfig.VERSION_NAME
            )
        ).module,
        AppModuleFactory(BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE).module,
        HelpModule(BuildConfig.FLAVOR, BuildConfig.VERSION_CODE, BuildConfig.VERSION_NAME).module,
        // Fragments of the single activity are placed in its content view.
        FlagrSettingsModule(android.R.id.content).module,
        // The newer generation's holders.
        AdvertisingModule().module,
        ScreenAnalyticsModule().module,
        BiometricModule().module,
        CitiesDataModule().module,
        GpsAppModule().module,
        AcquiringBankDiModule().module,
        PushAppModule().getModule(),
        MtsCashbackModule().getModule(),
        ConnectEMongoliaModule().getModule(),
        CoreDiModule().module,
        PaymentSourceModule().getModule(),
        FeatureModule().koinModule,
        GeoLocationModule().module,
        PlacesDiModule().module,
        SollaTraServicesModule().module,
        OfflineAppModule().module,
        ToastDiModule().module,
        AppDiModule().module,
        MelsaLioAuthModule().authModule,
        ServiceModule().module,
        ConfigsUpdaterModule().module,
        FreezeTimeAppModule().module,
        FillPersonalInfoModule().module,
        MapProviderFlagrModule().flagrModule,
        MercadoModule().module,
        LegalModule().module,
        LorsadexModule().module,
        NotificationsSheetModule().koinModule,
        ObdeRexModule().module,
        CloudPaymentsModule().module,
        PreferencesAuthModule().module,
        PromotionModule().module,
        SolmeNoModule().module,
        SolteTiaModule().module,
        SubscriptionKoinModule().getModule(),
        VehicleTransportModule().module,
        UrlModule().module,
        VelviTixModule().module,
        WalletScreensModule().walletModule,
        PlusPromotionModule().module,
        BonusesModule().module,
        BookingModule().bookingModule,
        CardModule().module,
        CardsModule().module,
        CardInteractorModule().module,
        CardSelectModule().module,
        CashbackModule().module,
        CalneFenModule().module,
        CountryPickerModule().module,
        DebtsModule().module,
        ScannerModule().module,
        InsuranceModule().module,
        DependencyModule().module,
        VerificationPoliciesModule().module,
        MainScreenAppModule().module,
        DataModule().module,
        ZoneApiModule().get(),
        DataStoreAppModule().module,
        ZonesSheetModule().module,
        EvsaNixDiModule().module,
        CyroVoModule().module,
        FlagrModule().module,
        ImageGalleryModule().module,
        LorroDorModule().module,
        MeldeTorModule().module,
        MelviVanModule().module,
        PremiumSubscriptionModule().module,
        JaldeTixModule().module,
        OrdersModule().module,
        PaymeModule().module,
        PowerbankModule().powerbankModule,
        ProfileModule().module,
        PromotionBannerModule().module,
        PromocodesModule().module,
        QpayModule().module,
        QrScannerModule().module,
        MiriVexModule().module,
        SmsAuthModule().module,
        StartRideModule().koinModule,
        SubscriptionBoostModule().module,
        SubscriptionModule().module,
        SubscriptionDataModule().module,
        PaymentMethodsModule().paymentMethodsModule,
        TaldeTixModule().module,
        TorbeTroModule().module,
        TransportModule().transportModule,
        UserContextModule().diModule,
        VehicleFeedbackModule().module,
        VehiclePhotoModule().module,
        GarreLixModule().module,
        VerificationModule().module,
        WalletModule().module,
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
