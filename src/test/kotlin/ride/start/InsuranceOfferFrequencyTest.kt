package ride.start

import android.app.Application
import app.flags.DataStoreProvider
import cashback.CashbackCalculator
import flags.AppDataStoreImpl
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ride.mapping.StartRideMapper
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.FlagrConfigValue
import ru.altavan.core_flagr.api.entity.InsuranceSaleFrequencyConfig

/**
 * Rule of the start ride job: once the insurance offer was made (StartRideViewModel stamps it with
 * AppDataStore.clearCachedData), TransportRentStarter allows no new offer within the sale frequency.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InsuranceOfferFrequencyTest {

    private inline fun <reified T> fake(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    @Test
    fun noSecondOfferWithinTheFrequency() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val store = AppDataStoreImpl(app, DataStoreProvider(app), Dispatchers.IO)
        val flags = object : FlagrConfigRepository {
            @Suppress("UNCHECKED_CAST")
            override suspend fun <T : FlagrConfigValue> getFlagrConfig(configClass: Class<T>): T =
                InsuranceSaleFrequencyConfig() as T
            override suspend fun clear() = Unit
            override suspend fun updateConfigs(phoneNumber: String?, profileData: Map<String, Any?>?) = Unit
        }
        val starter = TransportRentStarter(fake(), fake(), flags, store, fake(), fake(), fake(),
            StartRideMapper(fake(), CashbackCalculator(fake(), fake())), fake(), fake())

        assertTrue(starter.isInsuranceSaleAllowed())
        store.clearCachedData()
        assertFalse(starter.isInsuranceSaleAllowed())
    }
}
