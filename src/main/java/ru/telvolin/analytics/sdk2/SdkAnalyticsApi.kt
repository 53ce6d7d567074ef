/*
 * Implements the public analytics API by handing work to injected collaborators. Tracking, link
 * resolution and web session lookups go to the controllers, config updates go to the channel
 * holder, and the location and identity setters go to their stores. When a HandlerThread was
 * given, start starts it at most once and waits for its Looper. It then wires an IpcMessageHandler
 * on that Looper into the shared Messenger and the tracker's listener. Location setters run in
 * fresh coroutine scopes and return at once, while the user id and user agent setters run
 * synchronously and reset on null or blank input.
 */
package ru.telvolin.analytics.sdk2

import android.location.Location
import android.net.Uri
import android.os.HandlerThread
import android.os.Messenger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.telvolin.analytics.sdk2.logger.Logger
import ru.telvolin.analytics.sdk2.publicapi.api.MtsAnalyticsApi
import ru.telvolin.analytics.sdk2.publicapi.api.apicontract.DeepLinkResult
import ru.telvolin.analytics.sdk2.publicapi.config.MtsAnalyticsConfig
import ru.telvolin.analytics.sdk2.publicapi.event.Event
import ru.telvolin.analytics.sdk2.publicapi.exporter.MaExporter
import ru.telvolin.analytics.sdk2.publicapi.performance.MTPerformance
import ru.telvolin.analytics.sdk2.publicapi.remoteconfig.MARemoteConfig
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.Flow

/**
 * MA SDK API.
 */
internal open class SdkAnalyticsApi constructor(
    private val trackerController: AnalyticsApi,
    private val sessionController: WebSessionQueryProvider,
    private val manageableData: LocationProvider,
    private val configProvider: ChannelHolder,
    private val dispatchers: DispatcherProvider,
    private val handlerThread: HandlerThread?,
    private val userRepository: UserIdStore,
    private val userAgentRepository: UserAgentStore,
    private val installReferrerFlow: Flow<Map<String, String>>,
    exporters: List<MaExporter>,
    override val remoteConfig: MARemoteConfig,
    override val performance: MTPerformance,
    libBuildConfig: AnalyticsConfig,
) : MtsAnalyticsApi, Startable {

    /**
     * Guards the HandlerThread start so that repeated start calls do not start the thread twice;
     * Thread.start would reject a second start with IllegalThreadStateException.
     */
    private val started: AtomicBoolean = AtomicBoolean(false)

    override val sdkVersionName: String = libBuildConfig.getSdkVersion()
    override val sdkVersionCode: Int = libBuildConfig.getRetryCount()

    /**
     * Only the thread start is guarded. Each call still starts trackerController, builds a new
     * IpcMessageHandler, and replaces MessengerHolder.serviceMessenger and the tracker's listener.
     */
    override fun start() {
        trackerController.start()
        handlerThread?.let {
            if (started.compareAndSet(false, true)) {
                it.start()
            }
            // Ожидаем, пока у потока появится Looper
            synchronized(it) {
                // The Looper stays null until the thread has prepared it. wait needs the thread's
                // monitor, which the synchronized block holds, and the loop rechecks after every
                // wakeup, so it exits only once looper is non-null.
                while (it.looper == null) {
                    (it as java.lang.Object).wait()
                }
            }
            // The handler processes messages on the HandlerThread's Looper; the same instance
            // backs the Messenger and serves as the tracker's listener.
            val messageHandler = IpcMessageHandler(it.looper)
            // Stored in a shared holder, so the most recent start call decides which messenger
            // other code sees.
            MessengerHolder.serviceMessenger = Messenger(messageHandler)
            trackerController.setListener(messageHandler)
        }
    }

    override fun getInstallReferrerFlow(): Flow<Map<String, String>> = installReferrerFlow

    override suspend fun getWebSessionQueryItemAsync(sessionName: String): String? =
        sessionController.getWebSessionQueryItemAsync(sessionName)

    /**
     * Blocks the calling thread and may throw InterruptedException; unlike the suspend variant,
     * which takes a session name, this one takes a URL.
     */
    @Throws(InterruptedException::class)
    override fun getWebSessionQueryItemBlocking(url: String): String =
        sessionController.getWebSessionQueryItemBlocking(url)

    override suspend fun resolveLink(uri: Uri): DeepLinkResult? = trackerController.resolveLink(uri)

    override fun track(event: Event) {
        trackerController.track(event)
    }

    override fun updateConfig(config: MtsAnalyticsConfig) {
        // Converts the public config to settings and publishes them on the channel;
        // EventEmitterHub reads that channel's current value each time an idle timer starts.
        configProvider.setEvent(config.toSettings())
    }

    override fun resolveLink(uri: Uri, block: (DeepLinkResult) -> Unit) {
        trackerController.resolveLink(uri, block)
    }

    override fun setLocation(location: Location?) {
        // Launches in a new scope with its own Job, so setLocation returns immediately and the
        // caller can neither await nor cancel the update; a null location is passed on as is.
        CoroutineScope(Job() + dispatchers.defaultDispatcher).launch {
            manageableData.onLocation(location)
        }
    }

    override fun track(eventName: String) {
        trackerController.track(eventName)
    }

    override fun track(eventName: String, vararg pair: Pair<String, Any>) {
        trackerController.track(eventName, *pair)
    }

    override fun track(eventName: String, map: Map<String, Any>) {
        trackerController.track(eventName, map)
    }

    override fun track(eventName: String, key: String, value: Any?) {
        trackerController.track(
            eventName,
            key,
            value
        )
    }

    override fun track(uri: Uri, map: Map<String, Any>?) {
        trackerController.track(uri, map)
    }

    /**
     * сеттер локации
     * @param latitude - широта
     * @param longitude - долгота
     */
    override fun setLocation(latitude: Double?, longitude: Double?) {
        // Uses the same fire-and-forget launch as the Location overload; latitude and longitude
        // are passed on unchecked, nulls included.
        CoroutineScope(Job() + dispatchers.defaultDispatcher).launch {
            manageableData.onCoordinates(latitude, longitude)
        }
    }

    /**
     * Сеттер UserAgent<br/>
     * Если передан null или пустая строка, UserAgent будет сброшен, иначе будет сохранено переданное значение.<br/>
     * @param userAgent новый UserAgent
     */
    override fun setUserAgent(userAgent: String?) {
        Logger.v("MA_ANALYTICS", "On new UserAgent:$userAgent")
        when {
            // isNullOrBlank treats whitespace-only input such as " " as blank, so such input
            // clears the store instead of being saved; in the else branch userAgent is smart-cast
            // to non-null.
            userAgent.isNullOrBlank() -> userAgentRepository.clear()
            else -> userAgentRepository.setUserAgent(userAgent)
        }
    }

    /**
     * Сеттер UserId<br/>
     * Если передан null или пустая строка, UserId будет сброшен, иначе будет сохранено переданное значение.<br/>
     * @param userId новый UserId
     */
    override fun setUserId(userId: String?) {
        Logger.v("MA_ANALYTICS", "On new UserID:$userId")
        when {
            // Null or blank input resets the store. For example, "  " resets it, while " a " is
            // stored exactly as given, without trimming.
            userId.isNullOrBlank() -> userRepository.reset()
            else -> userRepository.setUserId(userId)
        }
    }
}
