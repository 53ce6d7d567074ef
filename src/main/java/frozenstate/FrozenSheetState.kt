package frozenstate

/** The frozen-subscription sheet's button events. */
sealed class AppColors {
    /** The primary button: keep the subscription renewing. */
    data object OnBonusesClick : AppColors()

    /** The secondary button: turn auto-renewal off. */
    data object OnSecondaryClick : AppColors()
}

/** What the sheet does once a button is tapped. */
sealed class BindingEffect {
    /** Close the sheet and hand the management screen the auto-renewal choice. */
    data class BackAction(val autoRenewal: Boolean) : BindingEffect()
}
