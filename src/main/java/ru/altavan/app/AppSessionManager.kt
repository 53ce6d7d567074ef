/*
 * Implements PaymentFlow callbacks for session upkeep: awaitPayment gets a push token from
 * Firebase Messaging or, when AppStateChecker.isInstalled is false, from HMS, then registers it
 * with the acquiring API and stores it, but only while a non-empty auth token is saved.
 * awaitConfirmation wipes stored tokens, the session, onboarding state and repository caches, then
 * clears the crash log user id. showChallenge closes the calling task and relaunches the entry
 * Activity named by IconPicker. The other callbacks log 3DS parameters with paReq masked, start
 * log resending and forward the user profile to analytics.
 */
package ru.altavan.app

import android.app.Activity
import android.app.Application
import android.content.Intent
import app.acquiring.AcquiringApi
import app.analytics.AnalyticService
import app.auth2.AuthRepository
import app.cards.CardsRepository
import cashback.MtsCashbackRepository
import app.datastore.AppDataStore
import app.datetime.DeviceIdProvider
import app.deeplink2.IconPicker
import app.deeplink2.PaymentFlow
import app.velvitix.domain.PlacesRepository
import app.result2.succeeded
import appstate.AppStateChecker
import tariff.TariffPackageRepository as LorroDorRepository
import app.verification2.VerificationPoliciesRepository
import lorsadex.LorsadexRepository
import analytics2.AnalyticsLogger
import app.common.UserSessionStore
import analytics2.AnalyticsLogger as CrashlyticsLogger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import com.google.firebase.messaging.FirebaseMessaging
import com.huawei.agconnect.AGConnectOptionsBuilder
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.common.ApiException
import core.subscription.UserPreferences
import payment.api.PaymentApi
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_logger.api.LogsResenderService
import ru.altavan.data_profile.api.entity.ProfileRepository
import ru.altavan.data_subscription.api.entity.SubscriptionRepository

/**
 * Handles push token registration (FCM/HMS), data cleanup on logout,
 * restarting the app's entry screen and logging of 3DS requests.
 */
class AppSessionManager(
    private val application: Application,
    private val endpointResolver: AuthRepository,
    private val dataStoreRepository: AppDataStore,
    private val encryptedSettingsRepository: UserPreferences,
    private val analyticsLogger: AnalyticsLogger,
    private val gatewayclientRepository: AcquiringApi,
    private val analyticService: AnalyticService,
    private val dispatcher: CoroutineDispatcher,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val pushWooshRepository: UserSessionStore,
    private val subscriptionRepository: SubscriptionRepository,
    private val lorsadexRepository: LorsadexRepository,
    private val cardsRepository: CardsRepository,
    private val mtsCashbackRepository: MtsCashbackRepository,
    private val paymentRepository: PaymentApi,
    private val placesRepository: PlacesRepository,
    private val profileRepository: ProfileRepository,
    private val lorroDorRepository: LorroDorRepository,
    private val crashlyticsLogger: CrashlyticsLogger,
    private val applicationIconsInteractor: IconPicker,
    private val logsResenderService: LogsResenderService,
    private val verificationPolicyRepository: VerificationPoliciesRepository
) : PaymentFlow {

    companion object

    /**
     * Executes [onAuthorizedChecked] only if a non-empty token is stored.
     */
    private suspend fun runIfAuthorized(onAuthorizedChecked: suspend () -> Unit) {
        // A missing and an empty token both count as logged out, and the token is re-read on every
        // call rather than cached.
        if (!encryptedSettingsRepository.getToken().isNullOrEmpty()) {
            onAuthorizedChecked()
        }
    }

    /**
     * Creates an Intent to launch the app's entry Activity, whose class name
     * is provided by [IconPicker].
     */
    private fun createMainActivityIntent(): Intent {
        return Intent().apply {
            // The string from getTitle is used as the fully qualified Activity class name within
            // this application's package.
            setClassName(application, applicationIconsInteractor.getTitle())
            // NEW_TASK is required because the Intent is started from the Application context
            // rather than from an Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    /**
     * Registers a push token with the backend and persists it in storage.
     * Supports both FCM (Firebase) and HMS (Huawei) messaging providers.
     * Called only when a token is stored (see [runIfAuthorized]).
     */
    private suspend fun registerPushToken(token: String, messagingType: String) {
        val deviceId = DeviceIdProvider.getDeviceId(application)
        val response = gatewayclientRepository.registerPushToken(deviceId, token, messagingType)

        // On a failed response nothing is saved and the update-needed flag keeps its value, so a
        // later call can retry.
        if (!response.succeeded()) return

        encryptedSettingsRepository.savePushToken(token)

        // HMS tokens go to saveToken and FCM tokens to saveRefreshToken; any other provider string
        // skips this step but still reaches the flag reset below.
        when (messagingType) {
            "HMS" -> pushWooshRepository.saveToken(token)
            "FCM" -> pushWooshRepository.saveRefreshToken(token)
        }

        dataStoreRepository.setNeedUpdateNotificationToken(false)
    }

    private fun onFirebaseTokenReceived(token: String) {
        // The Firebase success listener is not a coroutine, so the work is launched on the
        // app-wide scope with the injected dispatcher.
        App.appScope.launch(dispatcher) {
            runIfAuthorized { registerPushToken(token, "FCM") }
        }
    }

    override fun onThreeDsResult(needSecure3D: Boolean?, acsUrl: String?, paReq: String?, md: String?) {
        // paReq carries card data and is not written to the log
        val maskedPaReq = if (paReq == null) null else "***"
        crashlyticsLogger.log("on 3ds request - needSecure3D: $needSecure3D| acsUrl: $acsUrl| paReq: $maskedPaReq| md: $md")
    }

    override suspend fun awaitPayment() {
        if (AppStateChecker.isInstalled(application.applicationContext)) {
            // Only success is handled; if Firebase never delivers a token, no registration
            // happens, and awaitPayment has already returned by then.
            FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
                onFirebaseTokenReceived(token)
            }
        } else {
            // Only ApiException is caught; other exceptions from config reading, getToken or
            // registration propagate to the caller.
            try {
                // The app id from the AGConnect config is passed to getToken together with the
                // "HCM" scope.
                val appId = AGConnectOptionsBuilder()
                    .build(application.applicationContext)
                    .getString("client/app_id")
                val token = HmsInstanceId.getInstance(application.applicationContext).getToken(appId, "HCM")

                // Unlike the Firebase path, the check and registration run in the caller's
                // coroutine, so awaitPayment suspends until they finish.
                runIfAuthorized { registerPushToken(token, "HMS") }
            } catch (api: ApiException) {
                // HMS token could not be obtained; registration is skipped
            }
        }
    }

    override suspend fun awaitConfirmation() {
        analyticsLogger.log("Logout Success")

        // Clearing the token makes runIfAuthorized skip later push registrations until a new login
        // stores one.
        encryptedSettingsRepository.clearToken()
        dataStoreRepository.clearTokens()
        dataStoreRepository.resetOnboarding()
        endpointResolver.clearSession()

        // The calls run in sequence, so an exception from any of them stops the rest, including
        // the user id reset.
        flagrConfigRepository.clear()
        subscriptionRepository.clearCache()
        lorsadexRepository.clearCache()
        cardsRepository.clearCache()
        mtsCashbackRepository.clearCache()
        paymentRepository.clearCache()
        placesRepository.clearCache()
        profileRepository.clearCache()
        lorroDorRepository.clearCache()
        pushWooshRepository.clearUserData()
        verificationPolicyRepository.clearCache()

        // A null user id detaches later crash logs from the signed-out user.
        crashlyticsLogger.setUserId(null)
    }

    override fun showChallenge(activity: Activity) {
        // finishAffinity closes this Activity and those below it in its task before the entry
        // screen starts in a new task.
        activity.finishAffinity()
        application.startActivity(createMainActivityIntent())
    }

    override fun dismiss() {
        logsResenderService.start()
    }

    override fun setUserProfile(
        userId: String,
        phoneNumber: String,
        fullName: String,
        email: String,
        cityName: String,
        country: String,
        advertisingOn: String
    ) {
        // All seven values are passed through unchanged and in the same order.
        analyticService.setUserProfile(
            userId,
            phoneNumber,
            fullName,
            email,
            cityName,
            country,
            advertisingOn
        )
    }
}
