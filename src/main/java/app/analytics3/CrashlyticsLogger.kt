/*
 * Sends breadcrumbs and identifiers to Firebase Crashlytics. On construction it enables
 * collection, tags the device id, and starts a coroutine on the given dispatcher. That coroutine
 * collects route changes, skips consecutive repeats and passes each screen name through
 * ScreenEventCollector back into log.
 */
package app.analytics3

import android.app.Application
import analytics2.AnalyticsLogger
import app.datetime.DeviceIdProvider
import app.deeplink2.RouteFlowProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.distinctUntilChanged

class CrashlyticsLogger(
    application:Application,
    dispatcher: CoroutineDispatcher,
    private val screenTracker: RouteFlowProvider
) :  AnalyticsLogger {
    private val crashlytics= FirebaseCrashlytics.getInstance()
    /**
     * SupervisorJob keeps a failed child from cancelling the scope, and nothing shown cancels it,
     * so route collection lasts as long as this object.
     */
    private val scope : CoroutineScope = CoroutineScope(SupervisorJob().plus(dispatcher))

    override fun log(event: String) {
        crashlytics.log(event)
    }

    override fun setUserId(userId: String?) {
        // A null id is stored as an empty string.
        crashlytics.setCustomKey("UserId",userId ?: "")
    }

    /**
     * Kotlin runs this block after the properties above it because it comes after them; moving it
     * higher would touch uninitialised fields.
     */
    init {
        crashlytics.setCrashlyticsCollectionEnabled(true)
        crashlytics.setCustomKey("DeviceId",DeviceIdProvider.getDeviceId(application))
        scope.launch {
            screenTracker.zalnoNiaRoutes().distinctUntilChanged().collect(ScreenEventCollector(this@CrashlyticsLogger))
        }
    }
}
