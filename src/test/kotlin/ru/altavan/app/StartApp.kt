package ru.altavan.app

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.time.Duration
import java.util.concurrent.atomic.AtomicReference
import configuration.api.FlagrSettings
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import ru.altavan.stubserver.GatewayStubServer

/**
 * The start command (README): runs the launcher activity against the stand-in server, saves a
 * screenshot of each screen it passes under target/screenshots/ and prints where they are.
 * Not named *Test, so `mvn test` leaves it out; run it with `mvn -o test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    private val shots = File("target/screenshots").apply { mkdirs() }

    @Before
    fun startServer() {
        println("stand-in server: " + GatewayStubServer.start())
    }

    @After
    fun stopServer() = GatewayStubServer.stop()

    @Test
    fun start() {
        // Crashlytics' handler would end the JVM: an uncaught exception on the main thread is kept
        // here and fails the run with its stack trace; one on another thread is printed.
        val uncaught = AtomicReference<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            if (thread == Looper.getMainLooper().thread) uncaught.compareAndSet(null, e)
            else System.err.println("uncaught on ${thread.name}: ${e.stackTraceToString()}")
        }
        val app = ApplicationProvider.getApplicationContext<App>()
        // The launcher entry is an activity-alias; its target is the activity that runs.
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launcher = app.packageManager.queryIntentActivities(launch, 0).single().activityInfo
        val target = launcher.targetActivity ?: launcher.name
        println("launcher: ${launcher.name} -> $target")

        var intent: Intent? = Intent(launch).setComponent(ComponentName(app, target))
        var shown = ""
        var step = 0
        // Follows the activities each screen starts; in each, lets the main looper run in rounds
        // (the splash waits on timers and on the stand-in server) and saves each new screen.
        while (intent != null && step < MAX_SCREENS) {
            ActivityScenario.launch<Activity>(intent).use { scenario ->
                repeat(ROUNDS) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ROUND_MILLIS))
                    Thread.sleep(ROUND_MILLIS / 2)
                    uncaught.get()?.let { throw it }
                    scenario.onActivity { activity ->
                        val screen = screenOf(activity)
                        if (screen != shown && step < MAX_SCREENS) {
                            save(activity, "%02d-%s".format(step++, screen))
                            shown = screen
                        }
                    }
                }
            }
            intent = shadowOf(app).nextStartedActivity
        }
        println("screenshots: ${shots.absolutePath}")
    }

    /** The screen shown: the fragment in the screen container, or the activity when it holds none. */
    private fun screenOf(activity: Activity): String =
        (activity as? FragmentActivity)?.supportFragmentManager
            ?.findFragmentById(GlobalContext.get().get<FlagrSettings>().percentage)?.javaClass?.simpleName
            ?: activity.javaClass.simpleName

    private fun save(activity: Activity, name: String) {
        val decor = activity.window.decorView
        val width = decor.width.takeIf { it > 0 } ?: WIDTH
        val height = decor.height.takeIf { it > 0 } ?: HEIGHT
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val file = File(shots, "$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen $name: ${file.absolutePath}")
    }

    private companion object {
        const val MAX_SCREENS = 8
        const val ROUNDS = 60
        const val ROUND_MILLIS = 200L
        const val WIDTH = 1080
        const val HEIGHT = 2340
    }

    /** Every definition Koin holds after the start resolves, as the started screens ask for them. */
    @org.junit.Test
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    fun everyDefinitionResolves() {
        val koin = org.koin.core.context.GlobalContext.get()
        val definitions = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
        // Definitions built from parameters (per-activity receivers) are resolved by their screens.
        val unresolved = definitions.mapNotNull { definition ->
            val failure = runCatching { koin.get<Any>(definition.primaryType, definition.qualifier) }.exceptionOrNull()
            val causes = generateSequence(failure) { it.cause }
            if (failure == null || causes.any { it is org.koin.core.error.NoParameterFoundException || it is org.koin.core.error.DefinitionParameterException }) {
                null
            } else {
                "${definition.primaryType.qualifiedName}: ${causes.last().javaClass.simpleName} ${causes.last().message}"
            }
        }
        org.junit.Assert.assertEquals("definitions that do not resolve", emptyList<String>(), unresolved)
    }
}
