/*
 * Process-wide singleton that builds and caches a PaymentApi, a PaySdkRepository around a
 * PaySdkApiService built by ApiServiceBuilder. init resets the session id, stores the MockConfig
 * and rebuilds the service at once. Without init, getService builds one on first use, with
 * MockConfig.LogDisabled when no config is set. It also holds app-info and requestor sub-type
 * strings that only its own setters can change.
 */
package paysdk.provider

import app.cache.PaySdkRepository
import app.network2.ApiServiceBuilder
import app.network2.MockConfig
import payment7.PaymentApi
import ru.telvolin.paysdkcore.data.api.PaySdkApiService
import java.util.UUID

internal object PaySdkProvider {

    private var environment: MockConfig? = null

    private var service: PaymentApi? = null

    private var sessionId: String? = null

    var requestorSubType: String? = null
        private set
    var appInfo: String? = null
        private set

    @JvmStatic
    fun shutdown() {
        // Clears only the service's cache. The instance stays, so getService keeps returning it.
        service?.clearCache()
    }

    @JvmStatic
    fun init(environment: MockConfig?) {
        resetSessionId()
        this.environment = environment
        this.service = createService()
    }

    @JvmStatic
    fun getService(): PaymentApi {
        // Lazy path: the first call without init builds the service and stores it for later calls.
        return this.service ?: createService().also {
            service = it
        }
    }

    private fun createService(): PaymentApi {
        val service: PaySdkApiService = ApiServiceBuilder(
            environment ?: MockConfig.LogDisabled()
        ).build()
        return PaySdkRepository(service)
    }

    @JvmStatic
    fun setAppInfo(appInfo: String) {
        this.appInfo = appInfo
    }

    @JvmStatic
    fun setRequestorSubType(requstorSubType: String?) {
        this.requestorSubType = requstorSubType
    }

    fun resetSessionId() {
        // The next getSessionId call generates and stores a fresh id.
        sessionId = null
    }

    // Session id is generated once (a UUID without dashes) and reused until reset
    fun getSessionId(): String = sessionId ?: UUID.randomUUID().toString()
        .replace("-", "")
        .also { sessionId = it }
}
