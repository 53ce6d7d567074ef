/*
 * Builds a VehicleResponse from a vehicle JSON object by reading each field by hand and filling
 * absent ones with defaults. Only identifier is required; the remaining fields are optional.
 * Nested values are parsed with a fresh default Gson rather than the passed context, so adapters
 * registered on the caller's Gson do not apply to them. The collected values go positionally into
 * the VehicleResponse constructor.
 */
package ru.altavan.app.data.api.model.typeAdapter

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import ru.altavan.app.data.api.model.ActivityStatus
import ru.altavan.app.data.api.model.ChargeResponse
import ru.altavan.app.data.api.model.MapCoordinates
import ru.altavan.app.data.api.model.VehicleResponse
import java.lang.reflect.Type

class VehicleResponseDeserializer : JsonDeserializer<VehicleResponse> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): VehicleResponse {
        val jsonObject = json.asJsonObject
        // A missing identifier makes the lookup return null, and asString then throws, so the
        // whole parse fails.
        val id = jsonObject["identifier"].asString
        // bikeState is checked before scooterState, so it wins when both are present; with
        // neither, the vehicle counts as Available.
        val state = when {
            jsonObject.has("bikeState") ->
                Gson().fromJson(
                    jsonObject["bikeState"],
                    VehicleResponse.State::class.java
                )
            jsonObject.has("scooterState") ->
                Gson().fromJson(
                    jsonObject["scooterState"],
                    VehicleResponse.State::class.java
                )
            else -> VehicleResponse.State.Available
        }
        val coords = if (jsonObject.has("location")) {
            Gson().fromJson(jsonObject.getAsJsonObject("location"), MapCoordinates::class.java)
        } else {
            MapCoordinates()
        }
        // An explicit JSON null is treated like a missing key here and gives an empty string;
        // charge is handled the same way.
        val modelId = if (jsonObject.has("modelId") && !jsonObject["modelId"].isJsonNull) {
            jsonObject["modelId"].asString
        } else ""
        val charge = if (jsonObject.has("charge") && !jsonObject["charge"].isJsonNull) {
            Gson().fromJson<ChargeResponse>(
                jsonObject.getAsJsonObject("charge"),
                ChargeResponse::class.java
            )
        } else ChargeResponse()
        // A missing key gives an empty list; otherwise the JSON array is read as a list of
        // strings.
        val useZones =
            if (jsonObject.has("insideUseZones")) Gson().fromJson(
                jsonObject["insideUseZones"],
                List::class.java
            ) as List<String> else emptyList()

        val endZones =
            if (jsonObject.has("insideEndZones")) Gson().fromJson(
                jsonObject["insideEndZones"],
                List::class.java
            ) as List<String> else emptyList()

        // Arguments are positional and must follow the constructor order. Fields this payload
        // lacks get null, false, an empty rate or ActivityStatus.NA.
        return VehicleResponse(
            id,
            coords,
            modelId,
            null,
            null,
            charge,
            state,
            useZones,
            endZones,
            ActivityStatus.NA,
            null,
            null,
            false,
            VehicleResponse.Rate(emptyList()),
            null,
            null
        )
    }
}
