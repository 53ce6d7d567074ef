package app.orders2

import androidx.test.core.app.ApplicationProvider
import app.auth2.AuthRepository
import app.order.mapper.MapStateMapper
import app.order.mapper.OrderViewMapper
import app.order.mapper.PhotoUrlResolver
import app.order.mapper.WithdrawalItemMapper
import app.rental.OrderDetailViewModel
import app.rental.RentalDataSource
import com.google.gson.Gson
import com.google.gson.JsonParser
import detailOrder.DetailOrderEvent
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.header
import io.ktor.serialization.gson.gson
import java.lang.reflect.Proxy
import java.net.URI
import java.net.URLEncoder
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import kotlinx.coroutines.Dispatchers
import map.camera.CameraPositionCache
import orders.OrderIdentifierFormatter
import orders.mapper.OrderListMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.FlagrConfigValue
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.Loggable
import ru.altavan.core_logger.api.Logger
import ru.altavan.data_orders.impl.OrdersRepositoryImpl
import ru.altavan.feature_order_history.api.entity.OrderType
import ru.altavan.feature_order_history.impl.domain.entity.OrdersListItem
import ru.altavan.order_history_impl.domain.entity.SelectedPage
import ru.altavan.stubserver.GatewayStubServer
import testsupport.until

/**
 * Ride history against the stand-in server: a fresh account's history is empty; after a ride the
 * list shows it under its month, and the order's detail sheet shows the ride once the order
 * destination has loaded it; an order the server does not know leaves the sheet empty.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RideHistoryTest {

    private lateinit var base: String
    private lateinit var token: String

    @Before
    fun setUp() {
        base = GatewayStubServer.start(0)
        token = signIn("+7 900 444-55-66")
    }

    @After
    fun tearDown() = GatewayStubServer.stop()

    @Test
    fun aFinishedRideIsListedUnderItsMonthAndOpensInTheDetailSheet() {
        assertEquals(OrdersScreenState.OrdersListState.Empty, listOrders())

        val vehicle = rideOnce()
        val rows = (listOrders() as OrdersScreenState.OrdersListState.HasData).items
        val order = rows.filterIsInstance<OrdersListItem.Order>().single()
        assertTrue(rows.first() is OrdersListItem.MonthLabel)
        assertEquals(vehicle, order.itemIdentifier)

        val loader = loader()
        val sheet = detailOrder.OrderDetailViewModel(order.id, order.orderType, source(), loader, logger(), ApplicationProvider.getApplicationContext())
        sheet.handleEvent(DetailOrderEvent.OnInit)
        loader.loadOrder(order.id, order.orderType)
        until { sheet.uiState.value.orderView != null && !sheet.uiState.value.isLoading }
        val shown = sheet.uiState.value
        assertEquals(vehicle, shown.orderView!!.itemNumber)
        assertTrue(shown.pages.first() == SelectedPage.INFO)
        assertTrue(loader.mapState.value!!.markers.isNotEmpty())
    }

    @Test
    fun anOrderTheServerDoesNotKnowLeavesTheSheetEmpty() {
        val loader = loader()
        val sheet = detailOrder.OrderDetailViewModel("no-such-order", OrderType.Scooter, source(), loader, logger(), ApplicationProvider.getApplicationContext())
        sheet.handleEvent(DetailOrderEvent.OnInit)
        loader.loadOrder("no-such-order", OrderType.Scooter)
        until { !sheet.uiState.value.isLoading }
        assertEquals(null, sheet.uiState.value.orderView)
    }

    private fun listOrders(): OrdersScreenState.OrdersListState {
        val viewModel = OrdersHistoryViewModel(source(), logger(), fake { Unit }, OrderListMapper(OrderIdentifierFormatter(), endpoints()), Dispatchers.IO)
        until { viewModel.uiState.value.orders != OrdersScreenState.OrdersListState.Loading && !viewModel.uiState.value.isLoading }
        return viewModel.uiState.value.orders
    }

    private fun loader() = OrderDetailViewModel(
        fake { Unit }, source(), Dispatchers.IO, fake { null }, OrderViewMapper(OrderIdentifierFormatter(), endpoints()),
        MapStateMapper(), WithdrawalItemMapper(), PhotoUrlResolver(endpoints()), CameraPositionCache(),
    )

    private fun source() = RentalDataSource(
        OrdersRepositoryImpl(
            HttpClient(OkHttp) {
                install(ContentNegotiation) { gson() }
                defaultRequest { header("Authorization", "Bearer $token") }
            },
            endpoints(), flags(), Dispatchers.IO,
        ),
        fake { null }, logger(), flags(),
    )

    private fun endpoints() = object : AuthRepository {
        override fun setLoggedIn(isLoggedIn: Boolean) = Unit
        override suspend fun getApiHosts() = listOf(base)
        override suspend fun getBaseUrl() = base
        override suspend fun getFileBaseUrl() = base
        override suspend fun updateWebSocketUrl() = Unit
    }

    /** Flags as a fresh install has them: each config parsed from an empty object. */
    private fun flags() = object : FlagrConfigRepository {
        @Suppress("UNCHECKED_CAST")
        override suspend fun <T : FlagrConfigValue> getFlagrConfig(configClass: Class<T>): T =
            if (configClass == GatewayConfig::class.java) GatewayConfig(name = "gatewayclient") as T else Gson().fromJson("{}", configClass)
        override suspend fun clear() = Unit
        override suspend fun updateConfigs(phoneNumber: String?, profileData: Map<String, Any?>?) = Unit
    }

    /** A logger whose entries go nowhere. */
    private fun logger(): Logger {
        lateinit var entry: Loggable
        entry = fake { if (it == "withField") entry else Unit }
        return fake { entry }
    }

    private inline fun <reified T> fake(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> answer(m.name) } as T

    /** Rents the first vehicle of the seed area and ends the ride beside it; gives its number. */
    private fun rideOnce(): String {
        val polygon = """{"polygon":[{"lat":55.70,"long":37.55},{"lat":55.70,"long":37.70},""" +
            """{"lat":55.80,"long":37.70},{"lat":55.80,"long":37.55}]}"""
        val vehicle = JsonParser.parseString(send("api/v6/transports/polygon", polygon, token))
            .asJsonObject["transports"].asJsonArray[0].asJsonObject
        val id = vehicle["identifier"].asString
        val location = vehicle["location"].asJsonObject
        send("api/v1/order/make", """{"Identifier":"$id"}""", token)
        send("api/v1/order/end", """{"locationLat":${location["lat"].asDouble + 0.001},"locationLng":${location["long"].asDouble}}""", token)
        return id
    }

    private fun signIn(phone: String): String {
        val code = JsonParser.parseString(send("api/v2/mobile/code", """{"phoneNumber":"$phone"}"""))
            .asJsonObject["smsAutoCode"].asString
        val form = "client_id=app&username=${URLEncoder.encode(phone, "UTF-8")}&password=$code&grant_type=password"
        return JsonParser.parseString(send("api/v1/connect/token", form, form = true)).asJsonObject["access_token"].asString
    }

    private fun send(path: String, body: String, token: String? = null, form: Boolean = false): String {
        val request = HttpRequest.newBuilder(URI.create("$base/gatewayclient/$path"))
            .header("Content-Type", if (form) "application/x-www-form-urlencoded" else "application/json")
            .POST(HttpRequest.BodyPublishers.ofString(body))
        token?.let { request.header("Authorization", "Bearer $it") }
        return java.net.http.HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString()).body()
    }
}
