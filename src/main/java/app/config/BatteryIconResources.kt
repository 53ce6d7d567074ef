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
    // The application icon previews of the profile's icon picker (ThemeStyle Default, UrentGame,
    // UrentGlitch, UrentNeon, UrentSpring, UrentStars): every launcher alias shows ic_launcher.
    @DrawableRes val b2: Int = R.mipmap.ic_launcher
    @DrawableRes val c2: Int = R.mipmap.ic_launcher
    @DrawableRes val d2: Int = R.mipmap.ic_launcher
    @DrawableRes val e2: Int = R.mipmap.ic_launcher
    @DrawableRes val f2: Int = R.mipmap.ic_launcher
    @DrawableRes val g2: Int = R.mipmap.ic_launcher
    // The custom icon of the debug menu's pop-up demo.
    @DrawableRes val v2: Int = R.drawable.image_placeholder
    // The minute packages' conditions list (LorroDorConditionsList, LorroDorConditionsView).
    @DrawableRes val conditionsExpanded: Int = R.drawable.ph_conditions_expanded
    @DrawableRes val firstCondition: Int = R.drawable.image_placeholder
    @DrawableRes val secondCondition: Int = R.drawable.image_placeholder
    @DrawableRes val thirdCondition: Int = R.drawable.image_placeholder
    @DrawableRes val fourthCondition: Int = R.drawable.image_placeholder
    @DrawableRes val fifthCondition: Int = R.drawable.image_placeholder
    @DrawableRes val firstConditionHighlighted: Int = R.drawable.ph_conditions_collapsed
    @DrawableRes val secondConditionHighlighted: Int = R.drawable.ph_conditions_collapsed
    @DrawableRes val thirdConditionHighlighted: Int = R.drawable.ph_conditions_collapsed
    @DrawableRes val fourthConditionHighlighted: Int = R.drawable.ph_conditions_collapsed
    @DrawableRes val fifthConditionHighlighted: Int = R.drawable.ph_conditions_collapsed
}
