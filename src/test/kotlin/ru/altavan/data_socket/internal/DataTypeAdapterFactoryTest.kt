package ru.altavan.data_socket.internal

import com.google.gson.GsonBuilder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.altavan.base_websocket.api.entity.WebsocketActivityWithdrawn
import ru.altavan.data_ordering.api.entity.ActivityResponse
import ru.altavan.data_socket.api.entity.SocketResponse

/**
 * A socket message is read into the payload type its method names, whether "data" comes after
 * "method" (streamed) or before it (kept as a tree); an unknown method gives a bare payload.
 */
@RunWith(RobolectricTestRunner::class)
class DataTypeAdapterFactoryTest {

    /** As the socket's message adapter reads a message: the adapter reads one value, the rest is not checked. */
    private val adapter = GsonBuilder().registerTypeAdapterFactory(DataTypeAdapterFactory()).create()
        .getAdapter(SocketResponse::class.java)

    @Test
    fun aMessageIsReadIntoItsMethodsPayload() {
        val withdrawn = adapter.fromJson(
            """{"method":"activity.withdrawn","data":{"transportIdentifier":"S-17","bonusWithdrawn":12.5,"hasDebt":false}}"""
        )
        assertEquals("activity.withdrawn", withdrawn.method)
        assertEquals(WebsocketActivityWithdrawn("S-17", null, 12.5, false), withdrawn.data)

        val activity = adapter.fromJson(
            """{"data":{"activityId":"a-1","transportIdentifier":"S-17"},"method":"activity"}"""
        )
        assertEquals("S-17", (activity.data as ActivityResponse).vehicleIdentifier)

        val unknown = adapter.fromJson("""{"method":"promo.shown","data":{"id":1}}""")
        assertEquals("promo.shown", unknown.method)
        assertEquals(Any::class.java, unknown.data.javaClass)
    }
}
