package testsupport

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import ru.altavan.stubserver.StubUser

/** Rents the first vehicle of the seed area on the stand-in (paying from the MTS cashback if [cashback], as the start sheet's switch asks); gives the vehicle. */
fun StubUser.startRide(cashback: Boolean = false): JsonObject {
    val polygon = """{"polygon":[{"lat":55.70,"long":37.55},{"lat":55.70,"long":37.70},{"lat":55.80,"long":37.70},{"lat":55.80,"long":37.55}]}"""
    val vehicle = JsonParser.parseString(call("POST", "api/v6/transports/polygon", polygon).body())
        .asJsonObject["transports"].asJsonArray[0].asJsonObject
    call("POST", "api/v1/order/make", """{"Identifier":"${vehicle["identifier"].asString}","tryingToWithdrawMtsCashback":$cashback}""")
    return vehicle
}

/** [startRide], then the ride ended beside the vehicle; gives its number. */
fun StubUser.rideOnce(): String {
    val vehicle = startRide()
    val location = vehicle["location"].asJsonObject
    call("POST", "api/v1/order/end", """{"locationLat":${location["lat"].asDouble + 0.001},"locationLng":${location["long"].asDouble}}""")
    return vehicle["identifier"].asString
}
