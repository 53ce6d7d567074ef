package ru.altavan.data_profile.impl

import app.auth2.AuthRepository
import app.profile.ProfileService
import app.profile2.ProfileMapper
import app.result2.Result2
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
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.FlagrConfigValue
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.stubserver.GatewayStubServer

/** The profile screen's gateway: load, edit a field, change the avatar, delete the account, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProfileRepositoryImplTest {

    private lateinit var base: String
    private lateinit var repository: ProfileRepositoryImpl
    private lateinit var profile: ProfileService

    @Before
    fun setUp() {
        base = GatewayStubServer.start(0)
        repository = repositoryFor(signIn("+7 900 555-44-33"))
        // The logger is only written to on avatar changes and failed deletions, which go through the repository here.
        val logger = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Logger::class.java)) { _, m, _ ->
            error("Logger.${m.name} is not used here")
        } as Logger
        profile = ProfileService(repository, ProfileMapper(), logger)
    }

    @After
    fun tearDown() = GatewayStubServer.stop()

    @Test
    fun profileLoadsAndAnEditedFieldIsReadBack() = runBlocking {
        val loaded = (profile.getProfile(forceUpdate = true) as Result2.Success).data
        assertEquals("+79005554433", loaded.phoneNumber)

        assertTrue(profile.updateProfile("a@example.com", "Anna", null, null, true, false, null) is Result2.Success)
        // A save drops the cached profile, so a plain read shows the new values.
        val edited = (profile.getProfile() as Result2.Success).data
        assertEquals("Anna", edited.name)
        assertEquals("a@example.com", edited.email)
        assertEquals(false, edited.promotionNotification)
    }

    @Test
    fun avatarIsSetAndRemoved() = runBlocking {
        assertTrue(repository.updateAvatar(ONE_PIXEL_PNG) is Result2.Success)
        assertNotNull((repository.getProfile() as Result2.Success).data.relativePhotoUrl)
        assertTrue(repository.deleteAvatar() is Result2.Success)
        assertNull((repository.getProfile() as Result2.Success).data.relativePhotoUrl)
    }

    @Test
    fun aDeletedAccountNoLongerLoadsAndDropsTheCache() = runBlocking {
        assertTrue(repository.getProfile(forceUpdate = true) is Result2.Success)
        assertTrue(profile.deleteAccount() is Result2.Success)
        val after = repository.getProfile(forceUpdate = true)
        assertEquals(401, (after as Result2.Error).statusCode)
        assertNull(repository.profileState.value)
    }

    private fun repositoryFor(token: String) = ProfileRepositoryImpl(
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
        flagrConfigRepository = object : FlagrConfigRepository {
            @Suppress("UNCHECKED_CAST")
            override suspend fun <T : FlagrConfigValue> getFlagrConfig(configClass: Class<T>): T =
                GatewayConfig(name = "gatewayclient") as T
            override suspend fun clear() = Unit
            override suspend fun updateConfigs(phoneNumber: String?, profileData: Map<String, Any?>?) = Unit
        },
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

/** A 1x1 PNG in Base64: the stand-in keeps only JPEG or PNG avatars. */
private const val ONE_PIXEL_PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="
