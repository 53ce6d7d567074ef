package app.config

import androidx.annotation.DrawableRes
import ru.altavan.app.R

/**
 * Drawable ids of the map, top-bar and battery icons.
 */
object BatteryIconResources {
    @DrawableRes val batteryIcon: Int = R.drawable.ic_battery_300
    @DrawableRes val hideScooters: Int = R.drawable.ic_scooter
    @DrawableRes val plus: Int = R.drawable.plus_map
    @DrawableRes val minus: Int = R.drawable.image_placeholder
    @DrawableRes val batteryFull: Int = R.drawable.ph_battery_full
    @DrawableRes val batteryHigh: Int = R.drawable.ph_battery_high
    @DrawableRes val batteryMedium: Int = R.drawable.ph_battery_medium
    @DrawableRes val batteryLow: Int = R.drawable.ph_battery_low
    @DrawableRes val batteryLowOverlay: Int = R.drawable.ic_battery_300
}
