/*
 * Collects payment metric events, adds user and device fields to them and sends them through a
 * lazily built API service. track pushes events into a shared serialized subject. subscribeMetrics
 * subscribes to a stream over that subject, which sends each event through sendMetric and leaves
 * completion and errors unhandled. init loads or creates a persistent UUID, picks the logging
 * environment, drops the cached service and resubscribes. Events are emitted only after setAppType
 * has been called, and the session ids, SSO user id and app info are plain setters on the
 * singleton's shared state.
 */
package app.rennetix

import android.content.Context
import android.os.Build
import app.http2.ApiServiceBuilder
import app.http2.LogSwitch
import disposables.DisposableHolder
import io.reactivex.CompletableSource
import ioscheduler.IoSchedulerProvider
import mainscheduler.MainSchedulerProvider
import metricmodel.DeviceInfo
import metricmodel.MetricEvent
import metricmodel.UserInfo
import pay.metrics.ApiMetricSender
import pay.metrics.MetricSender
import ru.telvolin.rennetix.network.RenneTixApiService
import rx.RxSubjects
import rx.SerializedSubject
import java.util.HashMap
import java.util.UUID

internal object RenneTixTracker {
    /**
     * The tracker the payment event senders report to.
     */
    val instance: RenneTixTracker
        get() = this


    private val deviceInfo = DeviceInfo("Android", Build.BRAND ?: "")
    /**
     * This stays null until setAppType is called, and while it is null track drops every event.
     */
    private var appType: Int? = null
    private var sessionId: String? = null
    private var appSessionId: String? = null
    private var userInfo: UserInfo = UserInfo()

    /**
     * One subject lives for the object's lifetime, so after init resubscribes, track keeps feeding
     * the same subject.
     */
    private val metricSubject: SerializedSubject<MetricEvent> = RxSubjects.w<MetricEvent>().u()

    /**
     * The service is cached here. init clears it so the next send rebuilds it for the new
     * environment.
     */
    private var apiService: RenneTixApiService? = null
    private var environment: LogSwitch? = null

    private var disposables: DisposableHolder? = null

    private var appInfo: String? = null

    /**
     * The subscription is made when the object is created, so events sent before init use the
     * default environment.
     */
    init {
        subscribeMetrics()
    }

    /**
     * The service is built on first use, and every access wraps it in a new ApiMetricSender.
     */
    private val paySdkCoreApi: MetricSender
        get() {
            if (apiService == null) {
                apiService = ApiServiceBuilder(getEnvironment()).build()
            }

            val coreService = apiService ?: throw IllegalArgumentException("Oops! Internal Error getPaySdkCoreApi()")
            return ApiMetricSender(coreService)
        }

    /**
     * If init was never called, a default LogSwitch with no arguments is created and kept.
     */
    private fun getEnvironment(): LogSwitch {
        if (environment == null) {
            environment = LogSwitch.DefaultLogSwitch()
        }

        return environment ?: throw IllegalArgumentException("Oops! Check Pay Metric Environment")
    }

    /**
     * This replaces the holder field with a new one. init clears the old holder before calling
     * this again.
     */
    private fun subscribeMetrics() {
        disposables = DisposableHolder()
        val disposable = metricSubject
            .l(25)
            .d { sendMetric(it) }
            .c(MainSchedulerProvider.a())
            .subscribe({ onSendComplete() }, { onSendError(it) })

        disposables?.add(disposable)
    }

    private fun sendMetric(metric: MetricEvent): CompletableSource =
        paySdkCoreApi.send(metric)
            .h(IoSchedulerProvider.b())
            .d()

    /**
     * Completion and send errors are both ignored, and nothing is logged or retried here.
     */
    private fun onSendComplete() {}

    private fun onSendError(error: Throwable) {}

    /**
     * Загрузка uuid из preferences, в случае его отсутствия - генерация и сохранение нового значения
     */
    private fun loadOrCreateUuid(context: Context) {
        val preferences = context.getSharedPreferences(
            "paySdkUuidPreferences",
            Context.MODE_PRIVATE,
        )
        // isNullOrEmpty smart-casts uuid to non-null for isBlank and setUuid, and a
        // whitespace-only stored value is also replaced.
        var uuid = preferences.getString("uuid", "")
        if (uuid.isNullOrEmpty() || uuid.isBlank()) {
            uuid = UUID.randomUUID().toString()
            // apply writes asynchronously, but the new UUID is set in memory right away.
            preferences
                .edit()
                .putString("uuid", uuid)
                .apply()
        }
        setUuid(uuid)
    }

    private fun setUuid(uuid: String) {
        // copy keeps ssoUserId and the other fields while replacing uuid.
        userInfo = userInfo.copy(uuid = uuid)
    }

    fun init(
        useStageEnvironment: Boolean,
        appSessionId: String,
        isShowLog: Boolean?,
        context: Context,
    ) {
        // A null isShowLog disables logging.
        val isLoggingEnabled = isShowLog ?: false
        loadOrCreateUuid(context)
        // The service is reset before the environment changes, so the next send builds a service
        // for the new environment.
        apiService = null

        // The stage environment uses ExplicitLogSwitch and production uses DefaultLogSwitch; both
        // get the logging flag.
        environment = if (useStageEnvironment) {
            LogSwitch.ExplicitLogSwitch(isLoggingEnabled)
        } else {
            LogSwitch.DefaultLogSwitch(isLoggingEnabled)
        }

        this.appSessionId = appSessionId
        disposables?.apply {
            clear()
        }
        // The previous holder is cleared before subscribeMetrics replaces it with a new one.
        subscribeMetrics()
    }

    fun track(event: Int, parameters: Map<String, Any>) {
        // The caller's map is copied, and userInfo, deviceOs and deviceType overwrite any caller
        // keys with the same names.
        val params = HashMap(parameters)
        params["userInfo"] = userInfo
        params["deviceOs"] = deviceInfo.os
        params["deviceType"] = deviceInfo.type

        // The inner event is the MetricEvent, whose event field takes the Int parameter.
        // appSessionId and sessionId may still be null here.
        appType?.let {
            val event = MetricEvent(
                appType = it,
                event = event,
                appSessionId = appSessionId,
                sessionId = sessionId,
                additionalFields = params,
            )
            metricSubject.onNext(event)
        }
    }

    fun setAppInfo(appInfo: String) {
        this.appInfo = appInfo
    }

    fun getAppInfo(): String? = appInfo

    fun setAppType(type: Int) {
        appType = type
    }

    fun setSessionId(sessionId: String) {
        this.sessionId = sessionId
    }

    fun setSsoUserId(ssoUserId: String?) {
        // Passing null clears the SSO user id while keeping the uuid.
        userInfo = userInfo.copy(ssoUserId = ssoUserId)
    }

    fun setAppSessionId(appSessionId: String) {
        this.appSessionId = appSessionId
    }

}
