package app.profile.navigation

import androidx.annotation.DrawableRes
import ru.altavan.app.R

/**
 * Images of the profile's connection blocks (SubscriptionPlan reads the MAX plan's picture).
 */
object BindingEffect {
    @DrawableRes
    val maxPlanImage: Int = R.drawable.ph_max_connection_header
}
