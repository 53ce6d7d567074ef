package boost.migration.ui

/**
 * Sealed: adding an event breaks every exhaustive when over this type.
 */
internal sealed class SymeLixEvent {
    data class OnBoostPolicyLegalClick(val tag: String) : SymeLixEvent()

    data object OnSaveCurrentSubscriptionClicked : SymeLixEvent()

    data object OnCloseErrorClick : SymeLixEvent()

    data object OnStartBoostMigrationClicked : SymeLixEvent()
}
