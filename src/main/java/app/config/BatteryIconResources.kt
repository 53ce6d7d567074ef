package app.config

import androidx.annotation.DrawableRes
import ru.altavan.app.R

/**
 * Drawable ids of the map and top-bar icons.
 */
object BatteryIconResources {
    @DrawableRes val batteryIcon: Int = R.drawable.ic_battery_300
    @DrawableRes val hideScooters: Int = R.drawable.ic_scooter
    @DrawableRes val plus: Int = R.drawable.plus_map
    @DrawableRes val minus: Int = R.drawable.image_placeholder
}
