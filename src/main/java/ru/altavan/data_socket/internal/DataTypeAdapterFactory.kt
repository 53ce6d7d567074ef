/*
 * Deserializes socket messages (objects carrying a "method" name and a "data" payload) into
 * SocketResponse, with the payload converted to an entity type chosen by the method name. Gson
 * asks the factory for an adapter per requested type, and the factory answers only for
 * SocketResponse and its subtypes. The adapter reads the object key by key. When "method" comes
 * before "data" and is a known name, the payload streams straight into its type and finishObject
 * drains the rest of the object. Otherwise the payload is kept as a JsonElement tree and converted
 * once the object closes; unknown or missing methods yield a response holding a plain Any.
 */
package ru.altavan.data_socket.internal

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import logging.Logger
import ru.altavan.base_websocket.api.entity.WebsocketPbActivity as ActivityPbResponse
import ru.altavan.data_ordering.api.entity.ActivityResponse
import ru.altavan.base_websocket.api.entity.WebsocketApsPaymentConfirm as ApsPaymentConfirmResponse
import ru.altavan.base_websocket.api.entity.WebsocketMtsCashback as MtsCashbackResponse
import ru.altavan.data_ordering.api.entity.SocketChargeResponse
import ru.altavan.base_websocket.api.entity.WebsocketPbWithdrawn as SocketPbWithdrawnResponse
import ru.altavan.data_socket.api.entity.SocketResponse
import ru.altavan.base_websocket.api.entity.WebsocketActivityLocation as SocketVehicleLocationResponse
import ru.altavan.base_websocket.api.entity.WebsocketActivityWithdrawn as SocketWithdrawnResponse
import ru.altavan.data_ordering.api.entity.Vehicle

class DataTypeAdapterFactory : TypeAdapterFactory {
    /**
     * The suppression covers the cast of the SocketResponse adapter to TypeAdapter<T>, which is
     * reached only when T's raw type is SocketResponse or extends it; for every other type create
     * returns null, so Gson moves on to its other factories.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>) =
        if (SocketResponse::class.java.isAssignableFrom(type.rawType)) {
            // The adapter captures gson, so each payload type is resolved through the same Gson
            // instance with its own registered adapters and naming rules.
            object : TypeAdapter<SocketResponse>() {
                /**
                 * Writing emits nothing, so this adapter serves deserialization only.
                 */
                override fun write(out: JsonWriter, value: SocketResponse?) = Unit

                /**
                 * Every return inside the run block below leaves read directly, because run is
                 * inline; only messages that end up with no typed payload reach the final
                 * fallback.
                 */
                override fun read(reader: JsonReader): SocketResponse {
                    // Declared outside run so that the fallback after the block can still use the
                    // last method name read, even when no typed result was produced.
                    var method: String? = null
                    run {
                        // The message must be a JSON object; beginObject throws on any other
                        // token.
                        reader.beginObject()
                        // Set only when the payload cannot be streamed: either the method has not
                        // been read yet, or it was read but matched no known name.
                        var data: JsonElement? = null
                        while (reader.hasNext()) {
                            // Keys are handled in arrival order, so whether "method" precedes
                            // "data" decides between streaming the payload and buffering it.
                            when (reader.nextName()) {
                                "method" -> {
                                    // A later "method" key overwrites this value, and the
                                    // post-loop dispatch uses whichever was read last.
                                    method = reader.nextString()
                                }

                                "data" -> {
                                    // Payload may precede the method name; keep it as a tree until the method is known.
                                    if (method == null) {
                                        data = gson.getAdapter(JsonElement::class.java).read(reader)
                                        Logger.log("Data - $data")
                                    } else {
                                        // The method is already known, so the payload is streamed
                                        // straight into its type and returned without buffering.
                                        // Any keys after "data" are skipped.
                                        Logger.log("Received data type - $method")
                                        // Each known name selects the entity class for the
                                        // payload. The same names are listed again in the
                                        // post-loop dispatch, so adding a method means updating
                                        // both lists.
                                        when (method) {
                                            "activity" -> {
                                                // Example: {"method":"activity","data":{...},"ts":1}
                                                // reads the method, streams data into
                                                // ActivityResponse, then finishObject skips "ts" and
                                                // closes the object before read returns.
                                                return finishObject(reader, SocketResponse(
                                                    method,
                                                    gson.getAdapter(ActivityResponse::class.java)
                                                        .read(reader)
                                                ))
                                            }

                                            "bike.state",
                                            "scooter.state" -> {
                                                // Both vehicle state names share the Vehicle payload
                                                // type; the method name kept in the response is what
                                                // tells them apart.
                                                return finishObject(reader, SocketResponse(
                                                    method,
                                                    gson.getAdapter(Vehicle::class.java)
                                                        .read(reader)
                                                ))
                                            }

                                            "activity.powerbank" -> {
                                                return finishObject(reader, SocketResponse(
                                                    method,
                                                    gson.getAdapter(ActivityPbResponse::class.java)
                                                        .read(reader)
                                                ))
                                            }

                                            "activity.powerbank.withdrawn" -> {
                                                return finishObject(reader, SocketResponse(
                                                    method,
                                                    gson.getAdapter(SocketPbWithdrawnResponse::class.java)
                                                        .read(reader)
                                                ))
                                            }

                                            "activity.charge" -> {
                                                return finishObject(reader, SocketResponse(
                                                    method,
                                                    gson.getAdapter(SocketChargeResponse::class.java)
                                                        .read(reader)
                                                ))
                                            }

                                            "activity.withdrawn" -> {
                                                return finishObject(reader, SocketResponse(
                                                    method,
                                                    gson.getAdapter(SocketWithdrawnResponse::class.java)
                                                        .read(reader)
                                                ))
                                            }

                                            "payment.aps.success" -> {
                                                return finishObject(reader, SocketResponse(
                                                    method,
                                                    gson.getAdapter(ApsPaymentConfirmResponse::class.java)
                                                        .read(reader)
                                                ))
                                            }

                                            "mts.cashback.charged" -> {
                                                return finishObject(reader, SocketResponse(
                                                    method,
                                                    gson.getAdapter(MtsCashbackResponse::class.java)
                                                        .read(reader)
                                                ))
                                            }

                                            "activity.location" -> {
                                                return finishObject(reader, SocketResponse(
                                                    method,
                                                    gson.getAdapter(SocketVehicleLocationResponse::class.java)
                                                        .read(reader)
                                                ))
                                            }

                                            else -> {
                                                // An unrecognised method does not end the loop. Its
                                                // payload is buffered like an early one, and because
                                                // the post-loop dispatch has no match for it either,
                                                // read ends in the Any fallback.
                                                data = gson.getAdapter(JsonElement::class.java).read(reader)
                                                Logger.log("Data - $data")
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Consumes the closing brace so the reader ends up past the message, just
                        // as finishObject leaves it on the streaming path.
                        reader.endObject()
                        // The pair carries the buffered payload and the final method name out of
                        // run. takeIf turns it into null when either is missing, which skips
                        // straight to the fallback.
                        data to method
                    }.takeIf { it.first != null && it.second != null }
                        ?.let { (data, method) ->
                            when (method) {
                                "activity" -> {
                                    // Example: {"data":{...},"method":"activity"} arrives
                                    // payload-first, so data was buffered and is converted here
                                    // with fromJsonTree into ActivityResponse. The !! cannot fail
                                    // because takeIf already required a non-null method.
                                    return SocketResponse(
                                        method!!,
                                        gson.getAdapter(ActivityResponse::class.java)
                                            .fromJsonTree(data)
                                    )
                                }

                                "scooter.state",
                                "bike.state" -> {
                                    // Same names and target types as the streaming branch; only
                                    // the source differs, a buffered tree instead of the live
                                    // reader.
                                    return SocketResponse(
                                        method!!,
                                        gson.getAdapter(Vehicle::class.java)
                                            .fromJsonTree(data)
                                    )
                                }

                                "activity.powerbank" -> {
                                    return SocketResponse(
                                        method!!,
                                        gson.getAdapter(ActivityPbResponse::class.java)
                                            .fromJsonTree(data)
                                    )
                                }

                                "activity.powerbank.withdrawn" -> {
                                    return SocketResponse(
                                        method!!,
                                        gson.getAdapter(SocketPbWithdrawnResponse::class.java)
                                            .fromJsonTree(data)
                                    )
                                }

                                "activity.charge" -> {
                                    return SocketResponse(
                                        method!!,
                                        gson.getAdapter(SocketChargeResponse::class.java)
                                            .fromJsonTree(data)
                                    )
                                }

                                "activity.withdrawn" -> {
                                    return SocketResponse(
                                        method!!,
                                        gson.getAdapter(SocketWithdrawnResponse::class.java)
                                            .fromJsonTree(data)
                                    )
                                }

                                "payment.aps.success" -> {
                                    return SocketResponse(
                                        method!!,
                                        gson.getAdapter(ApsPaymentConfirmResponse::class.java)
                                            .fromJsonTree(data)
                                    )
                                }

                                "mts.cashback.charged" -> {
                                    return SocketResponse(
                                        method!!,
                                        gson.getAdapter(MtsCashbackResponse::class.java)
                                            .fromJsonTree(data)
                                    )
                                }

                                "activity.location" -> {
                                    return SocketResponse(
                                        method!!,
                                        gson.getAdapter(SocketVehicleLocationResponse::class.java)
                                            .fromJsonTree(data)
                                    )
                                }

                                else -> {}
                            }
                        }
                    // Reached when the message has no "method", no "data", or a method with no
                    // known payload type. For example, {"data":{}} gives method "" and a bare Any
                    // as the payload.
                    return SocketResponse(
                        method ?: "",
                        Any()
                    )
                }
            } as TypeAdapter<T>
        } else null

    /**
     * Must be called right after the payload value is consumed, while the reader is still inside
     * the message object. Returning value unchanged lets each caller wrap the constructor in a
     * single return.
     */
    private fun <R> finishObject(reader: JsonReader, value: R): R {
        while (reader.hasNext()) {
            // Each remaining pair is consumed as a name and then its value, whatever the value's
            // type or nesting.
            reader.nextName()
            reader.skipValue()
        }
        // Without draining first, endObject would throw on any keys left after "data".
        reader.endObject()
        return value
    }

    companion object
}
