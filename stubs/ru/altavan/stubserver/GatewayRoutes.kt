// Stand-in for the endpoints of the app's backend gateway (and the Flagr flag service and splash text host):
// each path that the app's Retrofit services and Ktor repositories call, answered from GatewayState in the JSON
// shapes their DTOs read. Paths are matched from their "api/" segment on, without case, so "/gatewayclient/api/..",
// "/api/.." and "/flagr/api/.." all reach the same table.
package ru.altavan.stubserver

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.ktor.http.Parameters
import io.ktor.http.parseUrlEncodedParameters
import kotlin.math.ceil
import ru.cloudpayments.sdk.internal.CardRules

class GatewayResponse(val status: Int, val body: Any?)

class GatewayRequest(
    val method: String,
    val query: Parameters,
    val body: String,
    val token: String?,
) {
    var params: Map<String, String> = emptyMap()
    var account: Account? = null

    val json: JsonObject by lazy {
        runCatching { JsonParser.parseString(body) }.getOrNull()?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
    }
    val form: Parameters by lazy { runCatching { body.parseUrlEncodedParameters() }.getOrDefault(Parameters.Empty) }

    /** A body field, its name matched without case (the app sends both "Identifier" and "identifier"). */
    fun field(name: String): JsonElement? =
        json.entrySet().firstOrNull { it.key.equals(name, ignoreCase = true) }?.value?.takeIf { !it.isJsonNull }

    fun str(name: String): String? = field(name)?.let { if (it.isJsonPrimitive) it.asString else it.toString() } ?: form[name]
    fun dbl(name: String): Double? = field(name)?.let { runCatching { it.asDouble }.getOrNull() } ?: query[name]?.toDoubleOrNull()
    fun bool(name: String): Boolean? = field(name)?.let { runCatching { it.asBoolean }.getOrNull() }
    fun q(name: String): String? = query.entries().firstOrNull { it.key.equals(name, ignoreCase = true) }?.value?.firstOrNull()
    // Route templates are matched lower-cased, so "{orderId}" is kept as "orderid".
    fun p(name: String): String = params[name] ?: params.getValue(name.lowercase())
    val user: Account get() = account!!
}

class GatewayRoutes(private val state: GatewayState) {

    private class Route(val method: String, val template: List<String>, val public: Boolean, val handler: (GatewayRequest) -> GatewayResponse)

    private val routes = mutableListOf<Route>()

    private fun on(method: String, vararg paths: String, public: Boolean = false, handler: (GatewayRequest) -> GatewayResponse) {
        for (path in paths) routes += Route(method, path.lowercase().split('/'), public, handler)
    }

    private fun get(vararg paths: String, public: Boolean = false, h: (GatewayRequest) -> GatewayResponse) = on("GET", *paths, public = public, handler = h)
    private fun post(vararg paths: String, public: Boolean = false, h: (GatewayRequest) -> GatewayResponse) = on("POST", *paths, public = public, handler = h)
    private fun put(vararg paths: String, h: (GatewayRequest) -> GatewayResponse) = on("PUT", *paths, handler = h)
    private fun delete(vararg paths: String, h: (GatewayRequest) -> GatewayResponse) = on("DELETE", *paths, handler = h)

    fun handle(method: String, path: String, query: Parameters, body: String, token: String?): GatewayResponse = synchronized(state) {
        expireBookings()
        val request = GatewayRequest(method.uppercase(), query, body, token)
        if (path.endsWith("/splash_text.json", ignoreCase = true) && request.method == "GET") return ok(state.splash)
        val segments = path.trim('/').split('/')
        val start = segments.indexOfFirst { it.equals("api", ignoreCase = true) }.takeIf { it >= 0 }
            ?: segments.indexOfFirst { it.equals("connect", ignoreCase = true) }.takeIf { it >= 0 }
            ?: segments.indexOfFirst { it.equals("health", ignoreCase = true) }.takeIf { it >= 0 }
            ?: segments.indexOfFirst { it.equals("file", ignoreCase = true) }.takeIf { it >= 0 } // the files host (photos)
            ?: segments.indexOfFirst { it.equals("v1", ignoreCase = true) }.takeIf { it >= 0 } // card processor
            ?: segments.lastIndex.takeIf { segments.last().lowercase() in LOG_KINDS } // the log service's uploads
            ?: 0.takeIf { segments == listOf("") && method.equals("POST", ignoreCase = true) } // the log host's root: core_logger's entries
            ?: return notFound(path)
        val tail = segments.drop(start)
        val candidates = routes.filter { it.template.size == tail.size && matches(it.template, tail) }
        if (candidates.isEmpty()) return notFound(path)
        val route = candidates.firstOrNull { it.method == request.method } ?: return GatewayResponse(405, error("method", "Method not allowed"))
        request.params = route.template.zip(tail).filter { it.first.startsWith("{") }.associate { it.first.trim('{', '}') to it.second }
        if (!route.public) {
            val session = token?.let { state.sessions[it] }
            if (session?.phone == null || session.expiresMs < System.currentTimeMillis()) {
                return GatewayResponse(401, mapOf("error" to "invalid_token", "error_description" to "The access token is missing or expired"))
            }
            request.account = state.accounts[session.phone] ?: return GatewayResponse(401, error("token", "No such account"))
        }
        return route.handler(request)
    }

    /** A booking not turned into a ride in time frees its vehicle. */
    private fun expireBookings() {
        val now = System.currentTimeMillis()
        for (a in state.accounts.values) {
            val ride = a.activeRide?.takeIf { it.status == "Booking" && it.bookedUntilMs < now } ?: continue
            a.rides -= ride
            ride.endMs = now
            ride.status = "Cancelled"
            ride.vehicle.heldBy = null
            push(ride)
        }
    }

    private fun matches(template: List<String>, tail: List<String>) =
        template.zip(tail).all { (t, s) -> t.startsWith("{") || t == s.lowercase() }

    fun accountForSocket(token: String?): Account? = synchronized(state) {
        if (token.isNullOrEmpty()) return null
        val phone = state.sessions[token]?.phone ?: state.refreshTokens[token] ?: return null
        state.accounts[phone]
    }

    fun activityFrames(account: Account): List<String> = synchronized(state) {
        account.activeRide?.let { listOf(frame(activity(it))) } ?: emptyList()
    }

    private fun frame(data: Any) = GatewayStubServer.gson.toJson(mapOf("method" to "activity", "data" to data))

    /** Tells each open socket of the account about the ride; an ended one goes out without activityId, which drops it. */
    private fun push(ride: Ride) {
        val data = if (ride.endMs == null) activity(ride) else mapOf("transportIdentifier" to ride.vehicle.identifier, "status" to "NA")
        val text = frame(data)
        ride.account.sockets.forEach { it(text) }
    }

    // ---- shapes --------------------------------------------------------------------------------------------

    /** Binds [c] for [a] (the first card is the default) and settles [a]'s debt from it. */
    private fun bindCloudPaymentsCard(a: Account, c: Card) {
        c.isDefault = a.cards.none { it.isDefault }
        a.cards += c
        if (a.debt > 0) { a.operations += Operation("Debt", "Debt", "Card ${c.number.takeLast(4)}", a.debt, 0.0, System.currentTimeMillis()); a.debt = 0.0 }
    }

    private fun ok(body: Any?) = GatewayResponse(200, body)

    /** The photo in the body's avatarBase64 (a data URL or bare Base64), if it decodes to JPEG or PNG bytes. */
    private fun avatarPhoto(r: GatewayRequest, field: String = "avatarBase64"): ByteArray? {
        val bytes = r.str(field)?.substringAfter("base64,")?.let { runCatching { java.util.Base64.getMimeDecoder().decode(it) }.getOrNull() }
        return bytes?.takeIf { it.size > 8 && (it[0] == 0xFF.toByte() && it[1] == 0xD8.toByte() || it[0] == 0x89.toByte() && it[1] == 'P'.code.toByte()) }
    }

    private fun notFound(what: String) = GatewayResponse(404, error("path", "Not found: $what"))
    private fun error(key: String, message: String, result: String? = null) =
        mapOf("succeeded" to false, "errors" to listOf(mapOf("key" to key, "value" to listOf(message))), "result" to result)
    private fun fail(key: String, message: String, result: String? = null, status: Int = 400) = GatewayResponse(status, error(key, message, result))
    private fun succeeded(vararg extra: Pair<String, Any?>) = ok(mapOf("succeeded" to true, "errors" to emptyList<Any>()) + extra)

    private fun money(value: Double) = mapOf(
        "value" to value, "culture" to "ru-RU", "value100" to Math.round(value * 100).toDouble(),
        "valueFormatted" to "%.2f ₽".format(java.util.Locale.US, value),
        "valueFormattedWithoutZero" to (if (value % 1.0 == 0.0) "%.0f ₽" else "%.2f ₽").format(java.util.Locale.US, value),
    )
    private fun latLong(lat: Double, lng: Double) = mapOf("lat" to lat, "long" to lng)
    private fun latLng(lat: Double, lng: Double) = mapOf("lat" to lat, "lng" to lng)
    private fun page(items: List<Any>, request: GatewayRequest): Map<String, Any> {
        val size = request.q("iOnPage")?.toIntOrNull()?.coerceAtLeast(1) ?: 20
        val current = request.q("cPage")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val ordered = if (request.q("order").equals("asc", ignoreCase = true)) items.reversed() else items
        return mapOf(
            "totalPages" to ceil(items.size / size.toDouble()).toInt(), "totalItems" to items.size,
            "currentPage" to current, "itemsOnPage" to size, "entries" to ordered.drop((current - 1) * size).take(size),
        )
    }

    private fun charge(v: Vehicle) = mapOf(
        "batteryPercent" to v.battery, "remainKm" to v.remainKm, "batteryForActiveInHours" to v.battery / 25.0,
        "batteryForPassiveInHours" to v.battery * 2, "status" to if (v.battery < 20) "ChargeIsLow" else "Ok",
    )

    private fun vehicleStatus(v: Vehicle) =
        v.heldBy?.let { phone -> state.accounts[phone]?.activeRide?.status?.let { if (it == "Closed") "NA" else it } } ?: "NA"

    private fun rate(r: Rate, account: Account?): Map<String, Any?> {
        val free = account?.activeSubscription != null || account?.dailyPasses?.any { it.endMs > System.currentTimeMillis() } == true
        return mapOf(
            "id" to r.id, "displayName" to r.name, "description" to "${r.perMinute} ₽/min, start ${r.activation} ₽",
            "debit" to money(r.perMinute), "activationCost" to money(if (free) 0.0 else r.activation), "periodMinute" to 1,
            "insuranceCost" to money(GatewayState.INSURANCE), "useVerifyCost" to false, "isFixed" to false,
            "verifyCost" to money(0.0), "items" to listOf(mapOf("debit" to money(r.perMinute), "isRepeat" to true, "periodMinute" to 1)),
            "descriptionLink" to "${GatewayStubServer.baseUrl}/rates/${r.id}",
        )
    }

    private fun rateOf(v: Vehicle) = state.rates.getValue(v.model.kind)

    /** VehicleResponse of api/v3/transports/{id}. */
    private fun vehicle(v: Vehicle, account: Account?) = mapOf(
        "identifier" to v.identifier, "displayedIdentifier" to v.identifier, "location" to latLng(v.lat, v.lng), "modelId" to v.model.id,
        "modelName" to v.model.name, "type" to if (v.isBike) "EBike" else "scooter", "charge" to charge(v),
        "bikeState" to if (v.heldBy == null) "Available" else "Unavailable",
        "insideUseZones" to state.zonesAt(v.lat, v.lng, "USE"), "insideEndZones" to state.zonesAt(v.lat, v.lng, "END"),
        "status" to vehicleStatus(v), "rate" to mapOf("entries" to listOf(rate(rateOf(v), account))), "succeeded" to true,
        "modelImgUrl" to "$imageBase/${v.model.id}.png", "errors" to emptyList<Any>(),
    )

    private val imageBase get() = "${GatewayStubServer.baseUrl}/file/models"

    private fun mapTransport(v: Vehicle) = mapOf(
        "identifier" to v.identifier, "location" to latLong(v.lat, v.lng), "batteryPercent" to v.battery.toInt(),
        "type" to if (v.isBike) "Bike" else "Scooter",
    )

    private fun polygonTransport(v: Vehicle) = mapOf(
        "charge" to charge(v), "model" to mapOf("imageUrl" to "$imageBase/${v.model.id}.png", "name" to v.model.name, "id" to v.model.id),
        "batteryPercent" to v.battery, "identifier" to v.identifier, "type" to if (v.isBike) "Bike" else "Scooter",
        "location" to latLong(v.lat, v.lng), "status" to vehicleStatus(v), "parkingId" to v.parkingId,
    )

    private fun parkingTransport(v: Vehicle) = mapOf(
        "state" to if (v.heldBy == null) "Available" else "Unavailable", "charge" to charge(v),
        "model" to mapOf("imgUrl" to "$imageBase/${v.model.id}.png", "modelName" to v.model.name, "id" to v.model.id),
        "identifier" to v.identifier, "type" to if (v.isBike) "Bike" else "Scooter", "location" to latLong(v.lat, v.lng),
        "status" to vehicleStatus(v), "displayedIdentifier" to v.identifier,
    )

    private fun statistics(r: Ride) = mapOf(
        "distance" to r.distanceMeters, "kcal" to r.distanceMeters / 1000.0 * 25, "elapsedSeconds" to r.elapsedSeconds.toDouble(), "tripCount" to 1,
    )

    private fun absolute(ms: Long) = mapOf("utcValue" to GatewayState.date(ms), "differenceFromNowSeconds" to ((ms - System.currentTimeMillis()) / 1000).toInt())

    /** Order (history entry and the active ride's order). */
    private fun order(r: Ride) = mapOf(
        "id" to r.id, "accountId" to r.account.id, "accountPhoneNumber " to r.account.phone, "bikeIdentifier" to r.vehicle.identifier,
        "displayedIdentifier" to r.vehicle.identifier,
        "startDateTimeUtc" to GatewayState.date(r.startMs), "endDateTimeUtc" to GatewayState.date(r.endMs),
        "startBikeLocation" to latLng(r.startLat, r.startLng),
        "track" to listOfNotNull(latLng(r.startLat, r.startLng), r.endLat?.let { latLng(it, r.endLng!!) }),
        "statistics" to statistics(r), "bonusWithdrawn" to r.bonusWithdrawn, "personalWithdrawn" to r.personalWithdrawn, "bonusEnrolled" to 0.0,
        "customerLocation" to latLng(r.startLat, r.startLng), "endTransportLocation" to r.endLat?.let { latLng(it, r.endLng!!) },
        "totalPaymentHolidaySeconds" to 0, "insideEndZones" to (r.endLat?.let { state.zonesAt(it, r.endLng!!, "END") } ?: emptyList()),
        "absoluteStartDateTimeUtc" to absolute(r.startMs), "personalWithdrawnMoney" to money(r.personalWithdrawn),
        "personalForgiveMoney" to money(0.0), "bonusWithdrawnMoney" to money(r.bonusWithdrawn), "bonusEnrolledMoney" to money(0.0),
        "summaryWithdrawn" to money(r.bonusWithdrawn + r.personalWithdrawn),
        "insurance" to money(if (r.withInsurance) GatewayState.INSURANCE else 0.0), "withInsurance" to r.withInsurance,
        "insuranceNum" to if (r.withInsurance) "INS-${r.id.take(8)}" else null, "vendorId" to "stub",
        "transportType" to if (r.vehicle.isBike) "Bike" else "Scooter",
        "rateFreeContext" to mapOf("isClosedWithinRateFreePeriod" to r.closedWithinRateFreePeriod),
    )

    /** The problems a rider can report (`api/v1/userproblems`): one group, the vehicle's, whose reasons a report names by id. */
    private fun problemGroups() = mapOf("problemGroups" to listOf(mapOf("id" to "vehicle", "title" to "Vehicle", "description" to "",
        "reasons" to PROBLEMS.map { mapOf("id" to it.lowercase().replace(' ', '_'), "title" to it, "description" to "") })))

    /** ActivityResponse of api/v2/activity, booking/make and the websocket's "activity" frames. */
    private fun activity(r: Ride): Map<String, Any?> {
        val v = r.vehicle
        val booking = r.status == "Booking"
        return mapOf(
            "activityId" to r.id, "status" to r.status, "bookingsLeft" to (BOOKINGS_PER_DAY - r.account.bookingsToday).coerceAtLeast(0),
            "allowableBookingTimeMinutes" to BOOKING_MINUTES, "allowableBookingCountPerDay" to BOOKINGS_PER_DAY,
            "transportIdentifier" to v.identifier, "displayedIdentifier" to v.identifier,
            "bookingsTime" to if (booking) GatewayState.date(r.createdMs) else null,
            "orderingStartDateTime" to if (booking) null else GatewayState.date(r.startMs),
            "absoluteOrderingStartDateTime" to if (booking) null else absolute(r.startMs),
            "absoluteStartDateTimeUtc" to absolute(r.startMs),
            "statistics" to statistics(r), "waitingNotConfirmed" to false, "location" to latLong(v.lat, v.lng),
            "bikeModelId" to v.model.id, "charge" to charge(v), "order" to if (booking) null else order(r),
            "orderingTimeSeconds" to if (booking) 0 else r.elapsedSeconds.toInt(),
            "useZones" to state.zones.filter { it.type == "USE" }.map { it.id }, "endZones" to state.zones.filter { it.type == "END" }.map { it.id },
            "closeLockUseZones" to emptyList<String>(), "closeLockEndZones" to emptyList<String>(),
            "rateId" to r.rate.id, "hasDebt" to (r.account.debt > 0), "transportType" to if (v.isBike) "Bike" else "Scooter",
            "bonusWithdrawn" to r.bonusWithdrawn, "personalWithdrawn" to r.personalWithdrawn, "bonusWithdrawnMoney" to money(r.bonusWithdrawn),
            "paymentHolidayMinutes" to 0, "useTransportLockCode" to false, "alarms" to emptyList<String>(),
            "nullableCoordinates" to false, "geofenceZone" to geofenceZone(v),
        )
    }

    /** The restricted zone the vehicle stands in, with its delay before the restrictions; none elsewhere. */
    private fun geofenceZone(v: Vehicle) = state.zones.firstOrNull { it.type == "RESTRICTED" && it.contains(v.lat, v.lng) }
        ?.let { mapOf("type" to "Other", "geofenceRestrictionsDelayMinutes" to it.restrictionDelayMinutes) }

    private fun profile(a: Account): Map<String, Any?> {
        val rides = a.history
        return mapOf(
            "id" to a.id, "surname" to a.surname, "name" to a.name, "phoneNumber" to a.phone, "email" to a.email, "cpf" to a.cpf,
            "emailConfirmed" to (a.email != null), "registrationDate" to GatewayState.date(a.registeredMs),
            "relativePhotoUrl" to a.avatar?.let { "avatars/${a.id}" },
            "statistics" to mapOf(
                "distance" to rides.sumOf { it.distanceMeters }, "kcal" to rides.sumOf { it.distanceMeters } / 1000.0 * 25,
                "elapsedSeconds" to rides.sumOf { it.elapsedSeconds }.toDouble(), "tripCount" to rides.size,
            ),
            "status" to "Approved", "bonuses" to money(a.bonuses), "deposit" to money(0.0), "isAgreeTermsOfUse" to a.agreedTermsOfUse,
            "passportImages" to a.passportPhotos.keys.map { mapOf("path" to "passports/${a.id}/$it", "type" to it, "isGood" to true) }, "marketingNotification" to a.promotionNotification, "scooterNotification" to a.rideNotification,
            "lastOrderZoneName" to rides.firstOrNull()?.let { state.cityAt(it.startLat, it.startLng).name },
            // map: the provider link the city asks for, until a PridaVia code has linked the account
            "cyviRioStatus" to a.providerLinkTripsLimit?.let { if (a.verificationSessions.containsValue("pridavia")) "OK" else "LinkRequired" },
            "cyviRioTripsLimit" to a.providerLinkTripsLimit, "cyviRioTripsRemained" to a.providerLinkTripsLimit?.let { (it - rides.size).coerceAtLeast(0) },
            "userRating" to a.rating,
            // the older news: the RSS feed and the important news for a place
            "rssUrl" to "${GatewayStubServer.baseUrl}/api/news/rss", "newsUrl" to "${GatewayStubServer.baseUrl}/api/news/important",
        )
    }

    /** The feed's ordinary items as RSS 2.0 (the older news screen parses it). */
    private fun newsFeed(): String {
        val date = java.text.SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", java.util.Locale.US).apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }
        fun esc(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        val items = state.news.filter { it.display == null }.joinToString("") {
            "<item><title>${esc(it.title)}</title><link>${esc(it.link)}</link><description>${esc("<p>${it.text}</p>")}</description>" +
                (it.encoded?.let { encoded -> "<content:encoded>${esc(encoded)}</content:encoded>" } ?: "") +
                "<pubDate>${date.format(java.util.Date(it.publishedMs))}</pubDate></item>"
        }
        return """<?xml version="1.0" encoding="UTF-8"?><rss version="2.0"><channel><title>News</title>$items</channel></rss>"""
    }

    /** The important news of [display] (any when null) that are on now. */
    private fun importantNews(display: String?): List<Map<String, Any?>> {
        val now = System.currentTimeMillis()
        return state.news.filter { it.display != null && (display == null || it.display == display) && it.active && now in it.startMs..it.endMs }.map {
            mapOf("id" to it.id, "startDate" to GatewayState.date(it.startMs), "endDate" to GatewayState.date(it.endMs), "active" to it.active,
                "display" to it.display, "pubDate" to GatewayState.date(it.publishedMs), "title" to it.title, "content" to it.text, "link" to it.link)
        }
    }

    private fun card(c: Card) = mapOf(
        "id" to c.id, "cardType" to c.brand, "cardHolder" to c.holder, "cardNumber" to c.number,
        "expDate" to GatewayState.date(c.expMs), "registerDateTimeUtc" to GatewayState.date(c.registeredMs), "status" to "Active",
        "isDefault" to c.isDefault, "isNeedToRelinkCard" to false, "acquiringType" to c.acquiring, "isPending" to false,
    )

    private fun city(c: City) = mapOf(
        "id" to c.id, "name" to c.name, "description" to c.name, "hasPin" to false, "solteTiaEnabled" to true,
        "location" to latLng(c.lat, c.lng), "availabilityStatus" to "Available",
    )

    private fun zone(z: Zone) = mapOf(
        "id" to z.id, "name" to z.name, "cityId" to z.cityId, "type" to z.type, "center" to latLng(z.centerLat, z.centerLng),
        "coordinates" to z.polygon.map { latLng(it.first, it.second) }, "cityAvailabilityStatus" to "Available",
        "modalities" to listOf("Scooter", "Bike"),
    )

    /**
     * The older map's zones (zones/ends): its parkings carry their end rule (an ordinary parking: credit of 0), and the
     * restricted, no-ride and low-speed zones come with their flags. Their outlines are closed rings (the first point
     * again at the end), which the map's fog (JTS polygons) requires.
     */
    private fun oldEndZones() = state.zones.mapNotNull { z ->
        when (z.type) {
            "END" -> zone(z) + ("endRule" to mapOf("id" to "rule-${z.id}", "name" to z.name, "type" to "CREDIT", "value" to money(0.0)))
            "RESTRICTED" -> zone(z) + ("restricted" to true)
            "NOTALLOWED" -> zone(z) + ("alarmMode" to true)
            "LOWSPEED" -> zone(z) + mapOf("speedLimitMode" to true, "speedLimitValue" to 15)
            else -> null
        }?.let { it + ("coordinates" to (it["coordinates"] as List<*>).let { c -> if (c.first() == c.last()) c else c + c.first() }) }
    }

    private fun lowSpeed(z: Zone) = zone(z) + mapOf("speedLimitValue" to 15L, "scheduleType" to "SPEED_LIMIT_ACTIVE")

    private fun generalZones(cityId: String?) = mapOf(
        "data" to mapOf(
            "lowSpeedZones" to state.zones.filter { it.type == "LOWSPEED" && (cityId == null || it.cityId == cityId) }.map { lowSpeed(it) },
            "restrictedZones" to state.zones.filter { it.type == "RESTRICTED" && (cityId == null || it.cityId == cityId) }.map { zone(it) },
            "notAllowedZones" to state.zones.filter { it.type == "NOTALLOWED" && (cityId == null || it.cityId == cityId) }.map { zone(it) },
        ),
        "succeeded" to true,
    )

    private fun pricePeriod(p: GatewayState.Plan, months: Int) = mapOf(
        "durationPeriod" to mapOf("value" to months, "type" to "Months"), "price" to money(p.monthPrice * months),
        "priceMonth" to money(p.monthPrice), "pricePerPeriodType" to mapOf("pricePerPeriod" to money(p.monthPrice), "durationPeriodType" to "Months"),
        // plus (older Plus screens): the period by name
        "period" to OLD_PERIODS.entries.firstOrNull { it.value == months }?.key,
    )

    private fun userSubscription(s: UserSubscription, a: Account) = mapOf(
        "id" to s.id, "country" to "RU", "brand" to "altavan", "code" to s.plan.code, "customerId" to a.id,
        "pricePeriod" to pricePeriod(s.plan, s.months), "shortDescription" to mapOf("title" to s.plan.title, "description" to s.plan.description),
        "endPeriod" to GatewayState.date(s.endMs), "nextPurchase" to if (s.status == "Active") GatewayState.date(s.endMs) else null,
        "lastPurchases" to s.purchases.mapIndexed { i, it -> mapOf("transactionId" to "${s.id}.$i", "date" to GatewayState.date(it), "price" to money(s.plan.monthPrice * s.months)) },
        "status" to s.status, "isFreezed" to (s.frozenUntilMs != null), "freezeStatus" to s.frozenUntilMs?.let { "HasFrozen" }, "isUnfreezed" to false, "freezeDays" to s.frozenUntilMs?.let { GatewayRoutes.FREEZE_DAYS },
        "endFreezeDate" to GatewayState.date(s.frozenUntilMs), "billingOnTheOutside" to false,
        "isExternalSubscription" to false, "shouldShowPremiumSubscriptionButtonSheet" to premiumOffered(s),
    )

    /** The switch to MTS Premium is offered to an active, unfrozen Plus subscriber while the Premium plan is on the list. */
    private fun premiumOffered(s: UserSubscription) =
        s.plan.code == "PLUS" && s.status == "Active" && s.frozenUntilMs == null && state.plans.any { it.code == "mtsprime" }

    private fun dailyPass(p: GatewayState.DailyPass) = mapOf(
        "id" to p.id, "cities" to state.cities.map { it.id }, "information" to emptyList<Any>(),
        "pricePeriods" to p.prices.map { (days, price) -> mapOf("periodDays" to days, "price" to money(price)) },
        "subheader" to p.title, "description" to p.description, "choosePeriodDescription" to "Choose the number of days",
    )

    private fun minutePass(p: GatewayState.MinutePass) = mapOf(
        "minutePassId" to p.id, "price" to money(p.price), "discountPrice" to money(p.price), "benefit" to money(p.minutes * 8.0 - p.price),
        "minutes" to p.minutes, "pricePerMinute" to money(p.price / p.minutes), "discountPricePerMinute" to money(p.price / p.minutes),
        "duration" to mapOf("duration" to p.days, "type" to "Days"), "citiesIds" to state.cities.map { it.id }, "discount" to 0,
        "isDiscountIncluded" to false, "isUltraDiscountIncluded" to (p.ultraPrice != null),
    )

    /** Plus to MTS Premium: a Plus subscriber who buys Premium keeps Plus frozen, its days kept, until Premium ends. */
    private fun switchToPremium(a: Account, p: GatewayState.Plan, months: Int): GatewayResponse? {
        val plus = a.activeSubscription?.takeIf { it.plan.code == "PLUS" && p.code == "mtsprime" } ?: return null
        charge(a, p.monthPrice * months, null, "SubscriptionPlus", p.title)?.let { return it }
        val premium = UserSubscription(state.newId(), p, months, System.currentTimeMillis())
        plus.frozenUntilMs = premium.endMs
        plus.endMs += premium.endMs - premium.startMs
        a.subscriptions += premium
        return succeeded()
    }

    private fun charge(a: Account, amount: Double, cardId: String?, image: String, name: String): GatewayResponse? {
        val card = cardId?.let { id -> a.cards.firstOrNull { it.id == id } } ?: a.defaultCard
            ?: return fail("cardId", "No card to pay with", "PaymentTransactionError")
        a.operations += Operation(image, name, "Card ${card.number.takeLast(4)}", amount, 0.0, System.currentTimeMillis())
        return null
    }

    private fun rideError(key: String, message: String, result: String) = fail(key, message, result)

    private fun vehicleOf(request: GatewayRequest, key: String = "Identifier"): Vehicle? =
        (request.str(key) ?: request.params["identifier"])?.let { state.vehicles[it] ?: state.vehicles[it.removePrefix("S.").removePrefix("s.")] }

    private fun location(request: GatewayRequest, v: Vehicle): Pair<Double, Double> =
        (request.dbl("locationLat") ?: request.dbl("latitude") ?: v.lat) to (request.dbl("locationLng") ?: request.dbl("longitude") ?: v.lng)

    init {
        // ---- sign-in ---------------------------------------------------------------------------------------
        post("api/v1/connect/token", "connect/token", public = true) { r ->
            when (r.form["grant_type"]) {
                "client_credentials" -> {
                    val s = state.issue(null, withRefresh = false)
                    ok(mapOf("access_token" to s.token, "expires_in" to GatewayState.TOKEN_SECONDS, "token_type" to "Bearer"))
                }
                "password" -> {
                    val phone = GatewayState.normalizePhone(r.form["username"].orEmpty())
                    val code = state.codes[phone]
                    if (code == null || code != r.form["password"]) {
                        GatewayResponse(400, mapOf("error" to "invalid_grant", "error_description" to "Wrong code"))
                    } else {
                        state.codes.remove(phone)
                        state.account(phone)
                        val s = state.issue(phone, withRefresh = true, scope = r.form["scope"])
                        ok(mapOf("access_token" to s.token, "expires_in" to GatewayState.TOKEN_SECONDS, "refresh_token" to s.refreshToken, "token_type" to "Bearer"))
                    }
                }
                "refresh_token" -> {
                    val phone = state.refreshTokens.remove(r.form["refresh_token"].orEmpty())
                    if (phone == null) {
                        GatewayResponse(400, mapOf("error" to "invalid_grant", "error_description" to "Unknown refresh token"))
                    } else {
                        val s = state.issue(phone, withRefresh = true, scope = r.form["scope"])
                        ok(mapOf("access_token" to s.token, "expires_in" to GatewayState.TOKEN_SECONDS, "refresh_token" to s.refreshToken, "token_type" to "Bearer"))
                    }
                }
                else -> GatewayResponse(400, mapOf("error" to "unsupported_grant_type", "error_description" to "Unsupported grant_type"))
            }
        }
        post("api/v1/mobile/code", "api/v2/mobile/code", "api/mobile/code", public = true) { r ->
            val phone = r.str("phoneNumber")?.takeIf { it.any(Char::isDigit) } ?: return@post fail("phoneNumber", "Phone number is required")
            val code = state.sendCode(phone)
            ok(mapOf(
                "smsCodeLength" to code.length, "phoneNumber" to GatewayState.normalizePhone(phone), "smsAutoCode" to code,
                "signInSmsLifeTimeSec" to 60, "isLibverifyEnabled" to false, "isCallUIEnabled" to false,
            ))
        }
        post("api/v1/logout/device") { r -> state.revoke(r.user.phone); succeeded() }
        // The identity provider's authorization code (PridaVia) links the signed-in account; each code is taken once.
        post("api/v1/mobile/pridavia") { r ->
            val code = r.str("authorizationCode")?.takeIf { it.isNotBlank() } ?: return@post fail("authorizationCode", "Authorization code is required")
            if (r.user.verificationSessions.containsKey(code)) return@post fail("authorizationCode", "Authorization code already used")
            r.user.verificationSessions[code] = "pridavia"
            ok(mapOf("status" to "OK"))
        }

        // ---- flags and profile ------------------------------------------------------------------------------
        post("api/v1/evaluation/batch", public = true) { r ->
            val keys = r.field("flagKeys")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString } ?: state.flags.keys.toList()
            val entity = r.field("entities")?.takeIf { it.isJsonArray }?.asJsonArray?.firstOrNull()?.asJsonObject
            entity?.get("entityContext")?.let { state.flagContexts += it.toString() }
            ok(mapOf("evaluationResults" to keys.map { key ->
                val attachment = state.flags[key]
                mapOf(
                    "flagKey" to key, "flagID" to Math.floorMod(key.hashCode(), 100_000), "variantID" to if (attachment != null) 1 else 2,
                    "variantKey" to if (attachment != null) "on" else "off", "variantAttachment" to attachment,
                    "evalContext" to mapOf("entityID" to entity?.get("entityID")?.asString),
                )
            }))
        }
        get("api/v1/profile", "api/profile") { r -> ok(profile(r.user)) }
        post("api/v1/profile", "api/profile") { r ->
            val a = r.user
            r.str("name")?.let { a.name = it }
            r.str("surname")?.let { a.surname = it }
            r.str("email")?.let { a.email = it }
            r.str("cpf")?.let { a.cpf = it }
            avatarPhoto(r)?.let { a.avatar = it }
            r.bool("marketingNotification")?.let { a.promotionNotification = it }
            r.bool("scooterNotification")?.let { a.rideNotification = it }
            ok(profile(a))
        }
        // The older registration chat's steps (BikesharingProfileService): terms, e-mail, passport pages and selfie.
        post("api/profile/agreetermsofuse") { r -> r.user.agreedTermsOfUse = true; succeeded() }
        post("api/profile/email") { r ->
            r.user.email = r.str("email")?.takeIf { ".*@.*[.]\\w+".toRegex().matches(it) } ?: return@post fail("email", "Invalid e-mail")
            succeeded()
        }
        post("api/profile/passportphoto") { r ->
            val type = r.str("photoType")?.takeIf { it in listOf("PassportScan1", "PassportScan2", "Selfie") } ?: return@post fail("photoType", "Unknown photo type")
            r.user.passportPhotos[type] = avatarPhoto(r, "base64Image") ?: return@post fail("base64Image", "Not a JPEG or PNG image")
            succeeded()
        }
        delete("api/v1/profile") { r -> state.revoke(r.user.phone); state.accounts.remove(r.user.phone); succeeded() }
        // Pix verification of a CPF: a session for 11 digits, which confirm connects to the profile and reject drops.
        post("api/v1/pix/verification") { r ->
            val cpf = r.str("cpf").orEmpty()
            if (cpf.length != 11 || !cpf.all { it.isDigit() }) return@post fail("cpf", "Invalid CPF")
            val id = java.util.UUID.randomUUID().toString()
            r.user.pixVerifications[id] = cpf
            r.str("email")?.let { r.user.email = it }
            ok(mapOf("verificationId" to id, "succeeded" to true,
                "userData" to mapOf("fullName" to r.user.name, "birthDate" to null, "email" to r.user.email, "cpf" to cpf)))
        }
        post("api/v1/pix/verification/{id}/confirm") { r ->
            val cpf = r.user.pixVerifications.remove(r.p("id")) ?: return@post fail("verificationId", "Verification not found", status = 404)
            if (r.str("action") == "confirm") r.user.cpf = cpf
            ok(mapOf("message" to if (r.user.cpf == cpf) "CPF connected" else "CPF rejected", "succeeded" to true))
        }
        post("api/v1/profile/avatar") { r -> r.user.avatar = avatarPhoto(r) ?: return@post fail("avatarBase64", "Not a JPEG or PNG image"); ok(profile(r.user)) }
        // The app sends its avatar with PATCH (ProfileRepositoryImpl.updateAvatar) and removes it with DELETE.
        on("PATCH", "api/v1/profile/avatar") { r -> r.user.avatar = avatarPhoto(r) ?: return@on fail("avatarBase64", "Not a JPEG or PNG image"); ok(profile(r.user)) }
        get("file/avatars/{id}", public = true) { r -> state.accounts.values.firstOrNull { it.id == r.p("id") }?.avatar?.let { ok(it) } ?: notFound("avatar") }
        delete("api/v1/profile/avatar") { r -> r.user.avatar = null; succeeded() }
        post("api/v1/profile/promocode", "api/profile/promocode") { r ->
            val code = r.str("promoCode") ?: r.str("code") ?: return@post fail("promoCode", "Promo code is required")
            if (code in r.user.promoCodes) return@post fail("promoCode", "Promo code already used")
            r.user.promoCodes += code
            state.discountPromos[code.uppercase()]?.let { d -> return@post succeeded("type" to "Discount", *discountPromo(d, r.user).toList().toTypedArray()) }
            r.user.bonuses += PROMO_BONUS
            r.user.operations += Operation("Bonuses", "Promo code $code", "Bonuses", 0.0, PROMO_BONUS, System.currentTimeMillis())
            succeeded("promoCode" to code, "type" to "Bonus", "bonus" to money(PROMO_BONUS))
        }
        post("api/v1/profile/device", "api/v1/devices/my/token", "api/v1/fcm/token", "api/v1/pushwoosh/devices", "api/v1/appsflyer/devices") { r ->
            (r.str("token") ?: r.str("deviceToken"))?.let { r.user.pushToken = it }
            r.user.deviceInfo = r.body.take(512)
            succeeded()
        }

        // ---- map: cities, vehicles, zones, parkings ---------------------------------------------------------
        get("api/v1/cities") { _ -> ok(mapOf("entries" to state.cities.map { city(it) }, "succeeded" to true, "errors" to emptyList<Any>())) }
        get("api/v1/cities/by_coordinates") { r ->
            val c = state.cityAt(r.q("lat")?.toDoubleOrNull() ?: 0.0, r.q("lng")?.toDoubleOrNull() ?: 0.0)
            ok(city(c) + mapOf("succeeded" to true, "errors" to emptyList<Any>()))
        }
        post("api/v6/transports/polygon") { r ->
            val points = r.field("polygon")?.takeIf { it.isJsonArray }?.asJsonArray?.map {
                val o = it.asJsonObject
                o.get("lat").asDouble to (o.get("long") ?: o.get("lng")).asDouble
            }.orEmpty()
            if (points.size < 3) return@post ok(mapOf("transports" to emptyList<Any>(), "errors" to listOf("Polygon needs three points")))
            val area = Zone("request", "", "REQUEST", "", points)
            ok(mapOf("transports" to state.vehicles.values.filter { it.heldBy == null && area.contains(it.lat, it.lng) }.map { polygonTransport(it) }, "errors" to emptyList<Any>()))
        }
        get("api/v6/transports") { r ->
            val lat = r.q("latitude")?.toDoubleOrNull() ?: 0.0
            val lng = r.q("longitude")?.toDoubleOrNull() ?: 0.0
            val radius = r.q("radiusByMeters")?.toDoubleOrNull() ?: 1000.0
            val near = state.vehicles.values.filter { it.heldBy == null && GatewayState.distance(lat, lng, it.lat, it.lng) <= radius }
            ok(mapOf("succeeded" to true, "entries" to mapOf(
                "transports" to near.filter { it.parkingId == null }.map { mapTransport(it) },
                "parkings" to state.parkings.filter { GatewayState.distance(lat, lng, it.lat, it.lng) <= radius }.map { p ->
                    val inside = near.filter { it.parkingId == p.id }
                    mapOf("id" to p.id, "countBikes" to inside.count { it.isBike }, "countScooters" to inside.count { !it.isBike },
                        "location" to latLong(p.lat, p.lng), "radius" to p.radius, "polygon" to emptyList<Any>())
                },
            )))
        }
        get("api/v2/transports") { r ->
            val lat = r.q("latitude")?.toDoubleOrNull() ?: 0.0
            val lng = r.q("longitude")?.toDoubleOrNull() ?: 0.0
            val radius = r.q("radiusByMeters")?.toDoubleOrNull() ?: 1000.0
            ok(mapOf("succeeded" to true, "entries" to state.vehicles.values
                .filter { it.heldBy == null && GatewayState.distance(lat, lng, it.lat, it.lng) <= radius }.map { vehicle(it, r.user) }))
        }
        get("api/v3/transports/{id}", "api/v2/transports/{id}") { r ->
            val v = state.vehicles[r.p("id")] ?: return@get fail("identifier", "Transport not found", "ScooterNotFound", 404)
            ok(vehicle(v, r.user))
        }
        // The model catalogue is the same for every caller (the older screens ask it with a client token).
        get("api/v1/transportmodels", "api/bikes/models", "api/v2/bikes/models", public = true) { _ ->
            ok(mapOf("entries" to state.models.map { mapOf("id" to it.id, "name" to it.name, "bikeType" to it.kind, "imgUrl" to "$imageBase/${it.id}.png") }, "succeeded" to true))
        }
        post("api/v3/transports/{identifier}/requestlocation", "api/v1/transports/{identifier}/openelectroniclock",
            "api/v1/scooters/openlock/{identifier}", "api/v1/scooters/closelock/{identifier}") { r ->
            val ride = r.user.activeRide
            if (ride == null || (ride.vehicle.identifier != r.p("identifier") && ride.id != r.p("identifier"))) {
                return@post fail("identifier", "This transport is not in your ride", "ScooterNotFound")
            }
            succeeded("location" to latLng(ride.vehicle.lat, ride.vehicle.lng))
        }
        get("api/v3/zones/uses", "api/v1/zones/uses") { _ -> ok(mapOf("data" to state.zones.filter { it.type == "USE" }.map { zone(it) }, "entries" to state.zones.filter { it.type == "USE" }.map { zone(it) }, "succeeded" to true)) }
        get("api/v1/zones/ends") { _ -> ok(mapOf("data" to oldEndZones(), "entries" to oldEndZones(), "succeeded" to true)) }
        get("api/v1/zones") { _ -> ok(mapOf("entries" to state.zones.filter { it.type == "USE" || it.type == "END" }.map { zone(it) }, "succeeded" to true)) }
        get("api/v3/zones/rent") { r ->
            val rentZones = state.zones.filter { it.type == "RENT" && (r.q("cityId") == null || it.cityId == r.q("cityId")) }.map { zone(it) }
            ok(mapOf("data" to rentZones, "entries" to rentZones, "succeeded" to true))
        }
        get("api/v2/zones/rentzones") { r ->
            // The app sends its latitude as lng and longitude as lat (ZonesService), so both orders are tried.
            val a = r.q("lat")?.toDoubleOrNull() ?: 0.0
            val b = r.q("lng")?.toDoubleOrNull() ?: 0.0
            ok(mapOf("entries" to state.zones.filter { it.type == "RENT" && (it.contains(a, b) || it.contains(b, a)) }.map { zone(it) }, "succeeded" to true))
        }
        get("api/v2/zones/rentzonesbyuse") { r ->
            val city = state.zones.firstOrNull { it.id == r.q("useZoneId") }?.cityId
            ok(mapOf("entries" to state.zones.filter { it.type == "RENT" && it.cityId == city }.map { zone(it) }, "succeeded" to true))
        }
        get("api/v5/zones/general") { r -> ok(generalZones(state.zones.firstOrNull { it.id == r.q("rentZoneId") }?.cityId)) }
        get("api/v2/zones/general/{id}") { r ->
            val z = state.zones.firstOrNull { it.id == r.p("id") } ?: return@get fail("id", "Zone not found", status = 404)
            ok(mapOf("data" to zone(z), "succeeded" to true))
        }
        get("api/v3/zones/lowspeed/{id}") { r ->
            val zone = state.zones.firstOrNull { it.type == "LOWSPEED" && it.id == r.p("id") }
                ?: return@get fail("id", "Zone not found", status = 404)
            // One zone with its speed-limit timetable: limited by day, free at night.
            ok(mapOf("data" to lowSpeed(zone) + mapOf("schedule" to listOf(
                mapOf("timing" to "07:00-23:00", "isActive" to true, "speedLimitValue" to 15L),
                mapOf("timing" to "23:00-07:00", "isActive" to false, "speedLimitValue" to 25L),
            ))))
        }
        get("api/v1/parkings/{id}") { r ->
            val p = state.parkings.firstOrNull { it.id == r.p("id") } ?: return@get ok(mapOf("data" to null, "errors" to listOf("Parking not found")))
            ok(mapOf("data" to mapOf(
                "id" to p.id, "description" to "Parking", "address" to p.address, "imageUrls" to p.photos,
                "transports" to state.vehicles.values.filter { it.parkingId == p.id && it.heldBy == null }.map { parkingTransport(it) },
            ), "errors" to emptyList<String>()))
        }

        // ---- rides ----------------------------------------------------------------------------------------
        get("api/v1/order/verify/{identifier}") { r ->
            val v = state.vehicles[r.p("identifier")] ?: return@get fail("identifier", "Transport not found", "ScooterNotFound", 404)
            val lat = r.q("latitude")?.toDoubleOrNull() ?: v.lat
            val lng = r.q("longitude")?.toDoubleOrNull() ?: v.lng
            // Where the rider stands: in an end zone (parking), elsewhere in the ride zone, or out of it.
            val locationState = when {
                state.zonesAt(lat, lng, "END").isNotEmpty() -> "OnParking"
                state.zonesAt(lat, lng, "USE").isNotEmpty() -> "FarForParking"
                else -> "OutOfZone"
            }
            ok(mapOf("rate" to rate(rateOf(v), r.user), "succeeded" to true, "transportId" to v.identifier, "locationState" to locationState,
                "bleProcessing" to state.bleProcessing(v), "hourlyMinutesLeft" to 0, "canFinish" to
                (r.user.activeRide?.vehicle == v && state.zonesAt(lat, lng, "END").isNotEmpty())))
        }
        get("api/v1/ruleendorder") { _ -> ok(mapOf("photoRequired" to false, "entries" to emptyList<Any>(), "succeeded" to true)) }
        post("api/v1/booking/make") { r ->
            val a = r.user
            val v = vehicleOf(r) ?: return@post rideError("Identifier", "Transport not found", "ScooterNotFound")
            if (a.activeRide != null) return@post rideError("Identifier", "You already have a ride", "AlreadyOrdered")
            if (v.heldBy != null) return@post rideError("Identifier", "Transport is busy", if (v.isBike) "BikeBusy" else "ScooterBusy")
            if (a.bookingsToday >= BOOKINGS_PER_DAY) return@post rideError("Identifier", "No bookings left today", "HasNoBookingsToday")
            a.bookingsToday++
            val (lat, lng) = location(r, v)
            val ride = Ride(state.nextOrderId(), a, v, "Booking", System.currentTimeMillis(), v.lat, v.lng, false, rateOf(v))
            ride.bookedUntilMs = ride.createdMs + BOOKING_MINUTES * 60_000L
            v.heldBy = a.phone
            a.rides += ride
            push(ride)
            ok(mapOf("activity" to activity(ride), "customerLocation" to latLong(lat, lng)))
        }
        post("api/v1/booking/cancel") { r ->
            val ride = r.user.activeRide?.takeIf { it.status == "Booking" } ?: return@post rideError("Identifier", "No booking", "Default")
            r.user.rides -= ride
            ride.endMs = System.currentTimeMillis()
            ride.status = "Cancelled"
            ride.vehicle.heldBy = null
            push(ride)
            succeeded()
        }
        post("api/v1/order/make") { r ->
            val a = r.user
            val v = vehicleOf(r) ?: return@post rideError("Identifier", "Transport not found", "ScooterNotFound")
            val current = a.activeRide
            if (current != null && !(current.status == "Booking" && current.vehicle == v)) return@post rideError("Identifier", "You already have a ride", "AlreadyOrdered")
            if (v.heldBy != null && v.heldBy != a.phone) return@post rideError("Identifier", "Transport is busy", if (v.isBike) "BikeBusy" else "ScooterBusy")
            if (a.debt > 0) return@post rideError("Identifier", "Pay the debt first", "DebtFound")
            val (lat, lng) = location(r, v)
            if (GatewayState.distance(lat, lng, v.lat, v.lng) > MAX_START_DISTANCE) return@post rideError("Identifier", "Transport is too far", "DistanceIsTooFar")
            current?.let { a.rides -= it }
            val ride = Ride(state.nextOrderId(), a, v, "Ordered", System.currentTimeMillis(), v.lat, v.lng, r.bool("withInsurance") == true, rateOf(v))
            ride.tryingToWithdrawMtsCashback = r.bool("tryingToWithdrawMtsCashback") == true
            v.heldBy = a.phone
            v.parkingId = null
            a.rides += ride
            push(ride)
            succeeded(
                "activity" to activity(ride), "order" to order(ride),
                "bike" to v.identifier, "bikeLocation" to latLng(v.lat, v.lng), "distanceToOpportunityInMeters" to GatewayState.distance(lat, lng, v.lat, v.lng).toInt(),
            )
        }
        post("api/v1/order/wait") { r ->
            val ride = r.user.activeRide?.takeIf { it.status == "Ordered" } ?: return@post rideError("Identifier", "No ride to pause", "Default")
            ride.status = "Waiting"
            ride.waitingSinceMs = System.currentTimeMillis()
            push(ride)
            succeeded("activity" to activity(ride))
        }
        post("api/v1/order/resume") { r ->
            val ride = r.user.activeRide?.takeIf { it.status == "Waiting" } ?: return@post rideError("Identifier", "No paused ride", "Default")
            ride.waitingSinceMs?.let { ride.waitingSeconds += (System.currentTimeMillis() - it) / 1000 }
            ride.waitingSinceMs = null
            ride.status = "Ordered"
            push(ride)
            succeeded("activity" to activity(ride))
        }
        post("api/v1/order/cancel") { r ->
            val ride = r.user.activeRide ?: return@post rideError("Identifier", "No ride", "Default")
            if (System.currentTimeMillis() - ride.startMs > CANCEL_SECONDS * 1000) return@post rideError("Identifier", "Too late to cancel, end the ride", "Default")
            r.user.rides -= ride
            ride.endMs = System.currentTimeMillis()
            ride.status = "Cancelled"
            ride.vehicle.heldBy = null
            push(ride)
            succeeded()
        }
        post("api/v1/order/end", "api/v2/order/end", "api/orders/end") { r ->
            val ride = r.user.activeRide?.takeIf { it.status == "Ordered" || it.status == "Waiting" }
                ?: return@post rideError("Identifier", "No ride to end", "Default")
            val (lat, lng) = location(r, ride.vehicle)
            if (state.zonesAt(lat, lng, "END").isEmpty()) return@post rideError("Identifier", "Outside the end zone", "Default")
            state.close(ride, lat, lng)
            push(ride)
            ok(mapOf("order" to order(ride), "succeeded" to true, "errors" to emptyList<Any>()))
        }
        post("api/v2/order/photo", "api/v1/order/photos") { r ->
            val ride = r.user.rides.lastOrNull() ?: return@post rideError("Identifier", "No ride", "Default")
            ride.photos += r.body.take(256)
            succeeded()
        }
        post("api/v1/orders/repeatopening") { r ->
            r.user.activeRide ?: return@post rideError("Identifier", "No ride", "Default")
            succeeded()
        }
        get("api/v2/activity") { r ->
            ok(mapOf("activities" to listOfNotNull(r.user.activeRide?.let { activity(it) }), "isSocket" to true, "maxActivityCount" to 1))
        }
        post("api/v1/rating") { r ->
            val ride = r.str("orderId")?.let { id -> r.user.rides.firstOrNull { it.id == id } } ?: r.user.history.firstOrNull()
                ?: return@post rideError("orderId", "No ride to rate", "Default")
            ride.rating = r.field("rating")?.asInt ?: r.field("rate")?.asInt
            ride.ratingCauses = (r.field("causes") ?: r.field("ratingIds"))?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }.orEmpty()
            succeeded()
        }
        get("api/v1/orders/my") { r -> ok(page(r.user.history.map { order(it) }, r)) }
        get("api/v1/orders/my/{orderId}") { r ->
            val ride = r.user.rides.firstOrNull { it.id == r.p("orderId") } ?: return@get fail("orderId", "Order not found", status = 404)
            ok(order(ride))
        }
        get("api/v1/paymentinfo/{orderId}/receipts") { r ->
            val ride = r.user.rides.firstOrNull { it.id == r.p("orderId") } ?: return@get fail("orderId", "Order not found", status = 404)
            ok(mapOf("entries" to listOf(mapOf("id" to "receipt-${ride.id}", "sum" to money(ride.personalWithdrawn), "date" to GatewayState.date(ride.endMs)))))
        }
        post("api/Comment/evaluation") { r ->
            r.user.reviews += (r.field("rating")?.asInt ?: return@post fail("rating", "Rating is required")) to r.str("comment")
            succeeded()
        }
        get("api/v1/userproblems") { _ -> ok(problemGroups()) }
        post("api/v1/userproblems") { r ->
            r.user.problems += r.body.take(1024)
            val ids = r.field("reasonIds")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }.orEmpty()
            state.openAppeal(r.user, PROBLEMS.filter { it.lowercase().replace(' ', '_') in ids }, r.str("comment").orEmpty())
            succeeded()
        }

        // ---- cards and payments ---------------------------------------------------------------------------
        get("api/v1/cards", "api/v1/cards/withpendings", "api/cards") { r -> ok(mapOf("entries" to r.user.cards.map { card(it) })) }
        post("api/v1/cloudpayments/card", "api/cloudpayments/card", "api/v1/yookassa/addcard") { r ->
            val a = r.user
            val packet = (r.str("cardCryptogramPacket") ?: r.str("paymentToken") ?: r.str("token"))?.takeIf { it.isNotBlank() }
                ?: return@post fail("cardCryptogramPacket", "Card data is required")
            // The cryptogram is opaque here: the card number shown is a mask with digits taken from its hash.
            val digits = "%04d".format(Math.floorMod(packet.hashCode(), 10000))
            val c = Card(state.newId(), r.str("cardHolder") ?: "CARD HOLDER", "424242******$digits", "Visa",
                GatewayState.plusMonths(System.currentTimeMillis(), 36), System.currentTimeMillis())
            // ridespay: where the bank asks 3-D Secure, the card waits for the cardholder's answer (post3ds).
            if (state.secure3dBinding) {
                state.pending3ds[c.id] = a to c
                return@post ok(mapOf("needSecure3D" to true, "succeeded" to false, "md" to c.id, "paReq" to "pareq-${c.id}",
                    "acsUrl" to "${GatewayStubServer.baseUrl}/acs", "errors" to emptyList<Any>()))
            }
            bindCloudPaymentsCard(a, c)
            ok(mapOf("needSecure3D" to false, "succeeded" to true, "cardId" to c.id, "errors" to emptyList<Any>()))
        }
        post("api/v1/cloudpayments/post3ds", "api/cloudpayments/post3ds") { r ->
            val (a, c) = state.pending3ds.remove(r.str("md"))?.takeIf { !r.str("paRes").isNullOrBlank() }
                ?: return@post fail("md", "3-D Secure failed")
            bindCloudPaymentsCard(a, c)
            succeeded()
        }
        delete("api/v1/cards/cards/{id}", "api/cards/cards/{id}") { r ->
            val a = r.user
            val c = a.cards.firstOrNull { it.id == r.p("id") } ?: return@delete fail("id", "Card not found", status = 404)
            a.cards -= c
            if (c.isDefault) a.cards.firstOrNull()?.isDefault = true
            succeeded()
        }
        put("api/v1/cards/{id}/default", "api/cards/{id}/default") { r ->
            val a = r.user
            val c = a.cards.firstOrNull { it.id == r.p("id") } ?: return@put fail("id", "Card not found", status = 404)
            a.cards.forEach { it.isDefault = it == c }
            succeeded()
        }
        get("api/v1/payment/profile", "api/v2/payment/profile") { r ->
            val a = r.user
            ok(mapOf(
                "bonuses" to money(a.bonuses), "burningBonuses" to emptyList<Any>(), "burningBonusesAmount" to money(0.0), "deposit" to money(0.0),
                "maxRateLimit" to 1, "maxRateForDeposit" to 1, "rateFreeSeconds" to state.rateFreeSeconds, "cloudPaymentsPublicId" to "stub-public-id",
                "bonusAccountLimit" to 100_000.0, "debt" to money(a.debt),
            ) + burningBonuses(a))
        }
        get("api/v2/payment/operations") { r ->
            ok(page(r.user.operations.sortedByDescending { it.timeMs }.map { o ->
                mapOf(
                    "image" to o.image, "operationName" to o.name, "operationDescription" to o.description, "sumFiat" to money(o.fiat),
                    "sumBonuses" to money(o.bonuses), "createDateTime" to GatewayState.date(o.timeMs), "info" to emptyList<Any>(),
                    "couldOpenWindowWithDetails" to false,
                ) + operationDetails(o)
            }, r))
        }
        // The splash's launch check: the gateway is alive, answering 200 with no content.
        get("health/liveness", public = true) { _ -> if (state.gatewayDown) GatewayResponse(503, null) else ok(null) }
        // The app's AcquiringResponse: the provider (the asked priorityAcquiring where it is one the stand-in serves) and its settings.
        get("api/v1/payment/acquiring_settings") { r ->
            val acquiring = r.q("priorityAcquiring")?.takeIf { it in ACQUIRINGS } ?: ACQUIRINGS.first()
            // acquiring: the acquirer's card page, and the token that the page binds the user's card with.
            val serviceToken = state.newId().also { state.pageTokens[it] = r.user to acquiring }
            ok(mapOf("acquiring" to acquiring, "settings" to mapOf("publicId" to "stub-public-id", "currency" to "RUB", "amount" to 1.0,
                "sdkKey" to null, "baseUrl" to "${GatewayStubServer.baseUrl}/provider/acquiring/$acquiring", "serviceToken" to serviceToken)))
        }
        post("api/v1/profile/repaydebt") { r ->
            val a = r.user
            if (a.debt <= 0) return@post succeeded()
            charge(a, a.debt, r.str("cardId"), "Debt", "Debt")?.let { return@post it }
            a.debt = 0.0
            succeeded()
        }
        get("api/v1/bonuses/packets", "api/bonuses/packets") { _ ->
            ok(mapOf("entries" to state.bonusPackets.mapIndexed { i, b ->
                mapOf("id" to b.id, "name" to b.name, "cost" to money(b.cost), "bonusCharge" to money(b.charge), "profit" to money(b.charge - b.cost),
                    "emoji" to b.emoji, "default" to (i == 0), "hot" to b.hot)
            }))
        }
        // A packet by its id, or the wallet's top-up by an amount: a packet of that cost gives its bonuses, another amount as many.
        post("api/v1/bonuses/purchase", "api/v2/bonuses/purchase", "api/bonuses/purchase") { r ->
            val amount = r.dbl("amount")
            val b = state.bonusPackets.firstOrNull { it.id == r.str("bonusPacketId") || it.cost == amount }
            if (b == null && (amount == null || amount <= 0)) return@post fail("bonusPacketId", "No such packet")
            val cost = b?.cost ?: amount!!
            val bonuses = b?.charge ?: cost
            charge(r.user, cost, r.str("cardId"), "Bonuses", "Bonuses ${b?.name ?: cost.toInt()}")?.let { return@post it }
            r.user.bonuses += bonuses
            succeeded("bonuses" to money(r.user.bonuses), "payBonuses" to money(cost), "freeBonuses" to money(bonuses - cost),
                "totalBonuses" to money(bonuses), "balance" to money(r.user.bonuses))
        }

        // ---- subscriptions and passes ---------------------------------------------------------------------
        get("api/v1/subscriptions/available", "api/v3/subscriptions/get_availables", "api/v5/subscriptions/get_availables") { r ->
            val mine = r.user.activeSubscription
            ok(mapOf("entries" to state.plans.map { p ->
                mapOf(
                    "id" to p.id, "customerSubscriptionId" to mine?.takeIf { it.plan == p }?.id, "code" to p.code,
                    "shortDescription" to p.title, "longDescription" to p.description, "pricePeriods" to listOf(pricePeriod(p, 1), pricePeriod(p, 12)),
                    "priceInfo" to "${p.monthPrice} ₽/month", "information" to emptyList<Any>(), "provider" to "altavan", "canChangePeriod" to true,
                    "paid" to (mine?.plan == p), "paidDurationPeriod" to mine?.takeIf { it.plan == p }?.let { mapOf("value" to it.months, "type" to "Months") },
                    "freezeDays" to 0, "isExternalSubscription" to false,
                )
            }, "succeeded" to true, "errors" to emptyList<Any>()))
        }
        get("api/v1/subscriptions/my", "api/v2/subscriptions/my") { r ->
            val a = r.user
            ok(mapOf("entries" to a.subscriptions.map { userSubscription(it, a) }, "succeeded" to true, "errors" to emptyList<Any>(),
                "activeSub" to a.activeSubscription?.let { userSubscription(it, a) }))
        }
        // the promotion landings: one entry per plan, its tier named by the plan's code, its title, month price and what it gives
        get("api/v2/subscriptions/promo_banners", "api/v4/subscriptions/promo_banners") { _ ->
            ok(mapOf("entries" to state.plans.map { p ->
                mapOf("name" to p.code.lowercase(), "title" to p.title,
                    "price" to money(p.monthPrice) + ("valueFormattedWithoutZero" to "${p.monthPrice.toInt()} ₽"),
                    "howItWorksInformation" to listOf(mapOf("image" to "/files/${p.id}.png", "text" to p.description)),
                    "whyIsItNeededInformation" to emptyList<Any>(), "subscriptionBoostInformation" to listOf(p.description),
                    "superBoostMarketingInformation" to emptyList<Any>(), "isExternalSubscription" to false)
            }, "succeeded" to true, "errors" to emptyList<Any>()))
        }
        post("api/v1/subscriptions/buy") { r ->
            val a = r.user
            val p = state.plans.firstOrNull { it.id == r.str("subscriptionId") } ?: return@post fail("subscriptionId", "No such subscription")
            val months = r.field("durationPeriod")?.asJsonObject?.get("value")?.asInt ?: OLD_PERIODS[r.str("period")] ?: 1
            if (a.activeSubscription != null) return@post switchToPremium(a, p, months) ?: fail("subscriptionId", "You already have a subscription")
            charge(a, p.monthPrice * months, null, "SubscriptionPlus", p.title)?.let { return@post it }
            a.subscriptions += UserSubscription(state.newId(), p, months, System.currentTimeMillis())
            succeeded()
        }
        post("api/v1/subscriptions/renew") { r ->
            val a = r.user
            val s = a.subscriptions.firstOrNull { it.id == r.str("id") } ?: return@post fail("id", "No such subscription")
            charge(a, s.plan.monthPrice * s.months, null, "SubscriptionPlus", s.plan.title)?.let { return@post it }
            s.status = "Active"
            s.endMs = GatewayState.plusMonths(maxOf(s.endMs, System.currentTimeMillis()), s.months)
            s.purchases += System.currentTimeMillis()
            succeeded()
        }
        post("api/v1/subscriptions/cancel") { r ->
            val s = r.user.subscriptions.firstOrNull { it.id == r.str("id") } ?: return@post fail("id", "No such subscription")
            s.status = "Cancelled"
            succeeded()
        }
        post("api/v1/subscriptions/change_period") { r ->
            val s = r.user.activeSubscription ?: return@post fail("id", "No active subscription")
            val months = r.field("durationPeriod")?.asJsonObject?.get("value")?.asInt ?: return@post fail("durationPeriod", "Period is required")
            val next = UserSubscription(s.id, s.plan, months, s.startMs).also { it.endMs = s.endMs }
            r.user.subscriptions[r.user.subscriptions.indexOf(s)] = next
            succeeded()
        }
        get("api/v1/dailypass/available") { r ->
            ok(mapOf("entries" to state.dailyPasses.map { dailyPass(it) }.filter { r.q("cityId").isNullOrBlank() || (it["cities"] as List<*>).contains(r.q("cityId")) },
                "succeeded" to true, "errors" to emptyList<Any>()))
        }
        get("api/v1/customerdailypass/my", "api/v1/customersoltetia/my") { r ->
            ok(mapOf("entries" to r.user.dailyPasses.filter { it.endMs > System.currentTimeMillis() }.map { b ->
                val p = state.dailyPasses.first { it.id == b.passId }
                dailyPass(p) - "id" + mapOf("solteTiaId" to p.id, "endPeriodUtc" to GatewayState.date(b.endMs))
            }, "succeeded" to true, "errors" to emptyList<Any>()))
        }
        post("api/v1/customerdailypass/buy") { r ->
            val p = state.dailyPasses.firstOrNull { it.id == r.str("solteTiaId") } ?: return@post fail("solteTiaId", "No such pass")
            val days = r.field("daysPeriod")?.asLong ?: 1L
            val price = p.prices[days] ?: return@post fail("daysPeriod", "No such period")
            charge(r.user, price, r.str("cardId"), "SolteTia", p.title)?.let { return@post it }
            val b = DailyPassBought(p.id, days, price, System.currentTimeMillis() + days * 86_400_000L)
            r.user.dailyPasses += b
            ok(mapOf("solteTiaId" to p.id, "endPeriodUtc" to GatewayState.date(b.endMs), "solteTiaPricePeriod" to mapOf("periodDays" to days, "price" to money(price)),
                "newReceiptId" to state.newId(), "succeeded" to true, "errors" to emptyList<Any>()))
        }
        get("api/v2/minutepass/availables") { _ -> ok(mapOf("entries" to state.minutePasses.map { minutePass(it) }, "succeeded" to true, "errors" to emptyList<Any>())) }
        get("api/v1/customerminutepass/my") { r ->
            val now = System.currentTimeMillis()
            val mine = r.user.minutePasses.filter { it.endMs > now && it.remaining > 0 }
            ok(mapOf("entries" to mine.map { m ->
                mapOf("id" to m.id, "minutePassId" to m.pass.id, "availableCityIds" to state.cities.map { it.id }, "endPeriodUtc" to GatewayState.date(m.endMs),
                    "isAvailableInCurrentCity" to true, "isAvailableMultipleOrder" to false, "totalMinutes" to m.pass.minutes,
                    "remainingMinutes" to m.remaining, "isFree" to m.free)
            }, "sumOfAvailableMinutes" to mine.sumOf { it.remaining }, "succeeded" to true, "errors" to emptyList<Any>()))
        }
        post("api/v1/customerminutepass/buy") { r ->
            val p = state.minutePasses.firstOrNull { it.id == r.str("MinutePassId") } ?: return@post fail("MinutePassId", "No such pass")
            charge(r.user, p.price, r.str("CardId"), "MinutePass", "${p.minutes} minutes")?.let { return@post it }
            r.user.minutePasses += MinutePassBought(state.newId(), p, System.currentTimeMillis() + p.days * 86_400_000L)
            succeeded()
        }
        addPowerbankRoutes()
        addAccountRoutes()
        // start: the season results that the deeplink's screen shows, counted from the user's closed rides.
        get("api/v1/profile/season_results") { r ->
            val rides = r.user.history
            val recordDay = rides.groupBy { it.startMs / 86_400_000L }.maxByOrNull { it.value.size }
            ok(mapOf(
                "totalRidesCount" to rides.size, "totalRidesDistanceKilometers" to (rides.sumOf { it.distanceMeters } / 1000).toInt(),
                "totalRidesDurationMinutes" to rides.sumOf { it.elapsedSeconds / 60 }, "longestRideMinutes" to (rides.maxOfOrNull { it.elapsedSeconds / 60 } ?: 0),
                "totalUniqueCitiesCount" to rides.map { state.cityAt(it.startLat, it.startLng) }.distinct().size,
                "totalFeedbacksCount" to rides.count { it.rating != null },
                "recordDayStatistics" to recordDay?.let { mapOf("recordDayTotalRidesCount" to it.value.size, "recordDayDate" to GatewayState.date(it.key * 86_400_000L)) },
            ))
        }
        addPayRoutes()
        // geofence: a vehicle that moved (GatewayState.moveVehicle) sends its ride, with the zone it is in, to the rider.
        state.rideChanged = { push(it) }
        // rides: a power bank put back in a station (GatewayState.returnPowerbank) closes its rent on the user's sockets, with the charge.
        state.powerbankReturned = { a, rent, minutes ->
            val cost = money(minutes * state.powerbankRate.perMinute * (if (a.activeSubscription?.plan?.code == "PLUS") 100 - SUBSCRIBER_POWERBANK_PERCENT else 100) / 100)
            val order = mapOf("summaryWithdrawn" to cost, "personalWithdrawnMoney" to cost, "bonusWithdrawnMoney" to money(0.0), "verifyCost" to money(0.0),
                "withdrawal" to mapOf("withdrawals" to listOf(mapOf("withdrawalType" to "min", "count" to minutes, "price" to cost))))
            val text = GatewayStubServer.gson.toJson(mapOf("method" to "activity.powerbank", "data" to pbActivity(rent) + mapOf("status" to "Closing", "order" to order)))
            a.sockets.forEach { it(text) }
        }
        addPayStandRoutes()
        addApsWithdrawalRoutes()
        addAcquiringRoutes()
        addBindingRoutes()
        addProfileGoalsMtsIdRoutes()
        addOrderDocumentRoutes()
        addMtsPayRoutes()
        addApmRoutes()
    }

    // pay: a card bound in a bank's app (SberPay: Yookassa's cardPayType sberbank) is told on the user's socket once
    // the bank has bound it ("payment.pending.result").
    private fun bankAppBinding(inv: Invoice, cardPayType: String?) = inv.also {
        val bind = inv.onPaid
        if (cardPayType == "sberbank") inv.onPaid = {
            bind?.invoke()
            val text = GatewayStubServer.gson.toJson(mapOf("method" to "payment.pending.result", "data" to mapOf("cardType" to cardPayType, "isSuccess" to true)))
            inv.account.sockets.forEach { it(text) }
        }
    }

    // pay SDK: an MTS Pay session binds a card at MTS Pay's service; it stays open until the service settles it (a
    // test, as the service would: `settleInvoice(sessionId)`); a paid one binds the card with MtsPay and tells the app on
    // its socket ("payment.mts.result").
    private fun addMtsPayRoutes() {
        get("api/v1/mtspay/session") { r ->
            val inv = Invoice(state.newId(), "MtsPay", r.user, 0, topsUp = false).also { state.invoices[it.id] = it }
            inv.onPaid = {
                val c = state.bindCard(inv.account, inv.id, "MtsPay")
                val text = GatewayStubServer.gson.toJson(mapOf("method" to "payment.mts.result", "data" to mapOf("cardNumber" to c.number, "cardType" to c.brand)))
                inv.account.sockets.forEach { it(text) }
            }
            val page = "${GatewayStubServer.baseUrl}/provider/mtspay/${inv.id}"
            ok(mapOf("sessionId" to inv.id, "successReturnUrl" to "$page/success", "failReturnUrl" to "$page/fail"))
        }
    }

    // core: the APM collector at the address the flag `apm_configuration` names (a test names the stand-in's
    // OTLP path): it takes each export of the app's trace spans and answers an empty export response.
    private fun addApmRoutes() {
        post("v1/traces", public = true) { r -> state.apmExports += r.body; GatewayResponse(200, null) }
    }

    // history: a closed ride's documents as PDF files: the trip report (`orderinfo/{id}/receipt`) and, for an
    // insured ride, the insurance policy (`api/v1/insurance/{id}`); the app streams each into a file for a PDF viewer.
    private fun addOrderDocumentRoutes() {
        fun pdf(vararg lines: String): ByteArray {
            val text = lines.withIndex().joinToString(" ") { (i, l) -> "BT /F1 12 Tf 40 ${800 - 20 * i} Td (${l.replace(Regex("[()\\\\]"), "")}) Tj ET" }
            val objects = listOf("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length ${text.length} >>\nstream\n$text\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>")
            val out = StringBuilder("%PDF-1.4\n")
            val offsets = objects.mapIndexed { i, o -> out.length.also { out.append("${i + 1} 0 obj\n$o\nendobj\n") } }
            val xref = out.length
            out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
            offsets.forEach { out.append("%010d 00000 n \n".format(it)) }
            out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
            return out.toString().toByteArray(Charsets.ISO_8859_1)
        }
        fun closedRide(r: GatewayRequest) = r.user.history.firstOrNull { it.id == r.p("orderId") }
        get("api/v1/orderinfo/{orderId}/receipt") { r ->
            val ride = closedRide(r) ?: return@get fail("orderId", "Order not found", status = 404)
            GatewayResponse(200, pdf("Trip report ${ride.id}", "Vehicle ${ride.vehicle.identifier}", "Started ${GatewayState.date(ride.startMs)}",
                "Ended ${GatewayState.date(ride.endMs)}", "Paid %.2f".format(java.util.Locale.ROOT, ride.personalWithdrawn)))
        }
        get("api/v1/insurance/{orderId}") { r ->
            val ride = closedRide(r)?.takeIf { it.withInsurance } ?: return@get fail("orderId", "The ride had no insurance", status = 404)
            GatewayResponse(200, pdf("Insurance policy INS-${ride.id.take(8)}", "Order ${ride.id}", "Vehicle ${ride.vehicle.identifier}"))
        }
    }

    // server: the rest of the gateway paths that the app's repositories call: the profile's aggregate (the flag
    // service's entity context), trip goals and the referral, the promotions' subscription banners (v3) and MTS ID.
    private fun addProfileGoalsMtsIdRoutes() {
        get("api/v1/profile/aggregated") { r ->
            val a = r.user
            ok(profile(a) + mapOf("ordersCount" to a.history.size, "cardsCount" to a.cards.size, "hasActiveRide" to (a.activeRide != null),
                "subscriptionType" to a.activeSubscription?.plan?.code, "verificationStatus" to a.verificationStatus, "mtsIdConnected" to (a.mtsIdCode != null)))
        }
        fun goal(g: GatewayState.Goal, a: Account) = mapOf("id" to g.id, "endDateTimeUtc" to GatewayState.date(state.goalEndMs(g, a)),
            "numberOfTrips" to g.trips, "amount" to g.bonus, "numberOfCompletedTrips" to minOf(state.goalTrips(g, a), g.trips),
            "minimalDepositForGoal" to money(g.minDeposit), "minimalMinutesForGoal" to g.minMinutes)
        // open: not yet paid and still in time
        get("api/v1/profile/goals/active") { r ->
            val a = r.user
            ok(mapOf("entries" to state.goals.filter { it.id !in a.goalsPaid && state.goalEndMs(it, a) > System.currentTimeMillis() }.map { goal(it, a) }))
        }
        // the goals that the order counted towards
        get("api/v1/profile/goals/my") { r ->
            val a = r.user
            val ride = a.rides.firstOrNull { it.id == r.q("orderId") } ?: return@get fail("orderId", "Order not found", status = 404)
            ok(mapOf("entries" to state.goals.filter { ride.startMs <= state.goalEndMs(it, a) }.map { goal(it, a) }))
        }
        // the user's code for friends: active in the server's cities (a blank place: the user's own)
        get("api/v1/profile/referral") { r ->
            val place = r.q("placeCode").orEmpty()
            ok(mapOf("referralCode" to r.user.id.take(8).uppercase(), "inviterBonus" to money(REFERRAL_BONUS), "discountPercentForReferral" to REFERRAL_PERCENT,
                "isActive" to (place.isEmpty() || state.cities.any { it.id == place }), "numberOfTrips" to 1))
        }
        get("api/v3/subscriptions/promo_banners") { r ->
            val a = r.user
            ok(mapOf("entries" to state.plans.map { p ->
                mapOf("subscriptionType" to p.code, "promoText" to p.description, "promoEndOrderText" to "${p.title}: ${p.description.lowercase()}",
                    "customerSubscriptionId" to a.activeSubscription?.takeIf { it.plan == p }?.id, "isExternalSubscription" to false)
            }, "succeeded" to true, "errors" to emptyList<Any>()))
        }
        // the ride end's photo screen: where the place's city has parkings, a ride ends at one of them
        get("api/v1/profile/parkingwarning") { r ->
            val city = state.cities.firstOrNull { it.id == r.q("placeCode") } ?: r.user.rides.lastOrNull()?.let { state.cityAt(it.startLat, it.startLng) }
            val count = state.parkings.count { it.cityId == city?.id }
            ok(mapOf("text" to city?.takeIf { count > 0 }?.let { "In ${it.name} a ride ends at one of the $count parkings" }))
        }
        // the older map's paths (no version segment)
        get("api/cities") { _ -> ok(mapOf("entries" to state.cities.map { city(it) }, "succeeded" to true)) }
        post("api/fcm/token") { r -> r.str("deviceToken")?.let { r.user.pushToken = it }; succeeded() }
        // a subscription's payments by the transaction ids its lastPurchases give ("<subscription id>.<purchase>")
        get("api/v1/transactions/my/paymentinfos") { r ->
            val a = r.user
            val card = a.defaultCard
            ok(mapOf("entries" to r.query.getAll("transactionsIds").orEmpty().mapNotNull { id ->
                val s = a.subscriptions.firstOrNull { it.id == id.substringBeforeLast('.') } ?: return@mapNotNull null
                val time = s.purchases.getOrNull(id.substringAfterLast('.').toIntOrNull() ?: -1) ?: return@mapNotNull null
                mapOf("id" to id, "createDateTimeUtc" to GatewayState.date(time), "amount" to money(s.plan.monthPrice * s.months),
                    "last4CardNumbers" to card?.number?.takeLast(4), "cardType" to card?.brand, "receiptId" to "receipt-$id")
            }))
        }
        // Boost: the active subscription's paid days left become free Boost days (at Boost's price); the change ends it
        fun boostOffer(a: Account): Pair<UserSubscription, Int>? {
            val cur = a.activeSubscription?.takeIf { it.plan.code != "BOOST" } ?: return null
            val boost = state.plans.first { it.code == "BOOST" }
            val daysLeft = (cur.endMs - System.currentTimeMillis()) / 86_400_000.0
            return cur to (daysLeft * cur.plan.monthPrice / boost.monthPrice).toInt()
        }
        get("api/v1/migrate_to_boost/offer_info", "api/v1/migrate_to_boost/offer_info_v2") { r ->
            val (cur, freeDays) = boostOffer(r.user) ?: return@get fail("subscription", "No subscription to change to Boost")
            val boost = state.plans.first { it.code == "BOOST" }
            fun info(id: String?, p: GatewayState.Plan, next: Long, free: Int?) = mapOf("customerSubscriptionId" to id, "code" to p.code,
                "nextPurchaseUtc" to GatewayState.date(next), "pricePeriod" to pricePeriod(p, cur.months), "freeDays" to free,
                "subscriptionBoostInformation" to listOf(p.description), "subscriptionSuperBoostInformation" to emptyList<String>())
            ok(mapOf("data" to mapOf("mtsSubscription" to info(cur.id, cur.plan, cur.endMs, null),
                "obdaTia" to info(null, boost, System.currentTimeMillis() + freeDays * 86_400_000L, freeDays)), "succeeded" to true, "errors" to emptyList<Any>()))
        }
        post("api/v1/migrate_to_boost", "api/v1/migrate_to_boost_v2") { r ->
            val a = r.user
            val (cur, freeDays) = boostOffer(a) ?: return@post fail("subscription", "No subscription to change to Boost")
            val now = System.currentTimeMillis()
            cur.status = "Cancelled"
            cur.endMs = now
            val next = UserSubscription(state.newId(), state.plans.first { it.code == "BOOST" }, cur.months, now)
            next.endMs = now + freeDays * 86_400_000L
            next.purchases.clear()
            a.subscriptions += next
            ok(mapOf("data" to mapOf("freeDays" to freeDays, "nextPurchaseUtc" to GatewayState.date(next.endMs)), "succeeded" to true, "errors" to emptyList<Any>()))
        }
        // bePaid's Stripe processing: the same bePaid page binds the card
        post("api/v1/bepaidstripe/addcard/webview") { r ->
            val inv = Invoice(state.newId(), "bepaid", r.user, 0, topsUp = false).also { state.invoices[it.id] = it }
            inv.onPaid = { state.bindCard(inv.account, inv.id, "BePaid") }
            val page = "${GatewayStubServer.baseUrl}/provider/bepaid/${inv.id}"
            ok(mapOf("confirmationUrl" to page, "successUrl" to "$page/success", "failUrl" to "$page/fail"))
        }
        // MTS ID: a phone given with MTS's authorization sends a sign-in code (as mobile/code); an authorization code links the account
        post("api/v1/mobile/mtsidauth", public = true) { r ->
            val phone = r.str("phone_number")?.takeIf { it.any(Char::isDigit) } ?: return@post fail("phone_number", "Phone number is required")
            if (r.str("authorization_code").isNullOrBlank()) return@post fail("authorization_code", "MTS ID authorization is required")
            ok(mapOf("phoneNumber" to GatewayState.normalizePhone(phone), "smsAutoCode" to state.sendCode(phone)))
        }
        post("api/v1/mobile/mtsidverification") { r ->
            r.user.mtsIdCode = r.str("authorization_code")?.takeIf { it.isNotBlank() } ?: return@post fail("authorization_code", "Authorization code is required")
            succeeded()
        }
        get("api/v1/mobile/mtsidcheck") { r -> ok(mapOf("succeeded" to (r.user.mtsIdCode != null))) }
        get("api/v1/mobile/mtsidtoken") { r ->
            val code = r.user.mtsIdCode ?: return@get fail("mtsid", "MTS ID is not connected")
            ok(mapOf("idToken" to "mtsid.${r.user.id}.$code", "accessToken" to "mtsat.${r.user.id}.$code"))
        }
    }

    // binding: Mercado Pago. Its tokenizer (v1/card_tokens, the acquiring settings' publicId as public_key) checks
    // the card that the payer entered in the app's form and issues a token for it; the gateway's mercadopago/addcard
    // binds the tokenized card for the user.
    private fun addBindingRoutes() {
        post("v1/card_tokens", public = true) { r ->
            if (r.q("public_key") != "stub-public-id") return@post fail("public_key", "Unknown public key", status = 401)
            val number = r.str("card_number").orEmpty()
            val month = r.str("expiration_month")?.toIntOrNull() ?: 0
            // The card is valid to the end of its month: the first moment of the next one.
            val endMs = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"))
                .apply { clear(); set(r.str("expiration_year")?.toIntOrNull() ?: 0, month, 1) }.timeInMillis
            if (!CardRules.isValidNumber(number) || month !in 1..12 || endMs < System.currentTimeMillis() || r.str("security_code")?.length !in 3..4)
                return@post fail("card_number", "Invalid card data")
            val holder = r.field("cardholder")?.asJsonObject?.get("name")?.takeIf { it.isJsonPrimitive }?.asString ?: "CARD HOLDER"
            val brand = CardRules.brand(number).name.lowercase().replaceFirstChar { it.uppercase() }
            val token = state.newId()
            state.cardTokens[token] = Card(state.newId(), holder, number.take(6) + "******" + number.takeLast(4), brand, endMs,
                System.currentTimeMillis(), "MercadoPago")
            GatewayResponse(201, mapOf("id" to token))
        }
        post("api/v1/mercadopago/addcard") { r ->
            val c = state.cardTokens.remove(r.str("token")) ?: return@post fail("token", "Unknown card token")
            c.isDefault = r.user.cards.none { it.isDefault }
            r.user.cards += c
            ok(mapOf("succeeded" to true))
        }
    }

    // acquiring: card binding on the acquirers' pages. Ecommpay's page is posted the payment's parameters and
    // answers its form; Yookassa's goes on to the app's return address. Each binding is an invoice that the bank settles
    // (a test, as the bank would); a paid one binds the card with that acquirer.
    private fun addAcquiringRoutes() {
        post("api/v1/ecommpay/webview") { r ->
            val inv = binding(r.user, "Ecommpay")
            val page = "${GatewayStubServer.baseUrl}/api/v1/ecommpay/page/${inv.id}"
            val payment = mapOf("payment_id" to inv.id, "customer_id" to r.user.id, "project_id" to r.str("projectId"),
                "currency" to r.str("currency"), "amount" to r.dbl("amount"))
            ok(mapOf("url" to page, "body" to GatewayStubServer.gson.toJson(payment), "successLink" to "$page/success", "errorLink" to "$page/fail"))
        }
        // Ecommpay's page: the card form of the payment posted to it.
        post("api/v1/ecommpay/page/{id}", public = true) { r ->
            val inv = state.invoices[r.p("id")]?.takeIf { it.provider == "Ecommpay" && r.str("payment_id") == it.id }
                ?: return@post fail("payment_id", "No such payment", status = 404)
            ok("<html><body><form method=\"post\" action=\"${inv.id}/card\"><input name=\"pan\"/><input name=\"expiry\"/>" +
                "<input name=\"cvv\"/><button>Bind</button></form></body></html>")
        }
        post("api/v1/yookassa/addcard/webview") { r ->
            ok(mapOf("confirmationUrl" to "${GatewayStubServer.baseUrl}/provider/yookassa/${bankAppBinding(binding(r.user, "Yookassa"), r.q("cardPayType")).id}"))
        }
    }

    private fun binding(a: Account, acquiring: String) = Invoice(state.newId(), acquiring, a, 0, topsUp = false).also { inv ->
        state.invoices[inv.id] = inv
        inv.onPaid = { state.bindCard(a, inv.id, acquiring) }
    }

    // paystands: minute packages with the VelvaZo offer (bought with a subscription at the package's ultra price) and by a
    // payment system (Pix: an invoice that the payer's bank settles, a test here; once paid the package is the user's and
    // the server tells the app on its socket, "minutepass.aps.result").
    private fun addPayStandRoutes() {
        get("api/v1/minutepass/byvelvazo/{id}") { r ->
            val p = state.minutePasses.firstOrNull { it.id == r.p("id") && it.ultraPrice != null } ?: return@get fail("minutePassId", "No offer for this package", status = 404)
            ok(mapOf("minutePassId" to p.id, "price" to money(p.price), "ultraDiscountedPrice" to money(p.ultraPrice!!), "benefit" to money(p.price - p.ultraPrice),
                "minutes" to p.minutes, "duration" to mapOf("duration" to p.days, "type" to "Days"), "title" to "${p.minutes} minutes with a subscription",
                "subtitle" to "The package for ${p.ultraPrice.toInt()} instead of ${p.price.toInt()}"))
        }
        post("api/v1/customerminutepass/buywithultradiscount") { r ->
            val p = state.minutePasses.firstOrNull { it.id == r.str("MinutePassId") && it.ultraPrice != null } ?: return@post fail("MinutePassId", "No offer for this package")
            if (r.user.activeSubscription == null) return@post fail("MinutePassId", "The offer needs a subscription")
            charge(r.user, p.ultraPrice!!, r.str("CardId"), "MinutePass", "${p.minutes} minutes")?.let { return@post it }
            r.user.minutePasses += MinutePassBought(state.newId(), p, System.currentTimeMillis() + p.days * 86_400_000L)
            succeeded()
        }
        post("api/v1/customerminutepass/buybyaps") { r ->
            val p = state.minutePasses.firstOrNull { it.id == r.str("minutePassId") } ?: return@post fail("minutePassId", "No such pass")
            val aps = r.str("type")?.takeIf { aps -> APS_BY_PREFIX.entries.firstOrNull { r.user.phone.startsWith(it.key) }?.value.orEmpty().contains(aps) }
                ?: return@post fail("type", "The payment method is not available")
            val inv = Invoice(state.newId(), aps, r.user, p.price.toInt(), topsUp = false).also { state.invoices[it.id] = it }
            inv.onPaid = {
                inv.account.minutePasses += MinutePassBought(state.newId(), p, System.currentTimeMillis() + p.days * 86_400_000L)
                val text = GatewayStubServer.gson.toJson(mapOf("method" to "minutepass.aps.result", "data" to mapOf("success" to true)))
                inv.account.sockets.forEach { it(text) }
            }
            succeeded("data" to pixPayment(inv) + mapOf("apsTransactionId" to inv.id, "hash" to inv.id, "redirectUrl" to "${GatewayStubServer.baseUrl}/provider/$aps/${inv.id}"))
        }
        // Kaspi through the payment sheet (meldetor-integration): the page of a Kaspi payment for the user's phone number
        // (without its country digit), where the payer enters the amount (a test sets it) and pays; a paid one tops the
        // wallet up and is confirmed on the user's socket, as a Kaspi top-up by Yookassa is.
        get("api/payment/redirect") { r ->
            val number = r.q("phoneNumber")?.takeIf { it.isNotEmpty() && r.user.phone.filter(Char::isDigit).drop(1) == it }
                ?: return@get fail("phoneNumber", "The phone number is not the user's")
            if (APS_BY_PREFIX.entries.firstOrNull { r.user.phone.startsWith(it.key) }?.value?.contains("kaspi") != true) return@get fail("phoneNumber", "Kaspi is not available")
            val inv = Invoice(state.newId(), "kaspi", r.user, 0).also { state.invoices[it.id] = it }
            inv.onPaid = {
                val data = mapOf("payBonuses" to money(inv.amount.toDouble()), "freeBonuses" to money(0.0), "totalBonuses" to money(inv.amount.toDouble()))
                inv.account.sockets.forEach { it(GatewayStubServer.gson.toJson(mapOf("method" to "payment.aps.success", "data" to data))) }
            }
            ok(mapOf("redirectUrl" to "${GatewayStubServer.baseUrl}/provider/kaspi/${inv.id}?phone=$number"))
        }
        // The user's Pix top-ups still open (the wallet lists them with the time left to pay), newest first.
        get("api/v1/pix/get-last-payments") { r ->
            val now = System.currentTimeMillis()
            ok(state.invoices.values.filter { it.account == r.user && it.provider == "Pix" && it.paid == null && now - it.createdMs < PIX_SECONDS * 1000L }
                .sortedByDescending { it.createdMs }.map { pixPayment(it) + ("paymentExpireTimeInSeconds" to PIX_SECONDS - ((now - it.createdMs) / 1000).toInt()) })
        }
        get("api/v1/aps/transaction/{id}/status") { r ->
            val inv = invoiceOf(r, r.p("id")) ?: return@get fail("id", "Transaction not found", status = 404)
            succeeded("data" to mapOf("model" to mapOf("status" to when (inv.paid) { null -> "Pending"; true -> "Succeed"; false -> "Failed" })))
        }
    }

    // wallet: a promo code's bonuses burn 30 days after they were given; what is left of them (the oldest spent
    // first) is told with the day it burns.
    private fun burningBonuses(a: Account): Map<String, Any?> {
        var left = a.bonuses
        val burning = a.operations.filter { it.name.startsWith("Promo code") }.sortedByDescending { it.timeMs }
            .mapNotNull { o -> minOf(o.bonuses, left).takeIf { it > 0 }?.also { left -= it }?.let { o to it } }
        return mapOf("burningBonusesAmount" to money(burning.sumOf { it.second }), "burningBonuses" to burning.map { (o, amount) ->
            mapOf("amount" to amount, "amountMoney" to money(amount), "burningDate" to GatewayState.date(o.timeMs + 30 * 86_400_000L))
        })
    }

    // wallet: bonuses given without a charge (a promo code's, a goal's) come in, the rest goes out; a top-up's details
    // (its method and amount), and one through QPay carries the Mongolian tax office's receipt (Ebarimt) as a QR code.
    private fun operationDetails(o: Operation): Map<String, Any?> = mapOf("operationCategory" to if (o.image == "Bonuses" && o.fiat == 0.0) "Debit" else "Credit") +
        if (o.name != "Top-up") emptyMap() else mapOf(
        "couldOpenWindowWithDetails" to true,
        "info" to listOf(mapOf("title" to "Method", "subtitle" to o.description), mapOf("title" to "Amount", "subtitle" to money(o.fiat)["valueFormatted"])),
        "qr" to if (o.description != "QPay") null else mapOf("title" to "Ebarimt", "code" to "ebarimt:${o.timeMs}:${o.fiat.toInt()}",
            "info" to listOf(mapOf("title" to "Amount", "description" to money(o.fiat)["valueFormatted"]))),
    )

    // pay: a Pix top-up through bePaid (aps/withdrawal): the payer's bank settles its charge (a test, as the bank
    // would); a paid one tops the wallet up and is confirmed on the user's socket with the new balance.
    private fun addApsWithdrawalRoutes() {
        post("api/v1/aps/withdrawal") { r ->
            val aps = r.str("typeAPS")?.takeIf { aps -> APS_BY_PREFIX.entries.firstOrNull { r.user.phone.startsWith(it.key) }?.value.orEmpty().contains(aps) }
                ?: return@post fail("typeAPS", "The payment method is not available")
            val inv = r.dbl("value")?.toInt()?.takeIf { it > 0 }?.let { Invoice(state.newId(), aps, r.user, it) } ?: return@post fail("value", "The amount must be positive")
            state.invoices[inv.id] = inv
            inv.onPaid = {
                val data = mapOf("payBonuses" to money(inv.amount.toDouble()), "freeBonuses" to money(0.0), "totalBonuses" to money(inv.amount.toDouble()),
                    "balance" to money(inv.account.bonuses))
                inv.account.sockets.forEach { it(GatewayStubServer.gson.toJson(mapOf("method" to "payment.aps.success", "data" to data))) }
            }
            // wallet: bePaid's CylaLio tells its charge's end as a withdrawal notification of its kind.
            if (aps == "bepaid_cylalio") inv.onPaid = { inv.account.sockets.forEach { it(GatewayStubServer.gson.toJson(
                mapOf("method" to "aps.withdraw.notification", "data" to mapOf("success" to true, "apsType" to aps)))) } }
            ok(mapOf("hash" to inv.id, "qrCode" to "${GatewayStubServer.baseUrl}/provider/$aps/${inv.id}",
                "successUrl" to "${GatewayStubServer.baseUrl}/provider/$aps/${inv.id}/success", "failUrl" to "${GatewayStubServer.baseUrl}/provider/$aps/${inv.id}/fail"))
        }
    }

    // ---- pay: top-up methods by country, QPay and Payme invoices, MTS cashback, payment reports ------------------
    private fun invoice(r: GatewayRequest, provider: String): Invoice? {
        val amount = r.dbl("amount")?.toInt()?.takeIf { it > 0 } ?: return null
        return Invoice(state.newId(), provider, r.user, amount).also { state.invoices[it.id] = it }
    }

    /** The user's own invoice, or null. */
    private fun invoiceOf(r: GatewayRequest, id: String?) = state.invoices[id]?.takeIf { it.account == r.user }

    private fun pixPayment(inv: Invoice) = mapOf(
        "paymentInternalId" to inv.id, "pixLink" to "${GatewayStubServer.baseUrl}/provider/pix/${inv.id}", "amount" to inv.amount,
        // paystands: a package's Pix charge reads Fulfilled once its link is issued (at once); the socket tells the purchase.
        "paymentStatus" to when (inv.paid) { null -> if (inv.topsUp) "Created" else "Fulfilled"; true -> "Fulfilled"; false -> "Failed" },
        "paymentExpireTimeInSeconds" to PIX_SECONDS, "paymentLiveTimeInSeconds" to PIX_SECONDS,
    )

    private fun addPayRoutes() {
        // The top-up and recurring methods of the user's country, told by the phone's prefix.
        get("api/v2/places/payment_options") { r ->
            val aps = APS_BY_PREFIX.entries.firstOrNull { r.user.phone.startsWith(it.key) }?.value.orEmpty()
            ok(mapOf("availableLinkCard" to true, "disableHold" to false, "enableBankCardVerification" to state.bankCardVerification, "enableExpiredCard" to false,
                "recurringAps" to aps.filter { it != "mtsCashback" }, "replenishmentAps" to aps, "minutePassAps" to aps.filter { it != "mtsCashback" }))
        }
        post("api/v1/qpay/links") { r ->
            val inv = invoice(r, "QPay") ?: return@post fail("amount", "The amount must be positive")
            val link = "${GatewayStubServer.baseUrl}/provider/qpay/${inv.id}"
            ok(mapOf("internalId" to inv.id, "shortUrl" to link, "comment" to "Top-up ${inv.amount}",
                "urls" to listOf(mapOf("name" to "qpay", "description" to "QPay wallet", "logo" to null, "link" to link))))
        }
        get("api/v1/qpay/check-status/{id}") { r ->
            val inv = invoiceOf(r, r.p("id"))
            ok(mapOf("invoiceId" to r.p("id"), "status" to when (inv?.paid) { null -> if (inv == null) "InvoiceNotFound" else "Created"; true -> "Fulfilled"; false -> "Failed" }))
        }
        post("api/v1/payme/create-payment-url") { r ->
            val inv = invoice(r, "Payme") ?: return@post fail("amount", "The amount must be positive")
            ok(mapOf("paymentUrl" to "${GatewayStubServer.baseUrl}/provider/payme/${inv.id}", "orderId" to inv.id))
        }
        post("api/v1/payme/check-payment") { r ->
            val inv = invoiceOf(r, r.str("orderId")) ?: return@post fail("orderId", "Invoice not found", status = 404)
            ok(mapOf("status" to when (inv.paid) { null -> "Created"; true -> "Paid"; false -> "Error" }))
        }
        get("api/payment/cashback-balance") { r -> ok(mapOf("cashbackValue" to r.user.mtsCashback)) }
        post("api/payment/cashback-pay") { r ->
            ok(mapOf("status" to if (state.payFromCashback(r.user, r.dbl("amount") ?: 0.0)) "Success" else "Failed"))
        }
        post("api/v1/payment/report") { r -> r.user.paymentReports += r.body.take(2048); ok(null) }
        // pay: SBP and Kaspi top-ups through Yookassa: the bank's page settles the invoice (a test, as the bank
        // would), and a paid one is confirmed to the app on the user's socket ("payment.aps.success").
        post("api/v1/yookassa/topup_by_aps") { r ->
            val aps = r.str("typeAps")?.takeIf { aps -> APS_BY_PREFIX.entries.firstOrNull { r.user.phone.startsWith(it.key) }?.value.orEmpty().contains(aps) }
                ?: return@post fail("typeAps", "The payment method is not available")
            val inv = r.dbl("value")?.toInt()?.takeIf { it > 0 }?.let { Invoice(state.newId(), aps, r.user, it) } ?: return@post fail("value", "The amount must be positive")
            state.invoices[inv.id] = inv
            inv.onPaid = {
                val data = mapOf("payBonuses" to money(inv.amount.toDouble()), "freeBonuses" to money(0.0), "totalBonuses" to money(inv.amount.toDouble()))
                val text = GatewayStubServer.gson.toJson(mapOf("method" to "payment.aps.success", "data" to data))
                inv.account.sockets.forEach { it(text) }
            }
            ok(mapOf("confirmationUrl" to "${GatewayStubServer.baseUrl}/provider/$aps/${inv.id}"))
        }
        // pay: a card bound on bePaid's page: the payer enters the card there and the bank binds it (a test settles
        // the binding's invoice, as the bank would); the page then goes on to successUrl.
        post("api/v1/bepaid/addcard/webview") { r ->
            val inv = Invoice(state.newId(), "bepaid", r.user, 0, topsUp = false).also { state.invoices[it.id] = it }
            inv.onPaid = { state.bindCard(inv.account, inv.id, "BePaid") }
            val page = "${GatewayStubServer.baseUrl}/provider/bepaid/${inv.id}"
            ok(mapOf("confirmationUrl" to page, "successUrl" to "$page/success", "failUrl" to "$page/fail"))
        }
        // pay: Pix payments: a Pix invoice that the payer's bank settles (a test, as the bank would); the app polls it.
        post("api/v1/pix/create") { r ->
            val inv = invoice(r, "Pix") ?: return@post fail("amount", "The amount must be positive")
            ok(pixPayment(inv))
        }
        get("api/v1/pix/check-status/{id}") { r ->
            ok(invoiceOf(r, r.p("id"))?.let { pixPayment(it) } ?: mapOf("paymentInternalId" to r.p("id"), "paymentStatus" to "PaymentNotFound"))
        }
    }

    private fun addAccountRoutes() {
        get("api/v2/insurance/by_order/{orderId}") { r ->
            val ride = r.user.rides.firstOrNull { it.id == r.p("orderId") } ?: return@get fail("orderId", "Order not found", status = 404)
            if (!ride.withInsurance) return@get fail("orderId", "The ride had no insurance", status = 404)
            ok(mapOf("succeeded" to true, "insuranceProviderCode" to "Renaissance", "insuranceNum" to "INS-${ride.id.take(8)}"))
        }
        get("api/v1/orders/aggregation") { r -> ok(mapOf("hadAnyOrders" to r.user.history.isNotEmpty())) }
        get("api/v1/freeze/can_freeze/{id}") { r ->
            val sub = r.user.subscriptions.firstOrNull { it.id == r.p("id") }
            ok(mapOf("canFreeze" to (sub != null && sub.status == "Active" && sub.frozenUntilMs == null)))
        }
        post("api/v1/freeze/apply_offer/{token}") { r ->
            val sub = r.user.activeSubscription?.takeIf { it.frozenUntilMs == null } ?: return@post fail("token", "No subscription to freeze")
            sub.frozenUntilMs = System.currentTimeMillis() + FREEZE_DAYS * 86_400_000L
            sub.endMs += FREEZE_DAYS * 86_400_000L
            ok(mapOf("canFreeze" to false))
        }
        post("api/v1/unfreeze/{id}") { r ->
            val sub = r.user.subscriptions.firstOrNull { it.id == r.p("id") && it.frozenUntilMs != null } ?: return@post fail("id", "The subscription is not frozen")
            sub.endMs -= maxOf(0L, sub.frozenUntilMs!! - System.currentTimeMillis())
            sub.frozenUntilMs = null
            ok(mapOf("canFreeze" to true))
        }
        get("api/v1/unsubscribing_reasons") { _ -> ok(mapOf("reasons" to CANCEL_REASONS.map { (code, text) -> mapOf("code" to code, "text" to text) })) }
        post("api/v1/verification/sessions") { r ->
            val id = state.newId()
            r.user.verificationSessions[id] = r.str("providerType") ?: "default"
            r.user.verificationStatus = "Pending"
            ok(mapOf("data" to mapOf("sessionId" to id, "sessionData" to mapOf("authorizationUrl" to "${GatewayStubServer.baseUrl}/verification/$id"))))
        }
        post("api/v1/verification/sessions/{id}/complete") { r ->
            val a = r.user
            if (a.verificationSessions.remove(r.p("id")) == null) return@post fail("sessionId", "No such session", status = 404)
            a.verificationStatus = if (r.str("authorizationCode").isNullOrEmpty()) "NotVerified" else "Verified"
            ok(mapOf("data" to mapOf("newStatus" to mapOf("status" to a.verificationStatus,
                "restrictionReason" to if (a.verificationStatus == "Verified") "None" else a.verificationStatus))))
        }
        post("api/v2/verification/get-status") { r ->
            val a = r.user
            ok(mapOf("data" to mapOf(
                "isVerificationRequired" to (a.verificationRequiredBy != null),
                "providerType" to (a.verificationRequiredBy ?: a.verificationSessions.values.lastOrNull()), "status" to a.verificationStatus,
                "tripsInfo" to mapOf("totalLimit" to 0, "usedTrips" to a.history.size, "remainingTrips" to 0),
            )))
        }
        post("api/v1/mobile/pridavia") { r -> ok(mapOf("status" to if (r.user.verificationStatus == "Pending") "Syncing" else "OK")) }
        // The MAX identity check: a verification through MAX starts for the account (the app then offers to open MAX).
        post("api/v1/verification/max") { r ->
            r.user.verificationSessions[state.newId()] = "max"
            r.user.verificationStatus = "Pending"
            GatewayResponse(200, null)
        }
        // The KZ biometric check: an IIN of 12 digits and a phone get an SMS code, which confirm checks.
        post("api/v1/biometric-kz/initiate") { r ->
            val iin = r.str("iin").orEmpty()
            val phone = r.str("phoneNumber").orEmpty()
            if (iin.length != 12 || !iin.all { it.isDigit() }) return@post fail("iin", "The IIN must have 12 digits")
            if (phone.isBlank()) return@post fail("phoneNumber", "The phone number is empty")
            state.sendCode(phone)
            r.user.biometricKz = iin to phone
            GatewayResponse(200, null)
        }
        post("api/v1/biometric-kz/confirm") { r ->
            val (_, phone) = r.user.biometricKz ?: return@post fail("otp", "No code was requested")
            if (r.str("otp") != state.codes[GatewayState.normalizePhone(phone)]) return@post fail("otp", "Wrong code")
            r.user.biometricKz = null
            r.user.verificationSessions[state.newId()] = "BiometricKz"
            r.user.verificationStatus = "Verified"
            GatewayResponse(200, null)
        }
        // the city around the device's point (lat, lng); a point far from every city is a place the service has not
        // (its own code, no city); without a point, the city of the last ride
        get("api/v1/location/geolocation") { r ->
            val lat = r.q("lat")?.toDoubleOrNull()
            val lng = r.q("lng")?.toDoubleOrNull()
            if (lat != null && lng != null && state.cities.none { GatewayState.distance(lat, lng, it.lat, it.lng) <= CITY_RADIUS }) {
                return@get ok(mapOf("countryCode" to "RU", "cityName" to null, "cityNameEng" to null,
                    "placeCode" to java.util.UUID.nameUUIDFromBytes("%.1f,%.1f".format(java.util.Locale.ROOT, lat, lng).toByteArray()).toString()))
            }
            val lastRide = r.user.rides.lastOrNull()
            val c = if (lat != null && lng != null) state.cityAt(lat, lng) else if (lastRide != null) state.cityAt(lastRide.startLat, lastRide.startLng) else state.cities.first()
            ok(mapOf("countryCode" to "RU", "cityName" to c.name, "cityNameEng" to c.name, "placeCode" to c.id))
        }
        get("api/v1/vehiclefeedback/options") { r ->
            val kind = r.q("vehicleType") ?: "Scooter"
            ok(FEEDBACK_RATINGS.map { rating ->
                mapOf("vehicleOverallRating" to mapOf("key" to "VEHICLE_FEEDBACK_RATING.$rating", "value" to rating.lowercase()),
                    "availableOptions" to FEEDBACK_OPTIONS.getValue(rating).map { mapOf("key" to "$kind.$it".uppercase(), "value" to it) })
            })
        }
        post("api/v1/vehiclefeedback") { r ->
            val ride = r.user.rides.firstOrNull { it.id == r.str("orderId") } ?: return@post fail("orderId", "Order not found", status = 404)
            ride.vehicleFeedback = r.body.take(1024)
            succeeded()
        }
        get("api/v1/places/my") { _ ->
            ok(mapOf("enableBankCardVerification" to state.bankCardVerification, "enableExpiredCard" to false, "currencySymbol" to "₽",
                "minimalDepositBonuses" to money(100.0), "maximumDepositBonuses" to money(15_000.0), "culture" to "ru-RU",
                "pixCustomerClarificationRequired" to false))
        }
    }

    private fun station(st: Station) = mapOf(
        "stationId" to st.id, "stationShortCode" to st.shortCode, "working" to true, "providerApiName" to "altavan",
        "emptySlotsCount" to st.slots - st.devices.size, "availableDevicesCount" to st.devices.size,
        "location" to latLng(st.lat, st.lng), "modelId" to POWERBANK_MODEL, "hasOffer" to (st.offer != null),
    )

    private fun pbActivity(rent: PowerbankRent) = mapOf(
        "id" to rent.id, "activityId" to rent.id, "powerBankIdentifier" to rent.powerbank, "startStationIdentifier" to rent.station.shortCode,
        "status" to "Ordered", "modelId" to POWERBANK_MODEL, "orderingStartDateTimeUtc" to GatewayState.date(rent.startMs),
        "orderingStartDateTime" to GatewayState.date(rent.startMs), "bonusWithdrawnMoney" to money(0.0),
        "rate" to mapOf("verifyCost" to money(0.0), "items" to listOf(mapOf("debit" to money(state.powerbankRate.perMinute), "name" to "min"))),
    )

    // pbhours: a station's week of opening hours, and whether it is open now (times are the stations' local time).
    private fun schedule(st: Station, now: java.time.LocalDateTime) = java.time.DayOfWeek.values().map { day ->
        mapOf("dayName" to day.getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.US), "workTime" to st.hours[day], "breakTime" to null,
            "isCurrentDay" to (day == now.dayOfWeek), "isFullDay" to (st.hours[day] == FULL_DAY))
    }

    /** The time the station closes today ("24:00" round the clock), or null while it is closed. */
    private fun openUntil(st: Station, now: java.time.LocalDateTime): String? {
        val (from, to) = st.hours[now.dayOfWeek]?.split("-") ?: return null
        val time = "%02d:%02d".format(now.hour, now.minute)
        return to.takeIf { time >= from && time < to }
    }

    private fun scheduleStatus(st: Station, now: java.time.LocalDateTime): Map<String, Any> {
        val until = openUntil(st, now)
        val time = "%02d:%02d".format(now.hour, now.minute)
        // The next opening: later today, or on the next day with hours.
        val next = (0..7).map { now.toLocalDate().plusDays(it.toLong()) }
            .firstOrNull { d -> st.hours[d.dayOfWeek]?.let { d != now.toLocalDate() || time < it.substringBefore("-") } == true }?.dayOfWeek
        val description = when {
            until == "24:00" && st.hours[now.dayOfWeek] == FULL_DAY -> "Open 24 hours"
            until != null -> "Open until $until"
            next == null -> "Closed"
            next == now.dayOfWeek && time < st.hours[next]!! -> "Closed until ${st.hours[next]!!.substringBefore("-")}"
            else -> "Closed until ${next.getDisplayName(java.time.format.TextStyle.SHORT, java.util.Locale.US)} ${st.hours[next]!!.substringBefore("-")}"
        }
        return mapOf("description" to description, "alarm" to (until == null))
    }

    private fun stationOf(key: String?) = state.stations.firstOrNull { it.id == key || it.shortCode.equals(key, ignoreCase = true) }

    private fun addPowerbankRoutes() {
        get("api/powerbank/v1/stations") { r ->
            val lat = r.q("latitude")?.toDoubleOrNull() ?: 0.0
            val lng = r.q("longitude")?.toDoubleOrNull() ?: 0.0
            val radius = r.q("radiusbymeters")?.toDoubleOrNull() ?: 1000.0
            ok(mapOf("stations" to state.stations.filter { GatewayState.distance(lat, lng, it.lat, it.lng) <= radius }.map { station(it) }))
        }
        get("api/powerbank/v1/nearest") { r ->
            val lat = r.q("latitude")?.toDoubleOrNull() ?: 0.0
            val lng = r.q("longitude")?.toDoubleOrNull() ?: 0.0
            val radius = r.q("radiusbymeters")?.toDoubleOrNull() ?: 1000.0
            ok(mapOf("station" to state.stations.filter { it.devices.isNotEmpty() }.minByOrNull { GatewayState.distance(lat, lng, it.lat, it.lng) }
                ?.takeIf { GatewayState.distance(lat, lng, it.lat, it.lng) <= radius }?.let { station(it) }))
        }
        get("api/powerbank/v1/station") { r ->
            val st = stationOf(r.q("identifier")) ?: return@get fail("identifier", "Station not found", status = 404)
            val rate = state.powerbankRate
            val now = java.time.LocalDateTime.now(STATION_ZONE)
            ok(mapOf("data" to mapOf(
                "shortCode" to st.shortCode, "address" to st.address, "name" to st.name, "emptySlotsCount" to st.slots - st.devices.size,
                "availableDevicesCount" to st.devices.size, "photos" to emptyList<String>(), "modelId" to POWERBANK_MODEL, "working" to true,
                "isOnline" to true, "location" to latLng(st.lat, st.lng), "externalOffer" to st.offer, "schedule" to schedule(st, now), "scheduleStatus" to scheduleStatus(st, now),
                "warningStatus" to (if (openUntil(st, now) == null) mapOf("type" to "Closed", "description" to "Closed now")
                    else if (st.devices.isEmpty()) mapOf("type" to "NoPowerbanks", "description" to "No power banks") else null),
                "rates" to listOf(mapOf("id" to rate.id, "verifyCost" to money(0.0), "debit" to money(rate.perMinute), "periodMinute" to 1,
                    "items" to listOf(mapOf("debit" to money(rate.perMinute), "name" to "min", "isRepeat" to true, "isActive" to true,
                        "discountSubscriptionPercent" to SUBSCRIBER_POWERBANK_PERCENT)))),
            )))
        }
        get("api/powerbank/v1/models") { _ ->
            ok(mapOf("models" to listOf(mapOf("id" to POWERBANK_MODEL, "name" to "Power bank", "displayName" to "Power bank", "imgUrl" to "$imageBase/$POWERBANK_MODEL.png",
                "brand" to mapOf("name" to "altavan", "displayName" to "Altavan", "color" to "#FF5A00")))))
        }
        get("api/powerbank/v1/activity") { r -> ok(mapOf("activities" to r.user.powerbanks.map { pbActivity(it) })) }
        post("api/powerbank/v1/order/make") { r ->
            val a = r.user
            val st = stationOf(r.str("Identifier")) ?: return@post rideError("Identifier", "Station not found", "ScooterNotFound")
            val device = st.devices.firstOrNull() ?: return@post rideError("Identifier", "No power banks in the station", "ActionNotAvailable")
            if (a.defaultCard == null) return@post rideError("Identifier", "Add a card first", "ErrorInvalidCard")
            st.devices -= device
            val rent = PowerbankRent(state.nextOrderId(), device, st, System.currentTimeMillis())
            a.powerbanks += rent
            val text = GatewayStubServer.gson.toJson(mapOf("method" to "activity.powerbank", "data" to pbActivity(rent)))
            a.sockets.forEach { it(text) }
            ok(mapOf("activity" to mapOf("id" to rent.id), "succeeded" to true))
        }

        // ---- promo (wallet and promotions part): the discount promo codes the user applied ---------------
        get("api/v1/profile/promocodes") { r ->
            ok(mapOf("isAvailable" to true, "entries" to r.user.discountPromos.keys.mapNotNull { state.discountPromos[it] }.map { discountPromo(it, r.user) },
                "succeeded" to true, "errors" to emptyList<Any>()))
        }
        // the landing of a placement (EvsaNix div markup: the card and its templates); none there gives no markup
        post("api/v1/evsanix/getMarkup") { r ->
            val landing = state.landings[r.str("placementId")]
            ok(mapOf("markup" to landing?.let { mapOf("templates" to emptyMap<String, Any>(), "card" to it.first) }, "canSkip" to landing?.second))
        }

        // ---- older news: the feed the profile's rssUrl names, the important news for a place and for the menu ----
        get("api/news/rss", public = true) { ok(newsFeed()) }
        get("api/news/important", public = true) { ok(importantNews(null)) }
        post("api/news/menu", public = true) { ok(importantNews("Menu")) }

        // ---- the user's support requests (appeals), opened by problem reports ---------
        get("api/v1/userhandling") { r -> ok(r.user.appeals.map { appealEntry(it) }) }
        get("api/v1/userhandling/{number}") { r ->
            val appeal = r.user.appeals.firstOrNull { it.number.toString() == r.p("number") } ?: return@get fail("number", "Request not found", status = 404)
            ok(appealEntry(appeal) + mapOf("photos" to emptyList<String>(), "audioComment" to null, "posts" to appeal.posts.map {
                mapOf("createDateTimeUtc" to GatewayState.date(it.createdMs), "comment" to it.comment, "operatorName" to it.operatorName,
                    "photos" to List(it.photos) { i -> "post-photo-$i" })
            }))
        }
        // a reply to a request waiting on the user (Enquiry) puts it back for review; a closed one takes none
        post("api/v1/userhandling/{number}/comment") { r ->
            val appeal = r.user.appeals.firstOrNull { it.number.toString() == r.p("number") } ?: return@post fail("number", "Request not found", status = 404)
            if (appeal.state == "Closed") return@post ok(false)
            appeal.posts += Appeal.Post(r.str("comment").orEmpty(), null, r.field("photos")?.takeIf { it.isJsonArray }?.asJsonArray?.size() ?: 0)
            if (appeal.state == "Enquiry") appeal.state = "Review"
            ok(true)
        }
        post("api/v1/userhandling/{number}/close") { r ->
            val appeal = r.user.appeals.firstOrNull { it.number.toString() == r.p("number") } ?: return@post fail("number", "Request not found", status = 404)
            appeal.state = "Closed"
            ok(true)
        }
        // ---- a closed ride's payment (the survey's costs; the receipts' ids and addresses) ----
        get("api/v1/paymentinfo/{orderId}/info", "api/v1/orderinfo/{orderId}/info") { r ->
            val ride = r.user.rides.firstOrNull { it.id == r.p("orderId") } ?: return@get fail("orderId", "Order not found", status = 404)
            ok(mapOf("orderId" to ride.id, "accountId" to ride.account.id, "transportIdentifier" to ride.vehicle.identifier,
                "bonusWithdrawn" to money(ride.bonusWithdrawn), "personalWithdrawn" to money(ride.personalWithdrawn),
                "summaryWithdrawn" to money(ride.mtsCashbackWithdrawn + ride.bonusWithdrawn + ride.personalWithdrawn),
                "mtsCashbackWithdrawn" to ride.mtsCashbackWithdrawn.takeIf { it > 0 }?.let { money(it) },
                // a subscriber's free activation, under the plan's name
                "activation" to ride.planCode?.let { money(0.0) }, "subscription" to ride.planCode?.let { mapOf("name" to it.lowercase()) }, "newReceiptIds" to listOf("receipt-${ride.id}"),
                "receipts" to listOf("${GatewayStubServer.baseUrl}/api/v1/orderinfo/${ride.id}/receipt"), "succeeded" to true))
        }
        // ---- menu plate, promo presets, super boosts, partner subscriptions, log uploads ----
        get("api/v1/profile/customInfoBar") { r ->
            ok((state.infoBars.firstOrNull { it["type"] == r.q("type") } ?: return@get notFound("customInfoBar")) - "type")
        }
        get("api/v1/advertising/preset") { r ->
            val preset = state.adPresets.firstOrNull { it["type"] == r.q("type") && it["idPreset"] == r.q("idPreset") } ?: return@get notFound("preset")
            ok(preset - "type" - "idPreset")
        }
        // An active Boost subscription unlocks SUPER_BOOST_TRIPS trips till its end; each ride closed since it began uses one
        get("api/v1/subscriptions/super_boosts") { r ->
            val boost = state.plans.first { it.code == "BOOST" }
            val sub = r.user.activeSubscription?.takeIf { it.plan === boost }
            val used = sub?.let { s -> r.user.rides.count { it.status == "Closed" && it.startMs >= s.startMs } } ?: 0
            ok(mapOf("remainingTrips" to (if (sub == null) 0 else maxOf(0, SUPER_BOOST_TRIPS - used)), "totalTrips" to SUPER_BOOST_TRIPS,
                "actionDate" to GatewayState.date(sub?.endMs), "marketingInformation" to listOf(mapOf("image" to null, "text" to boost.description)),
                "status" to (if (sub == null) "Locked" else "UnlockedWithProlongation"), "succeeded" to true, "errors" to emptyList<Any>()))
        }
        get("api/v2/lorsadex") { _ -> ok(mapOf("data" to state.partnerSubscriptions.map { partner(it) + ("code" to it.code) }, "succeeded" to true)) }
        get("api/v2/customerLorsadex/my") { r ->
            ok(mapOf("data" to r.user.partnerSubscriptions.map { (p, endMs) ->
                partner(p) + mapOf("id" to "${p.id}-${r.user.id}", "belverexId" to p.id, "endPeriodUtc" to GatewayState.date(endMs),
                    "status" to if (endMs > System.currentTimeMillis()) "Active" else "Expired", "pricePeriod" to "%.2f".format(java.util.Locale.US, p.price))
            }, "succeeded" to true))
        }
        // The older app's Ninebot lock (BikesharingNinebotService under ninebot_url): the key for the CPU id the scooter
        // reported, and the lock state the app reports; the scooter reports every syncPeriodActiveSec seconds.
        post("api/ninebot/hash") { r ->
            val v = vehicleOf(r) ?: return@post fail("identifier", "Transport not found", "ScooterNotFound", 404)
            val cpuId = r.dbl("id")?.toInt() ?: return@post fail("id", "No CPU id")
            val key = ((cpuId * 31 + v.identifier.hashCode()) and 0xFFFF).coerceAtLeast(0x100)
            state.ninebotKeys[v.identifier] = key
            ok(mapOf("mac" to v.identifier.hashCode().toString(16).padStart(12, '0').takeLast(12).chunked(2).joinToString(":"), "token" to key.toString()))
        }
        post("api/ninebot/status") { r ->
            val v = vehicleOf(r) ?: return@post fail("identifier", "Transport not found", "ScooterNotFound", 404)
            state.ninebotLockClosed[v.identifier] = r.bool("lockStatus")
            ok(mapOf("syncPeriodActiveSec" to 10))
        }
        for (kind in LOG_KINDS) post(kind, public = true) { r -> state.logUploads += kind to r.body; ok(true) }
        // core_logger posts each entry (and the resender its batches) to the log host's root, which GatewaySetting rebases here.
        post("", public = true) { r -> state.logUploads += "entry" to r.body; ok(true) }
        // ---- the in-app chat's page address ----
        get("api/v1/profile/chat") { _ -> ok(mapOf("url" to state.chatUrl)) }
    }

    private fun partner(p: GatewayState.PartnerSubscription) = mapOf("id" to p.id, "name" to p.name, "country" to p.country, "brand" to p.brand,
        "provider" to p.provider, "informationUI" to mapOf("belverexName" to p.name))

    private fun appealEntry(a: Appeal) = mapOf(
        "requestNumber" to a.number, "requestNumberFormat" to "№${a.number}", "createDateTimeUtc" to GatewayState.date(a.createdMs),
        "state" to a.state, "reasonDescriptions" to a.reasons, "comment" to a.comment,
    )

    /** A discount promo as the user holds it (valid for its days from when it was applied); no trip of it is used yet. */
    private fun discountPromo(d: GatewayState.DiscountPromo, a: Account) = mapOf(
        "id" to d.code.lowercase(), "promoCode" to d.code, "discountPercentage" to d.percent, "numberOfTrips" to d.trips, "unusedTrips" to d.trips,
        "maxDiscountPerTrip" to money(d.perTrip), "maxDiscountPerPromo" to money(d.perTrip * d.trips), "unusedAmount" to money(d.perTrip * d.trips),
        "validTill" to GatewayState.date(a.discountPromos.getOrPut(d.code) { System.currentTimeMillis() + d.days * 86_400_000L }),
        "inUse" to false, "isAboutToBurn" to false, "promoApplicationTypes" to d.types,
    )

    companion object {
        const val BOOKINGS_PER_DAY = 3
        const val SUPER_BOOST_TRIPS = 10
        val LOG_KINDS = listOf("network", "event")
        const val BOOKING_MINUTES = 10
        const val CANCEL_SECONDS = 60
        const val MAX_START_DISTANCE = 300.0
        const val PROMO_BONUS = 100.0
        const val REFERRAL_BONUS = 200.0
        const val REFERRAL_PERCENT = 20
        /** How far from a city's centre (m) its service reaches. */
        const val CITY_RADIUS = 50_000.0
        const val POWERBANK_MODEL = "m-powerbank"
        /** How much (%) a Plus subscriber saves on a power bank rent. */
        const val SUBSCRIBER_POWERBANK_PERCENT = 50
        const val FULL_DAY = "00:00-24:00"
        val STATION_ZONE: java.time.ZoneId = java.time.ZoneId.of("Europe/Moscow")
        const val FREEZE_DAYS = 30
        /** plus: the older Plus screens name a subscription's period by these names. */
        val OLD_PERIODS = mapOf("Month" to 1, "TheeMonth" to 3, "HalfYear" to 6, "Year" to 12)
        const val PIX_SECONDS = 300
        val FEEDBACK_RATINGS = listOf("BAD", "NORMAL", "GOOD")
        val FEEDBACK_OPTIONS = mapOf(
            "BAD" to listOf("brakes", "battery", "dirty"), "NORMAL" to listOf("battery", "comfort"), "GOOD" to listOf("fast", "clean"),
        )
        val CANCEL_REASONS = listOf("expensive" to "Too expensive", "rarely" to "I ride rarely", "other" to "Other")
        val PROBLEMS = listOf("Brakes", "Throttle", "Battery", "Lock", "Other")
        /** Phone prefix to the country's top-up methods (longest prefix first: Kazakhstan's +77 before Russia's +7). */
        val APS_BY_PREFIX = linkedMapOf(
            "+998" to listOf("payme"), "+976" to listOf("qpay"), "+55" to listOf("pix", "bepaid_pix"), "+77" to listOf("kaspi"),
            "+7" to listOf("sbp", "sberbank", "mtsCashback"),
            "+375" to listOf("bepaid_cylalio"),
        )
        val ACQUIRINGS = listOf("CloudPayments", "Ecommpay", "Yookassa", "BePaid", "MtsPay", "MercadoPago")
    }
}
