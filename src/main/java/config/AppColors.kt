package config

import androidx.annotation.DrawableRes
import ru.altavan.app.R

/**
 * The app-wide resource provider that entities read their default icons from
 * (OrderView: the order type and order number icons).
 */
object AppColors {
    fun appComponent(): AppComponent = AppComponent

    object AppComponent {
        fun resourcesProvider(): ResourcesProvider = ResourcesProvider
    }

    object ResourcesProvider {
        fun icons(): Icons = Icons
    }

    object Icons {
        @DrawableRes
        fun orderTypeIcon(): Int = R.drawable.ic_scooter

        @DrawableRes
        fun orderNumberIcon(): Int = R.drawable.ic_order_history
    }
}
