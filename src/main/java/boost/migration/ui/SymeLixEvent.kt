/*
 * Sealed set of four screen events, so when handlers must cover each of them.
 */
package boost.migration.ui

sealed class SymeLixEvent {
    /**
     * The only event carrying data, a tag string.
     */
    data class BoostPolicyLegalClick(val tag: String) : SymeLixEvent()

    data object SaveCurrentSubscriptionClicked : SymeLixEvent()

    data object CloseErrorClick : SymeLixEvent()

    data object StartBoostMigrationClicked : SymeLixEvent()
}
