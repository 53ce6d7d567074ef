package ru.altavan.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.orhanobut.hawk.Hawk
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.logger.Level
import org.koin.core.module.Module
import ru.altavan.app.di.KoinModules
import ru.altavan.app.ui.base.BaseActivity
import ru.altavan.app.ui.base.BaseBottomSheetDialog
import ru.altavan.app.ui.login.permission.VerificationPermissionModule
import ru.altavan.app.ui.login.phone.EnterPhoneModule
import ru.altavan.app.ui.login.sms_code.EnterSmsCodeModule
import ru.altavan.app.ui.login.welcome.WelcomeModule
import ru.altavan.app.ui.main.daily.choose_city.ChooseCityModule
import ru.altavan.app.ui.main.daily.container.DailyContainerModule
import ru.altavan.app.ui.main.daily.landing.DailyLandingModule
import ru.altavan.app.ui.main.daily.passProcess.SolteTiaProcessModule
import ru.altavan.app.ui.main.daily.status.SolteTiaStatusModule
import ru.altavan.app.ui.main.map.MapModule
import ru.altavan.app.ui.main.map.activeRide.ActiveRideModule
import ru.altavan.app.ui.main.map.activeRide.bookingFinish.BookingFinishModule
import ru.altavan.app.ui.main.map.activeRide.detailCost.ActiveRideDetailCostModule
import ru.altavan.app.ui.main.menu.legal.LegalLinksModule
import ru.altavan.app.ui.main.menu.main.MenuModule
import ru.altavan.app.ui.main.plus.cancel.PlusCancelModule
import ru.altavan.app.ui.main.plus.container.PlusContainerModule
import ru.altavan.app.ui.main.plus.processing.PlusProcessingModule
import ru.altavan.app.ui.main.profileEdit.ProfileEditModule
import ru.altavan.app.ui.main.profileInfo.ProfileInfoModule
import ru.altavan.app.ui.main.ride.booking.BookingModule
import ru.altavan.app.ui.main.ride.container.RentContainerModule
import ru.altavan.app.ui.main.ride.rent_finish.RentFinishModule
import ru.altavan.app.ui.main.ride.rent_free.RentFreeModule
import ru.altavan.app.ui.main.ride.rent_start.RentStartModule
import ru.altavan.app.ui.main.scooterRentFinish.VehiclePhotoModule
import ru.altavan.app.ui.main.survey.comment.HappinessCommentModule
import ru.altavan.app.ui.main.survey.happiness.HappinessModule
import ru.altavan.app.ui.main.survey.nps.NpsModule
import ru.altavan.app.ui.main.wallet.BalanceModule
import ru.altavan.app.ui.main.wallet.card_binding.CardBindingModule
import ru.altavan.app.ui.main.wallet.promo_code.PromoCodeModule
import ru.altavan.app.ui.splash.SplashModule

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
        Hawk.init(this).build()
        // Robolectric builds a new Application for every test while the global Koin context
        // stays, so any earlier container is stopped first.
        stopKoin()
        startKoin {
            androidLogger(if (BuildConfig.DEBUG) Level.INFO else Level.ERROR)
            androidContext(this@App)
            modules(KoinModules.all())
        }
    }

    /**
     * Each old screen builds its module around itself (views, routers, lifecycleScope). Loading
     * it again for a new screen instance overrides the definitions of the previous one, so
     * singles resolve anew against the screen that asked.
     */
    private fun loadScreenModule(module: Module) {
        loadKoinModules(module)
    }

    fun splashComponent(activity: BaseActivity) = loadScreenModule(SplashModule(activity).module)

    fun welcomeComponent(activity: BaseActivity) = loadScreenModule(WelcomeModule(activity).module)

    fun enterPhoneComponent(activity: BaseActivity) = loadScreenModule(EnterPhoneModule(activity).module)

    fun verifyPermissionComponent(activity: BaseActivity) =
        loadScreenModule(VerificationPermissionModule(activity).module)

    fun enterSmsCodeComponent(activity: BaseActivity) = loadScreenModule(EnterSmsCodeModule(activity).module)

    fun rentContainerComponent(activity: AppCompatActivity) =
        loadScreenModule(RentContainerModule(activity).module)

    fun rentStartComponent(fragment: Fragment) = loadScreenModule(RentStartModule(fragment).module)

    fun rentFinishComponent(fragment: Fragment) = loadScreenModule(RentFinishModule(fragment).module)

    fun rentFreeComponent(fragment: Fragment) = loadScreenModule(RentFreeModule(fragment).module)

    fun bookingComponent(fragment: Fragment) = loadScreenModule(BookingModule(fragment).module)

    fun npsComponent(fragment: Fragment) = loadScreenModule(NpsModule(fragment).module)

    fun happinessComponent(fragment: Fragment) = loadScreenModule(HappinessModule(fragment).module)

    fun happinesCommentComponent(fragment: Fragment) = loadScreenModule(HappinessCommentModule(fragment).module)

    fun vehiclePhotoComponent(activity: BaseActivity) = loadScreenModule(VehiclePhotoModule(activity).module)

    fun mapComponent(activity: AppCompatActivity) = loadScreenModule(MapModule(activity).module)

    fun plusRentComponent(fragment: Fragment) = loadScreenModule(ActiveRideModule(fragment).module)

    fun plusBookingFinishComponent(activity: AppCompatActivity) =
        loadScreenModule(BookingFinishModule(activity).module)

    fun plusDetailCostComponent(fragment: Fragment) = loadScreenModule(ActiveRideDetailCostModule(fragment).module)

    fun plusBalanceComponent(activity: BaseActivity) = loadScreenModule(BalanceModule(activity).module)

    fun cardBindingComponent(activity: BaseActivity) = loadScreenModule(CardBindingModule(activity).module)

    fun promoCodeComponent(activity: BaseActivity) = loadScreenModule(PromoCodeModule(activity).module)

    fun plusContainerComponent(activity: AppCompatActivity) = loadScreenModule(PlusContainerModule(activity).module)

    fun plusProcessingComponent(fragment: Fragment) = loadScreenModule(PlusProcessingModule(fragment).module)

    fun plusCancelComponent(fragment: Fragment) = loadScreenModule(PlusCancelModule(fragment).module)

    fun plusMenuComponent(dialog: BaseBottomSheetDialog) = loadScreenModule(MenuModule(dialog).module)

    fun dailyContainerComponent(activity: AppCompatActivity) = loadScreenModule(DailyContainerModule(activity).module)

    fun dailyLandingComponent(fragment: Fragment) = loadScreenModule(DailyLandingModule(fragment).module)

    fun solteTiaProcessComponent(fragment: Fragment) = loadScreenModule(SolteTiaProcessModule(fragment).module)

    fun chooseCityComponent(dialog: BottomSheetDialogFragment) = loadScreenModule(ChooseCityModule(dialog).module)

    fun solteTiaStatusComponent(dialog: BottomSheetDialogFragment) =
        loadScreenModule(SolteTiaStatusModule(dialog).module)

    fun legalLinksComponent(dialog: BaseBottomSheetDialog) = loadScreenModule(LegalLinksModule(dialog).module)

    fun profileInfoCompoonent(activity: BaseActivity) = loadScreenModule(ProfileInfoModule(activity).module)

    fun profileEditComponent(activity: AppCompatActivity) = loadScreenModule(ProfileEditModule(activity).module)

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
