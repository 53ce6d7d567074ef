package testsupport

import org.junit.rules.ExternalResource
import ru.altavan.stubserver.GatewayStubServer

/** The stand-in server on a free port, for a test whose user signs in (or not) through the app's own screens; stopped after the test. */
class StandInServer : ExternalResource() {

    override fun before() {
        System.setProperty(GatewayStubServer.PORT_PROPERTY, "0")
        GatewayStubServer.start()
    }

    override fun after() = GatewayStubServer.stop()
}
