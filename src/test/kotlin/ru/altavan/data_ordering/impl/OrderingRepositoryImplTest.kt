package ru.altavan.data_ordering.impl

import app.result2.Result2
import kotlinx.coroutines.runBlocking
import order.api.OrderApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StubUser
import testsupport.SignedIn

/**
 * Job: book a vehicle, through App's ride orders gateway (StartRideModule's OrderApi, which the ride panel's booking
 * calls) against the stand-in: a vehicle another rider holds is refused with the server's own message and status,
 * which the booking's error branches read; a free one is booked for the user.
 */
@RunWith(RobolectricTestRunner::class)
class OrderingRepositoryImplTest {

    @get:Rule
    val signedIn = SignedIn(PHONE)

    @Test
    fun aVehicleAnotherRiderHoldsIsRefusedAndAFreeOneIsBooked() = runBlocking {
        val (held, free) = GatewayStubServer.state.vehicles.values.take(2)
        StubUser(GatewayStubServer.baseUrl, "+79005556305").call("POST", "api/v1/booking/make", """{"Identifier":"${held.identifier}"}""")
        val orders = GlobalContext.get().get<OrderApi>()

        val taken = orders.createBooking(held.identifier, held.lat, held.lng)
        assertEquals("Transport is busy", (taken as Result2.Error).message)
        assertEquals(400, taken.statusCode)

        val booked = orders.createBooking(free.identifier, free.lat, free.lng)
        assertTrue(booked.toString(), booked is Result2.Success)
        assertEquals("Booking", GatewayStubServer.state.account(PHONE).activeRide?.status)
    }

    private companion object {
        const val PHONE = "+79005556304"
    }
}
