package app.profile4

import app.auth2.AuthRepository
import app.profile.ProfileService
import app.profile2.ProfileMapper
import app.profile3.ProfileScreenModel
import app.result2.Result2
import com.google.gson.Gson
import com.google.gson.JsonParser
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.header
import io.ktor.serialization.gson.gson
import java.lang.reflect.Proxy
import java.net.URI
import java.net.URLEncoder
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import profile.ProfileLogger
import ru.altavan.core_logger.api.Loggable
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.FlagrConfigValue
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.data_profile.impl.ProfileRepositoryImpl
import ru.altavan.stubserver.GatewayStubServer
import subscriptions.SubscriptionStateMapper
import testsupport.until

/**
 * The profile screen's view model over the app's screen model and profile gateway, against the
 * stand-in server: the profile opens with the signed-in user's data, and an edited name is saved.
 * Subscriptions, places and the verification status answer errors (none of them is on this path).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProfileViewModelTest {

    private lateinit var base: String

    @Before
    fun setUp() {
        base = GatewayStubServer.start(0)
    }

    @After
    fun tearDown() = GatewayStubServer.stop()

    @Test
    fun profileOpensWithTheUsersDataAndSavesAnEditedName() {
        val profiles = ProfileService(repository(signIn("+7 900 555-11-22")), ProfileMapper(), fake { Unit })
        val model = ProfileScreenModel(
            SubscriptionStateMapper(), fake { base }, fake { false }, flags(), fake { false }, profiles,
            fake { Result2.Error("none") }, fake { Result2.Error("none") }, ProfileLogger(logger()),
            fake { Unit }, fake { null }, fake { Result2.Error("none") },
        )
        val viewModel = ProfileViewModel::class.java.constructors.single().let { constructor ->
            val given = listOf(model, flags())
            constructor.newInstance(*constructor.parameterTypes.mapIndexed { i, type ->
                given.getOrNull(i) ?: if (type == ProfileLogger::class.java) ProfileLogger(logger()) else Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, _ ->
                    if (m.name == "isUserRegistered") MutableStateFlow(false) else if (m.returnType == Boolean::class.java) false else Unit
                }
            }.toTypedArray()) as ProfileViewModel
        }

        viewModel.onEvent(ProfileEvent.FetchData)
        until { viewModel.uiState.value.status == ProfileState.LoadStatus.CONTENT }
        assertEquals("+79005551122", personalInfo(viewModel).phone)

        viewModel.onEvent(ProfileEvent.UpdateName("Anna"))
        until { personalInfo(viewModel).name == "Anna" }
        assertEquals("Anna", runBlocking { (profiles.getProfile(forceUpdate = true) as Result2.Success).data.name })
    }

    private fun personalInfo(viewModel: ProfileViewModel) =
        viewModel.uiState.value.profileBlocks.filterIsInstance<ProfileItem.PersonalInfo>().single()

    /** Flags as a fresh install has them: each config parsed from an empty object. */
    private fun flags() = object : FlagrConfigRepository {
        @Suppress("UNCHECKED_CAST")
        override suspend fun <T : FlagrConfigValue> getFlagrConfig(configClass: Class<T>): T =
            if (configClass == GatewayConfig::class.java) GatewayConfig(name = "gatewayclient") as T else Gson().fromJson("{}", configClass)
        override suspend fun clear() = Unit
        override suspend fun updateConfigs(phoneNumber: String?, profileData: Map<String, Any?>?) = Unit
    }

    /** A logger whose entries go nowhere. */
    private fun logger(): Logger {
        lateinit var entry: Loggable
        entry = fake { if (it == "withField") entry else Unit }
        return fake { entry }
    }

    private inline fun <reified T> fake(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> answer(m.name) } as T

    private fun repository(token: String) = ProfileRepositoryImpl(
        httpClient = HttpClient(OkHttp) {
            install(ContentNegotiation) { gson() }
            defaultRequest { header("Authorization", "Bearer $token") }
        },
        endpointResolver = object : AuthRepository {
            override fun setLoggedIn(isLoggedIn: Boolean) = Unit
            override suspend fun getApiHosts() = listOf(base)
            override suspend fun getBaseUrl() = base
            override suspend fun getFileBaseUrl() = base
            override suspend fun updateWebSocketUrl() = Unit
        },
        flagrConfigRepository = flags(),
    )

    private fun signIn(phone: String): String {
        val code = JsonParser.parseString(send("api/v2/mobile/code", """{"phoneNumber":"$phone"}"""))
            .asJsonObject["smsAutoCode"].asString
        val form = "client_id=app&username=${URLEncoder.encode(phone, "UTF-8")}&password=$code&grant_type=password"
        return JsonParser.parseString(send("api/v1/connect/token", form, form = true)).asJsonObject["access_token"].asString
    }

    private fun send(path: String, body: String, form: Boolean = false): String {
        val request = HttpRequest.newBuilder(URI.create("$base/gatewayclient/$path"))
            .header("Content-Type", if (form) "application/x-www-form-urlencoded" else "application/json")
            .POST(HttpRequest.BodyPublishers.ofString(body))
        return java.net.http.HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString()).body()
    }
}
