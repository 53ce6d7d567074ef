package ru.altavan.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.work.WorkManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.FirebaseApp
import com.orhanobut.hawk.Hawk
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.context.GlobalContext
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import org.koin.core.logger.Level
import ru.altavan.app.di.KoinModules
import ru.altavan.app.di.ModuleHolders
import ru.altavan.core_android.api.component.BaseBottomSheetDialog
import takecharge.TakeChargeRepository

/**
 * The application: starts Koin with the app-wide module holders and, through the xxxComponent
 * calls, loads the Koin module of each older screen when that screen is created.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        registerActivityLifecycleCallbacks(foregroundTracker)
        // The older screens keep profile, cards and splash data in Hawk, which must be built once
        // before its first read.
        // Hawk reads stored lists (cards, zones, models) through a TypeToken that captures a type
        // variable, which the Gson in use refuses unless this is set.
        System.setProperty("gson.allowCapturingTypeVariables", "true")
        Hawk.init(this).build()
        // FirebaseInitProvider starts Firebase before this on a device; where no provider has run
        // (Robolectric), it is started here. One already started is kept.
        FirebaseApp.initializeApp(this)
        // The device's keystore holds the encrypted preferences' master key; where the platform has
        // none (Robolectric), the stand-in is installed.
        androidkeystore.AndroidKeyStoreStandIn.installIfMissing()
        startKoinOnce()
        scheduleTakeChargeReminder()
    }

    /**
     * The take-charge battery reminder. WorkManager is started by its initializer in the manifest;
     * where none has run (Robolectric), nothing is scheduled.
     */
    internal fun scheduleTakeChargeReminder() {
        if (WorkManager.isInitialized()) GlobalContext.get().get<TakeChargeRepository>().scheduleBatteryLevelWorker(WorkManager.getInstance(this))
    }

    /**
     * Robolectric builds a new Application for every test in one process, while the global Koin
     * context stays and Compose keeps the root scope it first read for koinInject. So a running
     * container is kept: the modules loaded for the earlier Application are unloaded and this
     * one's are loaded into it. A container that is not running is started.
     */
    private fun startKoinOnce() {
        val modules = listOf(module { single { this@App } binds arrayOf(Context::class, Application::class) }) + KoinModules.all()
        val koin = GlobalContext.getOrNull()
        if (koin == null) {
            startKoin {
                androidLogger(if (BuildConfig.DEBUG) Level.INFO else Level.ERROR)
                modules(modules)
            }
        } else {
            koin.unloadModules(loadedModules)
            koin.loadModules(modules)
            koin.createEagerInstances()
        }
        loadedModules.clear()
        loadedModules += modules
    }

    /**
     * Each old screen builds its module around itself (views, routers, lifecycleScope). Loading
     * it again for a new screen instance overrides the definitions of the previous one, so
     * singles resolve anew against the screen that asked. The holder is named by class
     * (ModuleHolders), as holders join the build with their screens.
     */
    private fun loadScreenModule(holder: String, screen: Any) {
        loadKoinModules(ModuleHolders.module(holder, screen) ?: error("$holder is not in the build"))
    }

    fun splashComponent(activity: AppCompatActivity) = loadScreenModule("ru.altavan.app.ui.splash.SplashModule", activity)

    fun welcomeComponent(activity: AppCompatActivity) = loadScreenModule("ru.altavan.app.ui.login.welcome.WelcomeModule", activity)

    fun enterPhoneComponent(activity: AppCompatActivity) = loadScreenModule("ru.altavan.app.ui.login.phone.EnterPhoneModule", activity)

    fun verifyPermissionComponent(activity: AppCompatActivity) =
        loadScreenModule("ru.altavan.app.ui.login.permission.VerificationPermissionModule", activity)

    fun enterSmsCodeComponent(activity: AppCompatActivity) = loadScreenModule("ru.altavan.app.ui.login.sms_code.EnterSmsCodeModule", activity)

    fun rentContainerComponent(activity: AppCompatActivity) =
        loadScreenModule("ru.altavan.app.ui.main.ride.container.RentContainerModule", activity)

    fun rentStartComponent(fragment: Fragment) = loadScreenModule("ru.altavan.app.ui.main.ride.rent_start.RentStartModule", fragment)

    fun rentFinishComponent(fragment: Fragment) = loadScreenModule("ru.altavan.app.ui.main.ride.rent_finish.RentFinishModule", fragment)

    fun rentFreeComponent(fragment: Fragment) = loadScreenModule("ru.altavan.app.ui.main.ride.rent_free.RentFreeModule", fragment)

    fun bookingComponent(fragment: Fragment) = loadScreenModule("ru.altavan.app.ui.main.ride.booking.BookingModule", fragment)

    fun npsComponent(fragment: Fragment) = loadScreenModule("ru.altavan.app.ui.main.survey.nps.NpsModule", fragment)

    fun happinessComponent(fragment: Fragment) = loadScreenModule("ru.altavan.app.ui.main.survey.happiness.HappinessModule", fragment)

    fun happinesCommentComponent(fragment: Fragment) = loadScreenModule("ru.altavan.app.ui.main.survey.comment.HappinessCommentModule", fragment)

    fun vehiclePhotoComponent(activity: AppCompatActivity) = loadScreenModule("ru.altavan.app.ui.main.scooterRentFinish.VehiclePhotoModule", activity)

    fun mapComponent(activity: AppCompatActivity) = loadScreenModule("ru.altavan.app.ui.main.map.MapModule", activity)

    fun mapPromotionComponent(fragment: Fragment) = loadScreenModule("ru.altavan.app.ui.main.map.promotion.PromotionModule", fragment)

    fun plusRentComponent(fragment: Fragment) = loadScreenModule("ru.altavan.app.ui.main.map.activeRide.ActiveRideModule", fragment)

    fun plusBookingFinishComponent(activity: AppCompatActivity) =
        loadScreenModule("ru.altavan.app.ui.main.map.activeRide.bookingFinish.BookingFinishModule", activity)

    fun plusDetailCostComponent(fragment: Fragment) = loadScreenModule("ru.altavan.app.ui.main.map.activeRide.detailCost.ActiveRideDetailCostModule", fragment)

    fun plusBalanceComponent(activity: AppCompatActivity) = loadScreenModule("ru.altavan.app.ui.main.wallet.BalanceModule", activity)

    fun cardBindingComponent(activity: AppCompatActivity) = loadScreenModule("ru.altavan.app.ui.main.wallet.card_binding.CardBindingModule", activity)

    fun promoCodeComponent(activity: AppCompatActivity) = loadScreenModule("ru.altavan.app.ui.main.wallet.promo_code.PromoCodeModule", activity)

    fun plusContainerComponent(activity: AppCompatActivity) = loadScreenModule("ru.altavan.app.ui.main.plus.container.PlusContainerModule", activity)

    fun plusLandingComponent(fragment: Fragment) = loadScreenModule("ru.altavan.app.ui.main.plus.landing.PlusLandingModule", fragment)

    fun plusCardSelectComponent(fragment: Fragment) = loadScreenModule("ru.altavan.app.ui.main.plus.card_select.PlusCardSelectModule", fragment)

    fun plusStatusComponent(fragment: Fragment) = loadScreenModule("ru.altavan.app.ui.main.plus.status.PlusStatusModule", fragment)

    fun plusProcessingComponent(fragment: Fragment) = loadScreenModule("ru.altavan.app.ui.main.plus.processing.PlusProcessingModule", fragment)

    fun plusCancelComponent(fragment: Fragment) = loadScreenModule("ru.altavan.app.ui.main.plus.cancel.PlusCancelModule", fragment)

    fun plusMenuComponent(dialog: BaseBottomSheetDialog) = loadScreenModule("ru.altavan.app.ui.main.menu.main.MenuModule", dialog)

    fun dailyContainerComponent(activity: AppCompatActivity) = loadScreenModule("ru.altavan.app.ui.main.daily.container.DailyContainerModule", activity)

    fun dailyLandingComponent(fragment: Fragment) = loadScreenModule("ru.altavan.app.ui.main.daily.landing.DailyLandingModule", fragment)

    fun solteTiaProcessComponent(fragment: Fragment) = loadScreenModule("ru.altavan.app.ui.main.daily.passProcess.SolteTiaProcessModule", fragment)

    fun quabeZaComponent(dialog: BottomSheetDialogFragment) = loadScreenModule("ru.altavan.app.ui.main.daily.define_city.QuabeZaModule", dialog)

    fun chooseCityComponent(dialog: BottomSheetDialogFragment) = loadScreenModule("ru.altavan.app.ui.main.daily.choose_city.ChooseCityModule", dialog)

    fun solteTiaStatusComponent(dialog: BottomSheetDialogFragment) =
        loadScreenModule("ru.altavan.app.ui.main.daily.status.SolteTiaStatusModule", dialog)

    fun legalLinksComponent(dialog: BaseBottomSheetDialog) = loadScreenModule("ru.altavan.app.ui.main.menu.legal.LegalLinksModule", dialog)

    fun profileInfoCompoonent(activity: AppCompatActivity) = loadScreenModule("ru.altavan.app.ui.main.profileInfo.ProfileInfoModule", activity)

    fun profileEditComponent(activity: AppCompatActivity) = loadScreenModule("ru.altavan.app.ui.main.profileEdit.ProfileEditModule", activity)

    /**
     * Counts started activities, so the app is in the foreground while at least one is started.
     */
    private val foregroundTracker = object : ActivityLifecycleCallbacks {
        override fun onActivityStarted(activity: Activity) {
            startedActivities++
        }

        override fun onActivityStopped(activity: Activity) {
            if (startedActivities > 0) startedActivities--
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    companion object {

        lateinit var instance: App
            private set

        /** The app-wide modules this process's Koin container holds for the current Application. */
        private val loadedModules = mutableListOf<Module>()

        @Volatile
        private var startedActivities = 0

        /**
         * The application context, available once [App.onCreate] has run.
         */
        val context: Context
            @JvmName("appContext") get() = instance.applicationContext

        fun getContext(): Context = context

        /**
         * Scope for work that must outlive any screen. Failures of one child do not cancel the
         * others.
         */
        val appScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

        /**
         * Customer API address from the server; empty means the default address is used.
         */
        var CUSTOMER_API_URL: String = ""

        /**
         * The user's phone number, sent with support requests. Empty until the profile is loaded.
         */
        var phoneForSupportMessage: String = ""

        /**
         * Shared number format; callers apply their own pattern before each use.
         */
        val decimalFormat: DecimalFormat = DecimalFormat("###,###.##")

        val dateFormat: SimpleDateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())

        val timeFormat: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

        fun isAppForeground(): Boolean = startedActivities > 0
    }
}
