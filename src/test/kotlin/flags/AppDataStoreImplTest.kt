package flags

import app.datastore.AppDataStore
import app.datastore.FlagObserver
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * The app's preferences store as App's Koin modules build it (di6.AppModule): the session values
 * it keeps and the flag that the notification-token observer reads from the same store.
 */
@RunWith(RobolectricTestRunner::class)
class AppDataStoreImplTest {

    private val koin get() = GlobalContext.get()

    @Test
    fun sessionTokensAreKeptUntilCleared() = runBlocking {
        val store = koin.get<AppDataStore>()
        assertFalse(store.isUserLoggedIn())

        store.saveAccessToken("access-1")
        store.saveRefreshToken("refresh-1")
        store.setTokenExpiration(1_700_000_000_000L)
        assertEquals("access-1", store.getAccessToken())
        assertEquals("refresh-1", store.getRefreshToken())
        assertEquals(1_700_000_000_000L, store.getTimestamp())
        assertTrue(store.isUserLoggedIn())

        store.clearTokens()
        assertFalse(store.isUserLoggedIn())
        // A cleared expiry reads as unset.
        assertEquals(-1L, store.getTimestamp())
    }

    @Test
    fun notificationTokenFlagIsSharedWithItsObserver() = runBlocking {
        val store = koin.get<AppDataStore>()
        val observer = koin.get<FlagObserver>()
        // Unset means the token still has to be sent.
        assertTrue(observer.observeFlag().first())

        store.setNeedUpdateNotificationToken(false)
        assertFalse(observer.observeFlag().first())
        assertFalse(store.isNotificationTokenStale())
    }
}
