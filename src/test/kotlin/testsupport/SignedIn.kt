package testsupport

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.rules.ExternalResource
import org.koin.core.context.GlobalContext
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StubUser
import app.auth2.SessionManager

/**
 * A test's signed-in user: starts the stand-in server on a free port, signs [phone] in there and saves
 * the session in the app's own store, as the code screen does; stops the server after the test.
 */
class SignedIn(private val phone: String) : ExternalResource() {

    lateinit var user: StubUser

    override fun before() {
        // Crashlytics ends the process on an uncaught error unless a handler stands behind its own.
        Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in ${t.name}: ${e.stackTraceToString()}") }
        System.setProperty(GatewayStubServer.PORT_PROPERTY, "0")
        user = StubUser(GatewayStubServer.start(), phone)
        val saved = CoroutineScope(Dispatchers.IO).async { GlobalContext.get().get<SessionManager>().saveTokens(user.token, user.refreshToken) }
        until("the session") { saved.isCompleted }
    }

    override fun after() = GatewayStubServer.stop()
}
