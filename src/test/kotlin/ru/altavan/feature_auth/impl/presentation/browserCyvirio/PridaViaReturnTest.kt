package ru.altavan.feature_auth.impl.presentation.browserCyvirio

import android.app.Application
import app.auth2.AuthRepository
import app.browser.cyvirio.CyviRioConnectionState
import app.datastore.AppDataStore
import app.phone2.DeeplinkRedirectResolver
import app.profile5.ProfileRepository2
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.header
import io.ktor.serialization.gson.gson
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.FlagrConfigValue
import ru.altavan.core_flagr.api.entity.CyviRioDeeplinkConfig
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.data_mos_id_verification.impl.PridaViaRepositoryImpl
import ru.altavan.feature_auth.api.PridaViaStageArgument
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StubUser

/**
 * Back from the identity provider in the browser: the code it returned goes to the stand-in
 * gateway, which links the account (the screen shows success and the leading flag is cleared);
 * the same code a second time is refused and the screen shows the error.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PridaViaReturnTest {

    private val base = GatewayStubServer.start(0)
    private val user = StubUser(base, "+7 900 777-66-55")
    private val stored = mutableListOf<String>()

    @After
    fun stop() = GatewayStubServer.stop()

    private val flagr = object : FlagrConfigRepository {
        @Suppress("UNCHECKED_CAST")
        override suspend fun <T : FlagrConfigValue> getFlagrConfig(configClass: Class<T>): T = when (configClass) {
            GatewayConfig::class.java -> GatewayConfig(name = "gatewayclient")
            else -> CyviRioDeeplinkConfig(isEnabled = true)
        } as T

        override suspend fun clear() = Unit

        @Deprecated("", level = DeprecationLevel.ERROR)
        override suspend fun updateConfigs(phoneNumber: String?, profileData: Map<String, Any?>?) = Unit
    }

    private val verifier = PridaViaRepositoryImpl(
        HttpClient(OkHttp) {
            install(ContentNegotiation) { gson() }
            defaultRequest { header("Authorization", "Bearer ${user.token}") }
        },
        object : AuthRepository {
            override fun setLoggedIn(isLoggedIn: Boolean) = Unit
            override suspend fun getApiHosts() = listOf(base)
            override suspend fun getBaseUrl() = base
            override suspend fun getFileBaseUrl() = base
            override suspend fun updateWebSocketUrl() = Unit
        },
        flagr,
        Dispatchers.IO
    )

    private fun returnWith(code: String): CyviRioConnectionState {
        val dataStore = Proxy.newProxyInstance(AppDataStore::class.java.classLoader, arrayOf(AppDataStore::class.java)) { _, method, args ->
            stored += method.name + "=" + args?.firstOrNull()
            Unit
        } as AppDataStore
        val profiles = Proxy.newProxyInstance(ProfileRepository2::class.java.classLoader, arrayOf(ProfileRepository2::class.java)) { _, _, _ -> Unit } as ProfileRepository2
        val viewModel = PridaViaViewModel(
            PridaViaStageArgument.ConnectCyviRioToUrent, code, true, flagr, DeeplinkRedirectResolver(flagr), verifier, profiles, dataStore
        )
        val until = System.currentTimeMillis() + 60_000
        while (viewModel.uiState.value.connectionState == CyviRioConnectionState.Processing && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        return viewModel.uiState.value.connectionState
    }

    @Test
    fun linksTheAccountWithTheReturnedCodeOnce() {
        assertEquals(CyviRioConnectionState.Success, returnWith("code-1"))
        assertEquals(listOf("setFromLeading=false"), stored)

        stored.clear()
        assertEquals(CyviRioConnectionState.Error, returnWith("code-1"))
        assertEquals(emptyList<String>(), stored)
    }
}
