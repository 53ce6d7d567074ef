/*
 * create returns an adapter only for SocketResponse and null for any other type, so Gson falls
 * back to its other factories. read parses the whole message into a tree first, so the method is
 * known before data is decoded, whichever order the two fields arrive in.
 */
package ru.altavan.app.data.api.websocketconverter

import com.google.gson.Gson
import com.google.gson.JsonNull
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import ru.altavan.app.data.api.model.ActivityResponse
import ru.altavan.app.data.api.model.SocketChargeResponse
import ru.altavan.app.data.api.model.SocketResponse
import ru.altavan.app.data.api.model.SocketVehicleLocationResponse
import ru.altavan.app.data.api.model.SocketWithdrawnResponse
import ru.altavan.app.data.api.model.Vehicle

/**
 * Lets Gson read the socket's {"method": ..., "data": ...} messages into [SocketResponse], the
 * payload decoded into the model that the method names (vehicle states go through the adapter
 * registered for Vehicle). Messages are only read.
 */
class DataTypeAdapterFactory : TypeAdapterFactory {

    /**
     * The unchecked cast holds because an adapter is returned only when the requested type is
     * SocketResponse or a subtype of it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? =
        if (!SocketResponse::class.java.isAssignableFrom(type.rawType)) null else object : TypeAdapter<SocketResponse>() {
            override fun write(out: JsonWriter, value: SocketResponse?) = Unit

            override fun read(reader: JsonReader): SocketResponse {
                // asJsonObject throws if the message is not a JSON object, for example an array or
                // a bare string.
                val message = JsonParser.parseReader(reader).asJsonObject
                // A missing or JSON-null method comes out empty and finds no model.
                val method = message.get("method")?.takeIf { !it.isJsonNull }?.asString.orEmpty()
                // An absent data field is treated like an explicit null, so data then holds
                // JsonNull rather than a Kotlin null.
                val data = message.get("data") ?: JsonNull.INSTANCE
                val model = MODELS[method]
                // For {"method":"bike.state","data":{...}}, MODELS gives Vehicle and the data goes
                // through Gson's adapter for Vehicle. For a method not in MODELS, such as "ping",
                // or for null data, the JsonElement is kept as it is.
                return SocketResponse(method, if (model == null || data.isJsonNull) data else gson.getAdapter(model).fromJsonTree(data))
            }
        } as TypeAdapter<T>

    private companion object {
        // Maps method names to payload classes, with bike and scooter states sharing Vehicle; a
        // method not listed here passes its data through as JSON.
        val MODELS: Map<String, Class<out Any>> = mapOf(
            "activity" to ActivityResponse::class.java,
            "bike.state" to Vehicle::class.java,
            "scooter.state" to Vehicle::class.java,
            "activity.charge" to SocketChargeResponse::class.java,
            "activity.withdrawn" to SocketWithdrawnResponse::class.java,
            "activity.location" to SocketVehicleLocationResponse::class.java,
        )
    }
}
