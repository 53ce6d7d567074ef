package app.auth.config

import app.result2.Result2
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.FlagrConfigValue
import ru.altavan.data_profile.api.entity.ProfileRepository
import session2.NetworkChecker

/** The flag update (ConfigsUpdater): a signed-in user's flags are asked for with the profile data, a signed-out user's without. */
class FlagrConfigSyncTest {

    private val asked = mutableListOf<Pair<String?, Map<String, Any?>?>>()

    private val flagr = object : FlagrConfigRepository {
        override suspend fun <T : FlagrConfigValue> getFlagrConfig(configClass: Class<T>): T = error("not read")

        override suspend fun clear() = Unit

        @Deprecated("", level = DeprecationLevel.ERROR)
        override suspend fun updateConfigs(phoneNumber: String?, profileData: Map<String, Any?>?) {
            asked += phoneNumber to profileData
        }
    }

    private val profile = Proxy.newProxyInstance(ProfileRepository::class.java.classLoader, arrayOf(ProfileRepository::class.java)) { _, _, _ ->
        Result2.Success(mapOf("city" to "Moscow"))
    } as ProfileRepository

    private fun session(signedIn: Boolean) = object : NetworkChecker {
        override suspend fun isOnline() = signedIn
    }

    @Test
    fun signedInUserSendsProfileData() = runBlocking {
        FlagrConfigSync(flagr, profile, session(signedIn = true)).updateConfigs("79123456789")
        FlagrConfigSync(flagr, profile, session(signedIn = false)).updateConfigs(null)
        assertEquals(listOf("79123456789" to mapOf("city" to "Moscow"), null to null), asked)
    }
}
