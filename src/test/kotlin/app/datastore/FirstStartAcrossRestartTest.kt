package app.datastore

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.datastore.core.FileStorage
import androidx.test.core.app.ApplicationProvider
import app.splash2.startSplash
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import ru.altavan.app.App
import ru.altavan.feature_welcome.impl.WelcomeContainerFragment
import testsupport.StandInServer
import testsupport.until

/**
 * Job: the app's store keeps what the app stores across a restart. The first launch's splash (SplashController, as it
 * reports the install) stores that the first start is done in AppDataStore (the preferences DataStore file); after the
 * process "restarts" (a new App whose start loads Koin's modules anew, so a new store and DataStore read the file) the
 * app's store reads it back, as the next launch's splash does to report a session start instead of an install.
 */
@RunWith(RobolectricTestRunner::class)
class FirstStartAcrossRestartTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun keepProcess() = Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in ${t.name}: ${e.stackTraceToString()}") }
    }

    @get:Rule
    val server = StandInServer()

    private val step = Duration.ofMillis(20)

    @Test
    fun theFirstStartStoredByTheSplashIsReadBackAfterARestart() {
        val first = launchToWelcome()
        val stored = GlobalContext.get().get<AppDataStore>()
        until("the first start stored", step = step) { done(stored) }
        first.finish()

        restartProcess()
        val reread = GlobalContext.get().get<AppDataStore>()
        assertNotSame(stored, reread)
        assertTrue(done(reread))
    }

    /** The store's answer, read off the main thread while the main looper runs. */
    private fun done(store: AppDataStore): Boolean {
        val read = CoroutineScope(Dispatchers.IO).async { store.isFirstStartDone() }
        while (!read.isCompleted) shadowOf(Looper.getMainLooper()).idle()
        return runBlocking { read.await() }
    }

    private fun launchToWelcome() = startSplash(step).first.also { activity ->
        val fragments = activity.supportFragmentManager
        until("welcome", { fragments.fragments }, step) { fragments.fragments.any { it is WelcomeContainerFragment && it.isResumed } }
    }

    /**
     * What a new process does, in this JVM: DataStore's record of the files that the ended process's stores held is gone
     * (it is process memory), and a new App is made and started over the same base context, which loads the app's Koin
     * modules anew (App.startKoinOnce), so every store is made again and reads its file.
     */
    private fun restartProcess() {
        val active = FileStorage.Companion::class.java.getDeclaredMethod("getActiveFiles\$datastore_core_release").invoke(FileStorage.Companion) as MutableSet<*>
        synchronized(FileStorage.Companion::class.java.getDeclaredMethod("getActiveFilesLock\$datastore_core_release").invoke(FileStorage.Companion)!!) { active.clear() }
        val fresh = App()
        ReflectionHelpers.callInstanceMethod<Any>(Application::class.java, fresh, "attach",
            ClassParameter.from(Context::class.java, ApplicationProvider.getApplicationContext<Application>().baseContext))
        fresh.onCreate()
    }
}
