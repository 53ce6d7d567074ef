/*
 * Implements the public performance API: screen metrics through activity lifecycle callbacks,
 * named traces whose stopped measurement is stored as a numeric param, and HTTP monitoring. Each
 * config emission decides whether the lifecycle callbacks are registered on the Application. The
 * HTTP tracker swaps the JVM-wide URL stream handler factory by reflection, so http and https
 * connections opened through URL are wrapped in MonitoredHttpURLConnection. The same excluded URL
 * set instance is passed to those wrappers and to the interceptor.
 */
package ru.telvolin.analytics.sdk2

import android.annotation.SuppressLint
import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.telvolin.analytics.sdk2.logger.Logger
import ru.telvolin.analytics.sdk2.publicapi.performance.MTInterceptor
import ru.telvolin.analytics.sdk2.publicapi.performance.MTPerformance
import ru.telvolin.analytics.sdk2.publicapi.performance.MTTrace
import java.lang.reflect.Method
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler
import java.util.Hashtable
import java.util.concurrent.CopyOnWriteArraySet
import javax.net.ssl.HttpsURLConnection

internal class PerformanceImpl(
    private val trackerController: AnalyticsApi,
    private val contextProvider: AppContext,
    private val dispatchers: DispatcherProvider,
    configFlow: StateFlow<Configuration2>,
) : MTPerformance {

    /**
     * A single instance, so it can be unregistered and re-registered across config changes.
     */
    private val lifecycleCallbacks = ActivityPerformanceMonitor(dispatchers, trackerController)
    private val httpTracker = HttpTrackerImpl()

    init {
        // Unregistering before an optional register keeps at most one registration, and turning
        // the flag off removes it; if the context is not an Application nothing happens.
        configFlow.onEach { config ->
            val application = (contextProvider.context as? Application)
            application?.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
            if (config.performance.collectUIMetricsEnabled) application?.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        }.launchIn(
            CoroutineScope(
                ((dispatchers.ioDispatcher as? MainCoroutineDispatcher)?.immediate
                    ?: dispatchers.ioDispatcher) + Job()
            )
        )
    }

    override fun getHttpTracker(): MTPerformance.HttpTracker = httpTracker

    /**
     * Each trace gets its own handler that reports under the same name.
     */
    override fun newTrace(name: String): MTTrace = TimedTrace(
        name = name,
        actions = TraceActionHandler(name, this),
    )

    /**
     * Errors are only logged and Stop writes lastMeasure as a numeric param under the trace name;
     * other states do nothing.
     */
    internal class TraceActionHandler(
        private val name: String,
        private val performance: PerformanceImpl,
    ) : Function1<MeasureState, Unit> {
        override fun invoke(action: MeasureState) {
            when (action) {
                is MeasureState.Error -> Logger.e("MA_PERFORMANCE", "Trace error: $name", action.error)
                is MeasureState.Stop -> performance.trackerController.setNumericParam(name, action.lastMeasure)
            }
        }
    }

    inner class HttpTrackerImpl : MTPerformance.HttpTracker {

        /**
         * A concurrent set, since it is read from connection and interceptor code while
         * setExcludedUrls may replace its contents.
         */
        private val excludedUrls = CopyOnWriteArraySet<String>()

        private val httpScheme = "http"
        private val httpsScheme = "https"
        private val httpDummyUrl = "http://dummy"
        private val httpsDummyUrl = "https://dummy"

        /**
         * The protected openConnection of the platform handlers is reached by reflection and
         * resolved once on first use.
         */
        private val openConnectionMethod: Method by lazy {
            URLStreamHandler::class.java.getDeclaredMethod("openConnection", URL::class.java).also {
                it.isAccessible = true
            }
        }

        /**
         * Created on first request, so apps using only URL connections never build it.
         */
        private val interceptor by lazy {
            PerformanceInterceptor(
                tracker = trackerController,
                excludedUrls = excludedUrls,
            )
        }

        /**
         * Removes the installed factory and the cached handlers so URL falls back to its default
         * resolution; any reflection failure is returned as a failure instead of thrown.
         */
        override fun disableHttpConnectionTracker(): Result<Unit> = runCatching {
            with(URL::class.java.getDeclaredField("factory")) {
                isAccessible = true
                set(null, null)
            }
            URL::class.java.getDeclaredField("handlers").apply {
                isAccessible = true
                @Suppress("UNCHECKED_CAST") val handlers = get(null) as Hashtable<String, URLStreamHandler?>?
                handlers?.clear()
            }
        }

        @SuppressLint("DiscouragedPrivateApi")
        override fun enableHttpConnectionTracker(): Result<Unit> = runCatching {
            // URL.setURLStreamHandlerFactory throws when a factory is already set, so the field is
            // reset first, which also makes repeated enabling possible.
            with(URL::class.java.getDeclaredField("factory")) {
                isAccessible = true
                set(null, null)
            }
            // Clearing the cache stops URL from reusing handlers resolved before the new factory.
            URL::class.java.getDeclaredField("handlers").apply {
                isAccessible = true
                @Suppress("UNCHECKED_CAST") val handlers = get(null) as Hashtable<String, URLStreamHandler>?
                handlers?.clear()
            }

            // With no factory set, these throwaway URLs resolve the platform default handlers,
            // which are read out of the private field to serve as delegates.
            val httpsStreamHandler = URL::class.java.getDeclaredField("handler").run {
                isAccessible = true
                val httpsURL = URL(httpsDummyUrl)
                get(httpsURL) as URLStreamHandler
            }
            val httpStreamHandler = URL::class.java.getDeclaredField("handler").run {
                isAccessible = true
                val httpURL = URL(httpDummyUrl)
                get(httpURL) as URLStreamHandler
            }

            // Only http and https are wrapped; returning null for other protocols leaves them to
            // default handling.
            URL.setURLStreamHandlerFactory { protocol ->
                when (protocol) {
                    httpScheme -> object : URLStreamHandler() {
                        override fun openConnection(url: URL): URLConnection {
                            // The real connection comes from the saved default handler, then the
                            // wrapper reports to the tracker and skips excluded URLs.
                            val connection = openConnectionMethod.invoke(httpStreamHandler, url)
                            return MonitoredHttpURLConnection(
                                delegate = connection as HttpURLConnection,
                                callback = trackerController,
                                excludedUrls = excludedUrls,
                            )
                        }
                    }

                    httpsScheme -> object : URLStreamHandler() {
                        override fun openConnection(url: URL): URLConnection {
                            val connection = openConnectionMethod.invoke(httpsStreamHandler, url)
                            return MonitoredHttpURLConnection(
                                delegate = connection as HttpsURLConnection,
                                callback = trackerController,
                                excludedUrls = excludedUrls,
                            )
                        }
                    }

                    else -> null
                }
            }
        }

        /**
         * Returns the same lazily built interceptor on every call.
         */
        override fun getInterceptor(): MTInterceptor {
            return interceptor
        }

        /**
         * Replaces, not extends, the set: entries are trimmed and blank ones dropped before
         * adding.
         */
        override fun setExcludedUrls(urls: Collection<String>): Result<Unit> {
            excludedUrls.clear()
            excludedUrls.addAll(urls.mapNotNull { it.trim().takeIf(String::isNotBlank) })
            // Duplicates shrink the set too, so ["a", " a "] stores one entry and reports failure
            // although the entry was kept.
            return if (urls.size == excludedUrls.size) Result.success(Unit)
            else Result.failure(
                IllegalArgumentException("Some of the URLs suggested for exclusion were invalid and ignored.")
            )
        }
    }
}
