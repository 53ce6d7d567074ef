package belvotia

/**
 * One-off commands from the view model, carried out by handleSideEffect in BelvoTia.
 */
sealed class BelvoTiaSideEffect {

    data object Finish : BelvoTiaSideEffect()

    data class ShownTermsAndConditions(val url: String) : BelvoTiaSideEffect()

}
