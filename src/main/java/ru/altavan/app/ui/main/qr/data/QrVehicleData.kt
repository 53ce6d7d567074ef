/*
 * Bundles a vehicle number and rate list items with optional charge, battery, image and booking
 * fields.
 */
package ru.altavan.app.ui.main.qr.data

import java.util.Date
import ru.altavan.app.data.api.model.ChargeResponse
import ru.altavan.app.ui.base.list.RecyclerAdapterItem

/**
 * Only vehicleNumber and rates lack defaults, so every construction must supply both.
 */
data class QrVehicleData(
    val vehicleNumber: String,
    val rates: List<RecyclerAdapterItem>,
    val chargeData: ChargeResponse? = null,
    val maxBatteryPercentage: Int? = null,
    val greenPercentage: Int? = null,
    val yellowPercentage: Int? = null,
    val fbCharge: Boolean? = null,
    val imgUrl: String? = null,
    val allowableBookingTimeMinutes: Int? = null,
    val bookingsTime: Date? = null,
    val isQrCode: Boolean = false,
)
