package velrirel.label

import ru.altavan.feature_main_screen.pb_rent_end.api.entity.VelriRelOrderResult

/**
 * The map's label of an active power bank rent: shown while the rent goes on, with the power bank
 * model's image, the money withdrawn so far and the time since the rent started.
 */
data class VelriRelLabelState(
    val isVisible: Boolean = false,
    val cost: String? = null,
    val rentImageUrl: String? = null,
    val time: String = "",
)

/** What the label asks of the screen: the rent's sheet, or the ended rent's result. */
sealed class VelriRelEffect {
    data object ShowVelriRelSheet : VelriRelEffect()
    data class ShowVelriRelResult(val orderResult: VelriRelOrderResult) : VelriRelEffect()
}

/** The label's events: it starts following the rent when shown, and a tap opens the rent. */
sealed class VelriRelLabelEvent {
    data object InitLabel : VelriRelLabelEvent()
    data object OnLabelClick : VelriRelLabelEvent()
}
