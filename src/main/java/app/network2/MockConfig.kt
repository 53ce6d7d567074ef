/*
 * Sealed set of network configurations, each carrying an optional interceptor and a log flag; only
 * StageConfig can also supply an interceptor and a stage URL.
 */
package app.network2

import okhttp3.Interceptor

sealed class MockConfig(val mockInterceptor: Interceptor?, val showLog: Boolean) {

    class LogEnabled(showLog: Boolean = true) : MockConfig(null, showLog)

    class LogDisabled(showLog: Boolean = false) : MockConfig(null, showLog)

    class StageConfig(
        val stageUrl: String? = null,
        mockInterceptor: Interceptor? = null,
        showLog: Boolean = true
    ) : MockConfig(mockInterceptor, showLog)

}
