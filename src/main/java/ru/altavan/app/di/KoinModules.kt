package ru.altavan.app.di

import java.util.UUID
import org.koin.core.module.Module
import ru.altavan.app.BuildConfig
import ru.altavan.core_flagr.api.entity.BuildConfig as FlagrBuildConfig
import ru.altavan.core_network.api.entity.BuildConfig as NetworkBuildConfig
import app.apm.ModuleConfig

/**
 * The app-wide Koin modules that App starts with, one holder for each injected type. The
 * per-screen modules of the older screens are loaded later by App's xxxComponent calls.
 *
 * Holders left out, and why:
 * - InteractorsModule: InteractorsModuleModule1 registers the same interactors and 13 more.
 * - di5.VerificationModules: binds subscription.SubscriptionViewModel again, with arguments its
 *   constructor does not take; subscription.di.SubscriptionModule binds it as declared.
 * - ru.altavan.core_flagr.CoreFlagrModule and ru.altavan.core_logger_impl.CoreLoggerModule:
 *   other versions of the flagr and logger holders; callers import the api whose implementations
 *   ru.altavan.core_flagr.impl.di.CoreFlagrModule and core_logger.impl.di.CoreLoggerModule bind.
 * - AuthNetworkModule: its AuthService client takes the server address when the holder is made,
 *   at App start, before the splash resolves the address (EndpointResolver); AppGatewayModule
 *   binds the same AuthService on the gateway client, whose address is resolved when it is first
 *   used.
 * - per-screen holders that no screen loads: ui/main/map MapModuleDefinition (the object;
 *   MapActivity loads the MapModule class through App.mapComponent),
 *   PromotionModule and OrderHistoryModule.
 */
object KoinModules {

    /**
     * The holders in the build, named by class (see [ModuleHolders]); one not yet in the build is
     * skipped.
     */
    fun all(): List<Module> = UUID.randomUUID().toString().let { sessionId -> listOfNotNull(
        // The older generation's app-wide holders.
        holder("ru.altavan.app.di.ApplicationModule"),
        holder("ru.altavan.app.di.RepositoriesModule"),
        holder("ru.altavan.app.di.CoroutineModule"),
        ModuleHolders.declaration("ru.altavan.app.di.InteractorsModuleModule1"),
        holder("ru.altavan.app.di.LoggerModule"),
        holder("ru.altavan.app.di.ManagersModule"),
        holder("ru.altavan.app.di.AnalyticsModule"),
        holder("ru.altavan.app.di.AuthRepositoryModule"),
        holder("ru.altavan.app.mappers.MappersModule"),
        holder("ru.altavan.app.ui.main.daily.container.DailyRouterModule"),
        holder("ru.altavan.app.ui.main.plus.container.PlusRouterModule"),
        // Core holders.
        holder("ru.altavan.core_flagr.impl.di.CoreFlagrModule", flagrBuildConfig(), sessionId),
        // The backend clients and addresses; requests carry the same session id as the flag requests.
        holder("app.endpoints.EndpointsModule", networkBuildConfig(), sessionId),
        holder("ru.altavan.core_logger.impl.di.CoreLoggerModule", BuildConfig.VERSION_NAME),
        holder(
            "app.apm.CoreModule",
            ModuleConfig(
                flavor = BuildConfig.FLAVOR,
                buildType = BuildConfig.BUILD_TYPE,
                clientId = BuildConfig.CLIENT_ID,
                isDebug = BuildConfig.DEBUG,
                versionName = BuildConfig.VERSION_NAME
            )
        ),
        holder("app.di4.AppModuleFactory", BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE),
        holder("help.di.HelpModule", BuildConfig.FLAVOR, BuildConfig.VERSION_CODE, BuildConfig.VERSION_NAME),
        // Fragments of the single activity are placed in its content view.
        holder("app.di11.DiModule", android.R.id.content),
        // The newer generation's holders.
        holder("activeride.di.ActiveRideModule"),
        holder("app.advertising.AdvertisingModule"),
        holder("app.analytics3.AnalyticsModule"),
        holder("app.biometric2.BiometricModule"),
        holder("app.cities.CitiesDataModule"),
        holder("app.di.AppModule"),
        holder("app.di.acquiring.AcquiringBankDiModule"),
        holder("app.di.app.AppModule"),
        holder("app.di.cashback.CashbackModule"),
        holder("app.di.connect.ConnectEMongoliaModule"),
        holder("app.di.core.CoreDiModule"),
        holder("app.di.core2.ServicesModule"),
        holder("app.di.module.FeatureModule"),
        holder("app.di.payment2.TaldeTixModule"),
        holder("app.di.places.PlacesDiModule"),
        holder("app.di12.ServicesModule"),
        holder("app.di13.AppModule"),
        holder("app.di2.DiModule"),
        holder("app.di3.AppDiModule"),
        holder("app.di5.AuthModule"),
        holder("auth.di.AuthModule", networkBuildConfig()),
        holder("app.di6.ServiceModule"),
        holder("app.di8.DiModule"),
        holder("app.di9.AppModule"),
        holder("app.fillinfo.di.FillPersonalInfoModule"),
        holder("app.flagr.FlagrModule"),
        holder("app.koin.MercadoModule"),
        holder("app.legal.di.LegalModule"),
        holder("app.lorsadex.LorsadexModule"),
        holder("app.map.di.MapScreenModule"),
        holder("app.notifications.di.NotificationsSheetModule"),
        holder("app.obderex.ObdeRexModule"),
        holder("app.payment.di.CloudPaymentsModule"),
        holder("app.preferences.AuthModule"),
        holder("app.promotion.di.PromotionModule"),
        holder("app.solmeno.di.SolmeNoModule"),
        holder("promocodes.di.PromocodesModule"),
        holder("app.soltetia.di.SolteTiaModule"),
        holder("app.subscription.SubscriptionKoinModule"),
        holder("app.transport.di.TransportModule"),
        holder("app.url.UrlModule"),
        holder("app.velvitix.di.VelviTixModule"),
        holder("app.wallet.di.WalletModule"),
        holder("EE.PromotionModule"),
        holder("bonuses.di.BonusesModule"),
        holder("booking.di.BookingModule"),
        holder("card.di.CardModule"),
        holder("cards.CardsModule"),
        holder("cards.di.CardsModule"),
        holder("cardselect.CardSelectModule"),
        holder("cashback.CashbackModule"),
        holder("connect.cpf.di.CalneFenModule"),
        holder("countrypicker.di.CountryPickerModule"),
        holder("debts.di.DebtsModule"),
        holder("di.ScannerModule"),
        holder("di.insurance.InsuranceModule"),
        holder("di.modules.DependencyModule"),
        holder("di.verification.VerificationPoliciesModule"),
        holder("di2.AppModule"),
        holder("di3.DataModule"),
        holder("di4.AppModule"),
        holder("di6.AppModule"),
        holder("elvoro.di.ZonesSheetModule"),
        holder("evsanix.di.EvsaNixDiModule"),
        holder("feature.cyrovo.di.CyroVoModule"),
        holder("flagr.di.FlagrModule"),
        holder("imagegallery.ImageGalleryModule"),
        holder("lorrodor.di.LorroDorModule"),
        holder("meldetor.di.MeldeTorModule"),
        holder("melvivan.MelviVanModule"),
        holder("mts.premium.di.SubscriptionModule"),
        holder("nearby.sheet.module.JaldeTixModule"),
        holder("orders.di.OrdersModule"),
        holder("orderhistory.di.OrderHistoryScreensModule"),
        holder("payme.di.PaymeModule"),
        holder("powerbank.di.PowerbankModule"),
        holder("profile.di.ProfileModule"),
        holder("profile.di.ProfileScreensModule"),
        holder("promo.banner.di.PromotionBannerModule"),
        holder("qpay.di.QpayModule"),
        holder("qrscanner.di.QrScannerModule"),
        holder("rent.sheet.di.MiriVexModule"),
        holder("ru.altavan.feature_rent_end.impl.di.RentEndModule"),
        holder("smsAuth.SmsAuthModule"),
        holder("startride.StartRideModule"),
        holder("subscription.boost.koin.SubscriptionBoostModule"),
        holder("subscription.di.SubscriptionModule"),
        holder("subscription.di2.SubscriptionModule"),
        holder("tC.PaymentMethodsModule"),
        holder("taldetix.TaldeTixModule"),
        holder("torbetro.di.TorbeTroModule"),
        holder("transport.di.TransportModule"),
        holder("user.context.di.UserContextModule"),
        holder("vehicle.feedback.di.VehicleFeedbackModule"),
        holder("vehicle.photo.di.VehiclePhotoModule"),
        holder("verification.di.GarreLixModule"),
        holder("verification.di2.VerificationModule"),
        holder("wallet.di.WalletModule"),
        // The start: the single activity's view model, the gateway, startup and session services.
        holder("ru.altavan.app.di.AppStartModule"),
        holder("ru.altavan.app.di.AppGatewayModule"),
        holder("ru.altavan.app.di.AppLaunchModule"),
        holder("ru.altavan.app.di.AppStartScreensModule"),
        holder("ru.altavan.feature_splash.impl.di.SplashScreenModule"),
        holder("ru.altavan.feature_splash.impl.di.SplashContentModule")
    ) }

    private fun holder(className: String, vararg args: Any): Module? = ModuleHolders.module(className, *args)

    private fun networkBuildConfig() = NetworkBuildConfig(
        clientId = BuildConfig.CLIENT_ID,
        clientSecret = BuildConfig.CLIENT_SECRET,
        versionName = BuildConfig.VERSION_NAME,
        versionCode = BuildConfig.VERSION_CODE,
        applicationId = BuildConfig.APPLICATION_ID,
        brand = if (BuildConfig.FLAVOR == "jet") NetworkBuildConfig.Brand.Jet else NetworkBuildConfig.Brand.Urent,
        debug = BuildConfig.DEBUG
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
