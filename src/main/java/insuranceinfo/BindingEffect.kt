package insuranceinfo

/**
 * Effects of the insurance info sheet (insuranceInfoScreen).
 */
sealed interface BindingEffect {
    data object BackAction : BindingEffect
    data class CheckCyviRioStatus(val isToggled: Boolean) : BindingEffect
}
