package ru.altavan.data_sms_auth.impl

import apm.flow.ApmFlow
import apm.flow.ApmTraceScope
import apm.flow.ApmTracker
import app.auth4.AuthRepository as SmsAuthRepository
import app.result2.Result2
import core.subscription.UserPreferences
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import location.provider.LocationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import testsupport.KoinStandIns
import org.junit.Rule
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.FlagrConfigValue
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_flagr.api.entity.HostConfig
import ru.altavan.core_location.api.entity.MapCoordinates
import ru.altavan.core_logger.api.Logger
import ru.altavan.stubserver.GatewayStubServer

/**
 * Sign-in through the repository that App's Koin modules build (SmsAuthModule over the
 * EndpointsModule client and UrlProvider): the configured host is a production name, and the
 * setting gateway.url, which the stand-in server sets, is what sends the calls to it.
 * Stand-ins here only for what the build does not bind yet (logger, APM, location, flag service)
 * and for the encrypted session store, whose keystore Robolectric lacks.
 */
@RunWith(RobolectricTestRunner::class)
class SmsAuthRepositoryImplTest {

    @get:Rule
    val standIns = KoinStandIns()

    private val phone = "+7 900 222-33-44"

    @Before
    fun setUp() {
        GatewayStubServer.start(0)
        standIns.load(module {
            single<Logger> { unused(Logger::class.java) }
            single<UserPreferences> { unused(UserPreferences::class.java) }
            single<LocationProvider> {
                object : LocationProvider {
                    override suspend fun getLocation() = MapCoordinates(55.75, 37.62)
                }
            }
            single<ApmTracker> {
                object : ApmTracker {
                    override suspend fun startFlow(apmFlow: ApmFlow) = Unit
                    override suspend fun flush() = Unit
                    override suspend fun <T> trace(name: String, call: suspend (traceParent: String?) -> T): T = call(null)
                    override suspend fun endFlow(apmFlow: ApmFlow) = Unit
                    override suspend fun <T> traceFlow(apmFlow: ApmFlow, call: suspend ApmTraceScope.() -> T): T = error("not traced here")
                }
            }
            single<FlagrConfigRepository> {
                object : FlagrConfigRepository {
                    override suspend fun <T : FlagrConfigValue> getFlagrConfig(configClass: Class<T>): T = configClass.cast(
                        if (configClass == HostConfig::class.java) HostConfig("app.primary.example") else GatewayConfig("gatewayclient")
                    )
                    override suspend fun clear() = Unit
                    override suspend fun updateConfigs(phoneNumber: String?, profileData: Map<String, Any?>?) = Unit
                }
            }
        })
    }

    @After
    fun tearDown() = GatewayStubServer.stop()

    @Test
    fun theCodeSentToThePhoneSignsIn() = runBlocking {
        val repository = GlobalContext.get().get<SmsAuthRepository>()

        val sms = repository.requestSmsCode(phone, null)
        val code = (sms as Result2.Success).data.autoCode
        assertEquals(GatewayStubServer.lastCode(phone), code)

        val wrong = repository.authorize(phone, "0000x", "app", "secret")
        assertEquals(400, (wrong as Result2.Error).statusCode)

        val signedIn = repository.authorize(phone, code!!, "app", "secret")
        assertTrue(signedIn.toString(), !(signedIn as Result2.Success).data.token.isNullOrEmpty())
    }

    /** A stand-in whose calls give back empty text (headers) or nothing (logs). */
    private fun <T> unused(type: Class<T>): T = type.cast(
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            if (method.returnType == String::class.java || method.returnType == Any::class.java) "" else null
        }
    )
}
