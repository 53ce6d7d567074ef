// Stand-in for the state held by the app's backend (the gateway "gatewayclient", its identity service and the
// Flagr flag service): accounts, tokens, vehicles, rides, cards, subscriptions and passes. Seed data is a few
// cities, zones around them, a parking and a handful of vehicles; everything else comes from requests.
package ru.altavan.stubserver

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.atan2
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

class City(val id: String, val name: String, val lat: Double, val lng: Double)

/** [restrictionDelayMinutes]: a RESTRICTED zone's minutes before its restrictions reach a ride that entered it. */
class Zone(val id: String, val cityId: String, val type: String, val name: String, val polygon: List<Pair<Double, Double>>, val restrictionDelayMinutes: Int? = null) {
    val centerLat get() = polygon.map { it.first }.average()
    val centerLng get() = polygon.map { it.second }.average()

    /** Ray casting over the polygon's (lat, lng) points. */
    fun contains(lat: Double, lng: Double): Boolean {
        var inside = false
        var j = polygon.size - 1
        for (i in polygon.indices) {
            val (yi, xi) = polygon[i]
            val (yj, xj) = polygon[j]
            if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) inside = !inside
            j = i
        }
        return inside
    }
}

class Model(val id: String, val name: String, val kind: String)

class Vehicle(val identifier: String, val model: Model, var lat: Double, var lng: Double, var battery: Double) {
    var parkingId: String? = null
    /** Phone of the account that holds it (booking or ride), null when free. */
    var heldBy: String? = null
    val isBike get() = model.kind == "Bike"
    val remainKm get() = battery * (if (isBike) 0.6 else 0.4)
}

class Parking(val id: String, val cityId: String, val address: String, val lat: Double, val lng: Double, val radius: Long) {
    /** The parking's photo addresses (`parkings/{id}` `imageUrls`): none unless a test adds them. */
    val photos = mutableListOf<String>()
}

class Rate(val id: String, val name: String, val activation: Double, val perMinute: Double)

class Ride(
    val id: String,
    val account: Account,
    val vehicle: Vehicle,
    var status: String,
    val createdMs: Long,
    val startLat: Double,
    val startLng: Double,
    val withInsurance: Boolean,
    val rate: Rate,
) {
    var startMs: Long = createdMs
    var bookedUntilMs: Long = 0
    var endMs: Long? = null
    var endLat: Double? = null
    var endLng: Double? = null
    var waitingSeconds: Long = 0
    var waitingSinceMs: Long? = null
    var bonusWithdrawn = 0.0
    var personalWithdrawn = 0.0
    /** The rider asked at the start to pay from the MTS cashback (`tryingToWithdrawMtsCashback`); what it paid at the end. */
    var tryingToWithdrawMtsCashback = false
    var mtsCashbackWithdrawn = 0.0
    var minutesFromPasses = 0
    var rating: Int? = null
    var vehicleFeedback: String? = null
    var ratingCauses: List<String> = emptyList()
    val photos = mutableListOf<String>()
    /** Closed within the server's rate-free period (`GatewayState.rateFreeSeconds`): the ride cost nothing. */
    var closedWithinRateFreePeriod = false
    /** The code of the subscription plan that the ride was charged under, if any. */
    var planCode: String? = null

    val elapsedSeconds get() = ((endMs ?: System.currentTimeMillis()) - startMs) / 1000
    val distanceMeters get() = if (endLat == null) 0.0 else GatewayState.distance(startLat, startLng, endLat!!, endLng!!)
}

class Station(val id: String, val shortCode: String, val name: String, val address: String, val lat: Double, val lng: Double, val slots: Int) {
    /** Power bank identifiers standing in the station. */
    val devices = mutableListOf<String>()
    /** Opening hours a day as "HH:mm-HH:mm" ("00:00-24:00" round the clock); a day left out is closed. */
    var hours: Map<java.time.DayOfWeek, String> = java.time.DayOfWeek.values().associateWith { "00:00-24:00" }
    /** A partner's offer shown on the station (title, mainTitle, description, code, erid), or none. */
    var offer: Map<String, String>? = null
}

class PowerbankRent(val id: String, val powerbank: String, val station: Station, val startMs: Long)

class Card(val id: String, val holder: String, val number: String, val brand: String, val expMs: Long, val registeredMs: Long, val acquiring: String = "CloudPayments") {
    var isDefault = false
}

class Operation(val image: String, val name: String, val description: String, val fiat: Double, val bonuses: Double, val timeMs: Long)

class UserSubscription(val id: String, val plan: GatewayState.Plan, val months: Int, val startMs: Long) {
    var endMs: Long = GatewayState.plusMonths(startMs, months)
    var status = "Active"
    var frozenUntilMs: Long? = null
    val purchases = mutableListOf(startMs)
}

class DailyPassBought(val passId: String, val days: Long, val price: Double, val endMs: Long)

class MinutePassBought(val id: String, val pass: GatewayState.MinutePass, val endMs: Long) {
    var remaining = pass.minutes
    /** A package given as a gift (the main screen's gift packet), not bought. */
    var free = false
}

class Account(val phone: String) {
    val id: String = UUID.nameUUIDFromBytes(phone.toByteArray()).toString()
    val registeredMs = System.currentTimeMillis()
    var name: String? = null
    var surname: String? = null
    var email: String? = null
    /** The uploaded photo (JPEG or PNG bytes), served at file/avatars/<id>. */
    var avatar: ByteArray? = null
    var promotionNotification = true
    var rideNotification = true
    var bonuses = 0.0
    var debt = 0.0
    var pushToken: String? = null
    var deviceInfo: String? = null
    val promoCodes = mutableListOf<String>()
    /** Discount promo codes applied, to the time each is valid till. */
    val discountPromos = LinkedHashMap<String, Long>()
    val cards = mutableListOf<Card>()
    val rides = mutableListOf<Ride>()
    val operations = mutableListOf<Operation>()
    val subscriptions = mutableListOf<UserSubscription>()
    val dailyPasses = mutableListOf<DailyPassBought>()
    val minutePasses = mutableListOf<MinutePassBought>()
    /** Partner subscriptions bought, with their period's end. */
    val partnerSubscriptions = mutableListOf<Pair<GatewayState.PartnerSubscription, Long>>()
    val problems = mutableListOf<String>()
    /** The app ratings sent from the rate-app dialog: stars and comment (none when the rating goes to the store). */
    val reviews = mutableListOf<Pair<Int, String?>>()
    val appeals = mutableListOf<Appeal>()
    val powerbanks = mutableListOf<PowerbankRent>()
    /** Verification sessions (id to provider) and the resulting status. */
    val verificationSessions = HashMap<String, String>()
    var verificationStatus = "NotVerified"
    /** The provider (a VerificationStatus provider type, e.g. "Max") whose check the rider must pass; null: none asked (a test sets it). */
    var verificationRequiredBy: String? = null
    /** map: the rides the city allows before the identity provider (PridaVia) must be linked; null: no link asked for (a test sets it). */
    var providerLinkTripsLimit: Int? = null
    /** wallet: the rider's rating as the server grades it (value, gradeTitle, gradeDescription, gradeColor); null: none yet (a test sets it). */
    var rating: Map<String, Any?>? = null
    /** The KZ biometric check waiting for its SMS code: the IIN given and the phone the code went to. */
    var biometricKz: Pair<String, String>? = null
    /** The Brazilian tax id (CPF) connected through the Pix verification, and the sessions started (id to CPF). */
    var cpf: String? = null
    val pixVerifications = HashMap<String, String>()
    /** The older registration chat: the terms of use accepted, and the passport photos sent (PassportScan1, PassportScan2, Selfie to the image). */
    var agreedTermsOfUse = false
    val passportPhotos = LinkedHashMap<String, ByteArray>()
    val sockets = CopyOnWriteArrayList<(String) -> Unit>()
    var bookingsToday = 0
    /** The MTS cashback the user holds at MTS (set as MTS would), and the payment results the app reported. */
    var mtsCashback = 0
    /** server: the trip goals whose bonus was paid, and the MTS ID authorization code that linked the account (null: not linked). */
    val goalsPaid = mutableSetOf<String>()
    var mtsIdCode: String? = null
    val paymentReports = mutableListOf<String>()

    /** The booking or ride that has not ended. */
    val activeRide get() = rides.lastOrNull { it.endMs == null }
    val history get() = rides.filter { it.endMs != null && it.status == "Closed" }.sortedByDescending { it.endMs }
    val defaultCard get() = cards.firstOrNull { it.isDefault } ?: cards.firstOrNull()
    val activeSubscription get() = subscriptions.lastOrNull { it.status == "Active" && it.endMs > System.currentTimeMillis() }
}

/**
 * A top-up invoice at a payment provider (Payme, QPay): open until the provider settles it (paid or failed). [amount]: set
 * by the payer on the provider's page where the app sends none (Kaspi through the payment sheet); [topsUp]: false for one
 * that pays a purchase (a minute package by Pix).
 */
class Invoice(val id: String, val provider: String, val account: Account, var amount: Int, val topsUp: Boolean = true) {
    var paid: Boolean? = null
    val createdMs = System.currentTimeMillis()
    /** What the server tells the app once the invoice is paid (SBP and Kaspi: a frame on the user's socket). */
    var onPaid: (() -> Unit)? = null
}

/**
 * A support request of the user's, opened by a problem report; the support operator (a test acting as one) answers it
 * (`GatewayState.answerAppeal`). [state]: New, Enquiry (more is asked of the user), Review, Resolved, Closed.
 */
class Appeal(val number: Int, val reasons: List<String>, val comment: String) {
    class Post(val comment: String, val operatorName: String?, val photos: Int) { val createdMs = System.currentTimeMillis() }
    val createdMs = System.currentTimeMillis()
    var state = "New"
    val posts = mutableListOf<Post>()
}

/**
 * An item of the older news: without [display] an ordinary item of the RSS feed (`api/news/rss`); with it (Popup or
 * Menu) an important news item, served as JSON while [active] and between [startMs] and [endMs]. [encoded]: the feed
 * item's `content:encoded`, sent when set.
 */
class NewsItem(val id: Int, val title: String, val text: String, val link: String, val publishedMs: Long) {
    var display: String? = null
    var encoded: String? = null
    var active = true
    var startMs = publishedMs
    var endMs = publishedMs + 30L * 24 * 3600 * 1000
}

class Session(val token: String, val refreshToken: String?, val phone: String?, val expiresMs: Long)

/** All the stand-in server's state; every method is called under the lock of this object. */
class GatewayState {
    class Plan(val id: String, val code: String, val title: String, val description: String, val monthPrice: Double)
    class DailyPass(val id: String, val title: String, val description: String, val prices: Map<Long, Double>)
    /** A minute package; [ultraPrice]: its price bought together with a subscription (the VelvaZo offer), if it has one. */
    class MinutePass(val id: String, val minutes: Int, val price: Double, val days: Int, val ultraPrice: Double? = null)
    class Bonus(val id: String, val name: String, val cost: Double, val charge: Double, val emoji: String, val hot: Boolean)
    /** A discount promo code: percent off, for so many trips, at most perTrip a trip, on rents of [types] (Bike, Powerbank). */
    class DiscountPromo(val code: String, val percent: Int, val trips: Int, val perTrip: Double, val types: List<String>, val days: Int)

    val cities = listOf(
        City("c8f5a6a2-0001-4000-8000-000000000001", "Moscow", 55.7558, 37.6173),
        City("c8f5a6a2-0002-4000-8000-000000000002", "Kazan", 55.7963, 49.1088),
    )
    val zones: List<Zone> = cities.flatMap { c ->
        listOf(
            Zone("use-${c.name.lowercase()}", c.id, "USE", "${c.name} ride zone", square(c.lat, c.lng, 0.05)),
            Zone("end-${c.name.lowercase()}", c.id, "END", "${c.name} end zone", square(c.lat, c.lng, 0.04)),
            Zone("rent-${c.name.lowercase()}", c.id, "RENT", "${c.name}", square(c.lat, c.lng, 0.06)),
            Zone("lowspeed-${c.name.lowercase()}", c.id, "LOWSPEED", "${c.name} centre", square(c.lat + 0.002, c.lng + 0.002, 0.003)),
            Zone("notallowed-${c.name.lowercase()}", c.id, "NOTALLOWED", "${c.name} park", square(c.lat - 0.02, c.lng - 0.02, 0.004)),
            Zone("restricted-${c.name.lowercase()}", c.id, "RESTRICTED", "${c.name} embankment", square(c.lat + 0.02, c.lng + 0.02, 0.004), 15),
        )
    }
    val stations = listOf(
        Station("st-moscow-1", "PB0001", "Cafe", "Tverskaya 3", 55.7580, 37.6120, 8).apply {
            devices += listOf("PBK-0001", "PBK-0002", "PBK-0003")
            offer = mapOf("title" to "Coffee -20%", "mainTitle" to "20% off coffee while you charge", "description" to "Show the code at the counter",
                "code" to "CAFE20", "erid" to "erid-cafe-20")
        },
        Station("st-moscow-2", "PB0002", "Mall", "Arbat 10", 55.7520, 37.5930, 6).apply {
            devices += listOf("PBK-0004")
            hours = java.time.DayOfWeek.values().take(5).associateWith { "09:00-21:00" }
        },
    )
    val powerbankRate = Rate("rate-powerbank", "Power bank", 0.0, 3.0)
    val models = listOf(Model("m-scooter", "Ninebot Max G30", "Scooter"), Model("m-bike", "City bike", "Bike"))
    val rates = mapOf(
        "Scooter" to Rate("rate-scooter", "Per minute", 50.0, 8.0),
        "Bike" to Rate("rate-bike", "Per minute", 30.0, 5.0),
    )
    /** A ride closed within this many seconds of its start is free (0: none is); payment/profile's `rateFreeSeconds`. */
    var rateFreeSeconds = 0
    val parkings = listOf(Parking("p-moscow-1", cities[0].id, "Tverskaya 1", 55.7575, 37.6130, 30))
    val vehicles: MutableMap<String, Vehicle> = LinkedHashMap<String, Vehicle>().apply {
        val moscow = cities[0]
        val offsets = listOf(0.001 to 0.002, -0.002 to 0.001, 0.003 to -0.002, -0.001 to -0.003, 0.004 to 0.004)
        offsets.forEachIndexed { i, (dLat, dLng) ->
            val v = Vehicle("10000${i + 1}", models[0], moscow.lat + dLat, moscow.lng + dLng, 95.0 - i * 10)
            put(v.identifier, v)
        }
        put("200001", Vehicle("200001", models[1], 55.7575, 37.6130, 100.0).apply { parkingId = "p-moscow-1" })
        put("100006", Vehicle("100006", models[0], 55.7575, 37.6131, 70.0).apply { parkingId = "p-moscow-1" })
        val kazan = cities[1]
        put("300001", Vehicle("300001", models[0], kazan.lat + 0.001, kazan.lng - 0.001, 88.0))
        put("300002", Vehicle("300002", models[0], kazan.lat - 0.002, kazan.lng + 0.002, 64.0))
    }
    val plans = mutableListOf(
        Plan("plan-plus", "PLUS", "Plus", "Free activation on every ride", 299.0),
        Plan("plan-boost", "BOOST", "Boost", "Free activation and 10% off minutes", 499.0),
    )
    val dailyPasses = listOf(DailyPass("daily-pass", "Day pass", "Unlimited starts, 30 minutes per ride", mapOf(1L to 399.0, 3L to 999.0)))
    val minutePasses = listOf(MinutePass("mp-60", 60, 390.0, 30), MinutePass("mp-200", 200, 1100.0, 30, 790.0))
    val bonusPackets = listOf(Bonus("bp-300", "300", 300.0, 330.0, "🛴", false), Bonus("bp-1000", "1000", 1000.0, 1150.0, "🔥", true))
    val discountPromos = listOf(
        DiscountPromo("RIDE15", 15, 5, 100.0, listOf("Bike"), 30),
        DiscountPromo("CHARGE20", 20, 3, 50.0, listOf("Powerbank"), 14),
    ).associateBy { it.code }
    /** Server-driven landings (EvsaNix div markup) by placement id: each a div card and whether it may be closed. */
    val landings: MutableMap<String, Pair<Map<String, Any>, Boolean>> = linkedMapOf(
        "main_screen_landing" to (mapOf("log_id" to "main_screen_landing", "states" to listOf(mapOf("state_id" to 0,
            "div" to mapOf("type" to "text", "text" to "Ride with Plus: free activation", "action" to mapOf("log_id" to "close", "url" to "altavan://action/close")))))
            to true),
    )
    // ---- menu plates, promo presets, news, partner subscriptions ----
    /** The menu's info plates (`profile/customInfoBar`, by "type") and promo presets (`advertising/preset`, by "type" and "idPreset"): none unless a test adds them. */
    val infoBars = mutableListOf<Map<String, Any?>>()
    /** The older news feed, newest first. */
    val news = mutableListOf(
        NewsItem(2, "Scooters are back for the season", "Rides start at 7 a.m. in every city.", "https://news.example/season", System.currentTimeMillis() - 24L * 3600 * 1000),
        NewsItem(1, "A new parking on Tverskaya", "End your ride by the Cafe station.", "https://news.example/parking", System.currentTimeMillis() - 3L * 24 * 3600 * 1000),
    )
    val adPresets = mutableListOf<Map<String, Any?>>()
    /** Partner subscriptions on offer (`lorsadex`); the ones an account bought are its [Account.partnerSubscriptions]. */
    class PartnerSubscription(val id: String, val name: String, val code: String, val country: String, val brand: String, val provider: String, val price: Double)
    val partnerSubscriptions = mutableListOf<PartnerSubscription>()
    // ---- card verification, 3-D Secure bindings, log and trace uploads ----
    /** The places' rule that a rider binds a card before a ride (`enableBankCardVerification`): off unless a test sets it. */
    var bankCardVerification = false
    /** Whether the bank asks 3-D Secure on CloudPayments card bindings (off unless a test sets it); such cards wait here by md. */
    var secure3dBinding = false
    val pending3ds = HashMap<String, Pair<Account, Card>>()
    /** Log batches that the log service received: kind ("network"/"event", "entry" for core_logger's at the log host's root) to the posted JSON. */
    val logUploads = mutableListOf<Pair<String, String>>()
    /** The trace exports (OTLP protobuf, read as text) that the APM collector received. */
    val apmExports = mutableListOf<String>()
    // ---- the support chat, the splash texts ----
    /** The support chat's page address that `profile/chat` gives (an outside chat service): none unless a test sets it. */
    var chatUrl: String? = null
    val splash = listOf(mapOf("textEng" to "Ride safe", "textRu" to "Катайтесь безопасно", "textUa" to "Катайтеся безпечно", "textKz" to "Қауіпсіз жүріңіз"))

    /** Flag key to attachment; a flag present here evaluates "on". */
    val flags: MutableMap<String, Map<String, Any?>> = linkedMapOf(
        "gateway_configuration" to mapOf("name" to "gatewayclient"),
        "auth_method" to mapOf("type" to "smsprovider", "callUi" to false, "isReserveEnabled" to false),
        // the purchase screen's plans, in the order it lists them
        "subscriptions_carousel" to mapOf("subscriptions" to plans.map { it.code.lowercase() }),
    )

    /** The entity contexts (JSON) that the flag evaluations were asked with, the latest last. */
    val flagContexts = mutableListOf<String>()

    /** startcore: while a test has the gateway down, its liveness check fails (the splash's launch check). */
    @Volatile var gatewayDown = false

    val accounts = HashMap<String, Account>()
    val sessions = HashMap<String, Session>()
    val refreshTokens = HashMap<String, String>()
    /** Phone to the last code sent. */
    val codes = HashMap<String, String>()
    val invoices = HashMap<String, Invoice>()
    private val random = java.security.SecureRandom()

    /** What the provider does once the user pays (or fails to pay) an invoice: a paid one tops the wallet up by its amount. */
    fun settleInvoice(id: String, paid: Boolean = true) = synchronized(this) {
        val invoice = invoices.getValue(id)
        check(invoice.paid == null) { "invoice $id is settled already" }
        invoice.paid = paid
        if (paid && invoice.topsUp) invoice.account.topUp(invoice.amount.toDouble(), invoice.provider)
        if (paid) invoice.onPaid?.invoke()
    }

    private fun Account.topUp(amount: Double, provider: String) {
        bonuses += amount
        operations += Operation("Bonuses", "Top-up", provider, amount, amount, System.currentTimeMillis())
    }

    /** Tells the account's sockets that a power bank rent ended after the minutes given (the routes shape the frame). */
    var powerbankReturned: (Account, PowerbankRent, Int) -> Unit = { _, _, _ -> }

    /** What a station reports when [powerbank] is put back in it: the rent ends, charged for each started minute. */
    fun returnPowerbank(powerbank: String, station: Station) = synchronized(this) {
        val account = accounts.values.first { a -> a.powerbanks.any { it.powerbank == powerbank } }
        val rent = account.powerbanks.first { it.powerbank == powerbank }
        account.powerbanks -= rent
        station.devices += powerbank
        powerbankReturned(account, rent, ceil((System.currentTimeMillis() - rent.startMs) / 60_000.0).toInt().coerceAtLeast(1))
    }

    /** Tells the rider's sockets that the ride changed (the routes shape the frame). */
    var rideChanged: (Ride) -> Unit = {}

    /** What a vehicle's telemetry reports (a test acting as the vehicle): its new position, which its ride's rider hears of. */
    fun moveVehicle(identifier: String, lat: Double, lng: Double) = synchronized(this) {
        val v = vehicles.getValue(identifier)
        v.lat = lat
        v.lng = lng
        v.heldBy?.let { accounts[it]?.activeRide }?.takeIf { it.vehicle == v }?.let(rideChanged)
    }

    /**
     * Vehicles whose ride ends only once the vehicle has made its Bluetooth scan at the parking (a test marks one with a
     * null time), by identifier, with the time of the scan once the vehicle has reported it.
     */
    val bleScans = mutableMapOf<String, Long?>()

    /** Whether ending a ride on [v] still waits for its Bluetooth scan (`order/verify` answers `bleProcessing`). */
    fun bleProcessing(v: Vehicle) = synchronized(this) { v.identifier in bleScans && bleScans[v.identifier] == null }

    /** What the vehicle reports (a test acting as it): its Bluetooth scan; its ride's rider hears of it (`activity.bleupdated`). */
    fun bleScanned(identifier: String) = synchronized(this) {
        val now = System.currentTimeMillis()
        bleScans[identifier] = now
        val ride = vehicles.getValue(identifier).heldBy?.let { accounts[it]?.activeRide } ?: return@synchronized
        val text = GatewayStubServer.gson.toJson(mapOf("method" to "activity.bleupdated",
            "data" to mapOf("activityId" to ride.id, "bikeIdentifier" to identifier, "scanDateTimeUtc" to date(now))))
        ride.account.sockets.forEach { it(text) }
    }

    /**
     * The Ninebot scooters' Bluetooth locks, by identifier: the key `ninebot/Hash` issues for the CPU id the scooter gave the
     * app, and the lock state the app last reported through `ninebot/Status` (true: closed).
     */
    val ninebotKeys = mutableMapOf<String, Int>()
    val ninebotLockClosed = mutableMapOf<String, Boolean?>()

    /** Pays a top-up from the user's MTS cashback when it covers [amount]. */
    fun payFromCashback(account: Account, amount: Double): Boolean {
        if (amount <= 0 || amount > account.mtsCashback) return false
        account.mtsCashback -= amount.toInt()
        account.topUp(amount, "MTS cashback")
        return true
    }

    // ---- acquiring ----
    /** Service tokens issued with the acquiring settings, to their holder and acquirer: the acquirer's card page binds with them. */
    val pageTokens = HashMap<String, Pair<Account, String>>()

    /** What the acquirer's card page does once the payer has entered a card there: binds it for the holder of [serviceToken]. */
    fun bindCardOnPage(serviceToken: String): Card = synchronized(this) {
        val (account, acquiring) = pageTokens.getValue(serviceToken)
        bindCard(account, serviceToken, acquiring)
    }

    /** A card the acquirer bound for [account]; its number's last digits come from [seed] (the binding's id). */
    fun bindCard(account: Account, seed: String, acquiring: String): Card {
        val digits = "%04d".format(Math.floorMod(seed.hashCode(), 10000))
        return Card(newId(), "CARD HOLDER", "424242******$digits", "Visa", plusMonths(System.currentTimeMillis(), 36), System.currentTimeMillis(), acquiring)
            .also { c -> c.isDefault = account.cards.none { it.isDefault }; account.cards += c }
    }

    // ---- binding ----
    /** Card tokens that Mercado Pago's tokenizer issued, to the card each stands for; the card's binding uses its token up. */
    val cardTokens = HashMap<String, Card>()

    private var orderCounter = 0

    private var lastAppeal = 1000
    fun openAppeal(a: Account, reasons: List<String>, comment: String) = Appeal(++lastAppeal, reasons, comment).also { a.appeals += it }

    /** The support operator's answer to appeal [number]: a message, and the state it leaves the appeal in. */
    fun answerAppeal(number: Int, operator: String, text: String, newState: String) {
        val appeal = accounts.values.flatMap { it.appeals }.first { it.number == number }
        appeal.posts += Appeal.Post(text, operator, 0)
        appeal.state = newState
    }

    fun account(phone: String) = accounts.getOrPut(normalizePhone(phone)) { Account(normalizePhone(phone)) }

    fun sendCode(phone: String): String {
        val code = (1000 + random.nextInt(9000)).toString()
        codes[normalizePhone(phone)] = code
        return code
    }

    fun issue(phone: String?, withRefresh: Boolean, scope: String? = null): Session {
        val expiresMs = System.currentTimeMillis() + TOKEN_SECONDS * 1000
        val refresh = if (withRefresh) newToken(phone, expiresMs) else null
        val s = Session(newToken(phone, expiresMs, scope), refresh, phone, expiresMs)
        sessions[s.token] = s
        if (refresh != null && phone != null) refreshTokens[refresh] = phone
        return s
    }

    fun revoke(phone: String) {
        sessions.values.removeIf { it.phone == phone }
        refreshTokens.values.removeIf { it == phone }
    }

    fun nextOrderId(): String = "%08d-%04d-4000-8000-%012d".format(20260000 + ++orderCounter, orderCounter, System.nanoTime() % 1_000_000_000_000L)

    fun newId(): String = UUID.randomUUID().toString()

    /**
     * Tokens are shaped as the gateway's JWTs: the app reads the phone_number, email and sub claims from them
     * (app.preferences.JwtDecoder). The signature part is random, so each token is unique.
     */
    private fun newToken(phone: String?, expiresMs: Long, scope: String? = null): String {
        val account = phone?.let { accounts[normalizePhone(it)] }
        val claims = linkedMapOf<String, Any>("sub" to (account?.id ?: "client"), "exp" to expiresMs / 1000)
        account?.let { claims["phone_number"] = it.phone }
        account?.email?.let { claims["email"] = it }
        // The scopes the token request asked for (the older screens check them in JwtUtils).
        scope?.let { claims["scope"] = it.split(" ") }
        val encoder = java.util.Base64.getUrlEncoder().withoutPadding()
        fun part(json: String) = encoder.encodeToString(json.toByteArray())
        val signature = encoder.encodeToString(ByteArray(24).also { random.nextBytes(it) })
        return part("""{"alg":"none","typ":"JWT"}""") + "." + part(com.google.gson.Gson().toJson(claims)) + "." + signature
    }

    fun cityAt(lat: Double, lng: Double): City = cities.minBy { distance(lat, lng, it.lat, it.lng) }

    fun zonesAt(lat: Double, lng: Double, type: String) = zones.filter { it.type == type && it.contains(lat, lng) }.map { it.id }

    /** Ends the ride at the given point and charges it: passes, then the MTS cashback (whole roubles, if asked), then bonuses, then the default card (else debt). */
    fun close(ride: Ride, lat: Double, lng: Double) {
        val now = System.currentTimeMillis()
        ride.waitingSinceMs?.let { ride.waitingSeconds += (now - it) / 1000; ride.waitingSinceMs = null }
        ride.endMs = now
        ride.endLat = lat
        ride.endLng = lng
        ride.status = "Closed"
        val account = ride.account
        ride.closedWithinRateFreePeriod = ride.elapsedSeconds < rateFreeSeconds
        var minutes = if (ride.closedWithinRateFreePeriod) 0 else ceil(ride.elapsedSeconds / 60.0).toInt().coerceAtLeast(1)
        for (pass in account.minutePasses.filter { it.endMs > now && it.remaining > 0 }) {
            val used = minOf(pass.remaining, minutes)
            pass.remaining -= used
            minutes -= used
            ride.minutesFromPasses += used
        }
        val dailyPass = account.dailyPasses.any { it.endMs > now }
        ride.planCode = account.activeSubscription?.plan?.code
        val activation = if (account.activeSubscription != null || dailyPass || ride.closedWithinRateFreePeriod) 0.0 else ride.rate.activation
        val minutePrice = if (dailyPass) 0.0 else ride.rate.perMinute * (if (account.activeSubscription?.plan?.code == "BOOST") 0.9 else 1.0)
        var cost = activation + minutes * minutePrice + (if (ride.withInsurance) INSURANCE else 0.0)
        cost = (cost * 100).roundToInt() / 100.0
        val cashback = if (ride.tryingToWithdrawMtsCashback) minOf(account.mtsCashback, cost.toInt()) else 0
        account.mtsCashback -= cashback
        ride.mtsCashbackWithdrawn = cashback.toDouble()
        ride.bonusWithdrawn = minOf(account.bonuses, cost - cashback)
        account.bonuses -= ride.bonusWithdrawn
        ride.personalWithdrawn = cost - cashback - ride.bonusWithdrawn
        if (ride.personalWithdrawn > 0 && account.defaultCard == null) account.debt += ride.personalWithdrawn
        account.operations += Operation(
            if (ride.vehicle.isBike) "PaymentBike" else "PaymentScooter", "Ride ${ride.vehicle.identifier}",
            "$minutes min", ride.personalWithdrawn, ride.bonusWithdrawn, now,
        )
        val v = ride.vehicle
        v.battery = (v.battery - ride.distanceMeters / 1000.0 * 2.5 - ride.elapsedSeconds / 600.0).coerceAtLeast(5.0)
        v.lat = lat
        v.lng = lng
        v.parkingId = parkings.firstOrNull { distance(lat, lng, it.lat, it.lng) <= it.radius }?.id
        v.heldBy = null
        payGoals(account)
    }

    /** server: a trip goal is open for its days from registration; rides of [Goal.minMinutes] or more in it count. */
    class Goal(val id: String, val trips: Int, val bonus: Long, val days: Int, val minMinutes: Int, val minDeposit: Double)
    val goals = listOf(Goal("goal-first-rides", 3, 150, 7, 1, 0.0))
    fun goalEndMs(g: Goal, a: Account) = a.registeredMs + g.days * 86_400_000L
    fun goalTrips(g: Goal, a: Account) = a.history.count { it.startMs <= goalEndMs(g, a) && ceil(it.elapsedSeconds / 60.0).coerceAtLeast(1.0) >= g.minMinutes }

    /** A goal reached in time pays its bonus once. */
    private fun payGoals(a: Account) {
        for (g in goals.filter { it.id !in a.goalsPaid && goalTrips(it, a) >= it.trips }) {
            a.goalsPaid += g.id
            a.bonuses += g.bonus
            a.operations += Operation("Bonuses", "Goal: ${g.trips} rides", "Bonuses", 0.0, g.bonus.toDouble(), System.currentTimeMillis())
        }
    }

    companion object {
        const val TOKEN_SECONDS = 3600L
        const val INSURANCE = 15.0
        private val dateFormat = ThreadLocal.withInitial {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        }

        /** The app's Gson date pattern: yyyy-MM-dd'T'HH:mm:ssZ. */
        fun date(ms: Long?): String? = ms?.let { dateFormat.get().format(Date(it)) }

        fun normalizePhone(phone: String) = phone.filter { it.isDigit() }.let { if (it.isEmpty()) phone else "+$it" }

        fun plusMonths(ms: Long, months: Int): Long =
            java.util.Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = ms; add(java.util.Calendar.MONTH, months) }.timeInMillis

        fun square(lat: Double, lng: Double, d: Double) = listOf(lat - d to lng - d, lat - d to lng + d, lat + d to lng + d, lat + d to lng - d)

        /** Haversine distance in meters. */
        fun distance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
            val r = 6_371_000.0
            val dLat = Math.toRadians(lat2 - lat1)
            val dLng = Math.toRadians(lng2 - lng1)
            val a = sin(dLat / 2) * sin(dLat / 2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2) * sin(dLng / 2)
            return r * 2 * atan2(sqrt(a), sqrt(1 - a))
        }
    }
}
