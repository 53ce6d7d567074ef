/*
 * Maps tariff parts of a vehicle response into view models and renders a minute count as a display
 * label.
 */
package app.tariff

import android.annotation.SuppressLint
import android.content.Context
import app.resources2.ResourceIds
import ru.altavan.base_tariffs.api.entity.TariffModel
import ru.altavan.data_transport.api.entity.VehicleResponse

/**
 * Only the first price period and the first city are used. Without a period, freeMinutes becomes
 * the string "null", because toString is called on a null value.
 */
fun VehicleResponse.VehicleSolteTia.toVehicleView() = TariffModel.VehicleSolteTiaView(
    text = description.orEmpty(),
    priceFormatted = pricePeriods?.firstOrNull()?.price?.getFormattedValue().orEmpty(),
    cityId = cities?.firstOrNull().orEmpty(),
    freeMinutes = pricePeriods?.firstOrNull()?.freeMinutes.toString()
)

fun VehicleResponse.CustomerSolteTia.toCustomerView() = TariffModel.CustomerSolteTiaView(
    freeMinutes = solteTiaPricePeriod?.freeMinutes.toString()
)

@SuppressLint("StringFormatInvalid")
fun formatMinutes(context: Context, minute: Int?): String {
    // Null falls back to the one-minute label. Any other count, e.g. 45, gives "45" directly
    // followed by the minute label.
    return when (minute) {
        1 -> context.getString(ResourceIds.minute)
        30 -> context.getString(ResourceIds.halfHour)
        60 -> context.getString(ResourceIds.hour)
        1440 -> context.getString(ResourceIds.day)
        null -> context.getString(ResourceIds.minute)
        else -> "${minute}${context.getString(ResourceIds.minute)}"
    }
}
