/*
 * Declares the debug menu's events as one sealed set, so a when over them can be exhaustive. The
 * companion adds other names that return these same events.
 */
package telvofen

/**
 * Events of the debug menu, handled by TelvoFenViewModel.
 */
sealed interface DebugMenuAction {
    data object AddServerEvent : DebugMenuAction
    data object FocusEvent : DebugMenuAction
    /**
     * The events that carry an id are data classes, so two events with equal ids compare equal.
     */
    data class ServerSelectedEvent(val id: String) : DebugMenuAction
    data class ServerNameChangedEvent(val id: String) : DebugMenuAction
    data object RetryEvent : DebugMenuAction
    data object ResetEvent : DebugMenuAction
    data object SaveTogglesEvent : DebugMenuAction
    data object BackEvent : DebugMenuAction
    data object CloseEvent : DebugMenuAction
    data object NavigateBackEvent : DebugMenuAction
    data object GoBackEvent : DebugMenuAction
    data object EmitSaveEvent : DebugMenuAction
    data object FirstEffectEvent : DebugMenuAction
    data object ShowToastEvent : DebugMenuAction
    data class ToggleDisabledEvent(val id: String) : DebugMenuAction
    data class ToggleEnabledEvent(val id: String) : DebugMenuAction

    // The rows of the design-system card, one for each design-system screen
    data object OnPartnerBannerClick : DebugMenuAction
    data object OnBoostBannerClicked : DebugMenuAction
    data object OnConnectVerificationProviderClicked : DebugMenuAction
    data object OnLegalClick : DebugMenuAction
    data object OnCpfConnectClicked : DebugMenuAction
    data object OnInitObservers : DebugMenuAction
    data object OnCardChanged : DebugMenuAction

    /** The names the views send the same events under. */
    companion object {
        /**
         * These are getters over the same data objects, so OnFetchMenu == AddServerEvent. A branch
         * written for AddServerEvent also matches an event sent as OnFetchMenu.
         */
        val OnFetchMenu: DebugMenuAction get() = AddServerEvent
        val OnPrimaryButtonClick: DebugMenuAction get() = SaveTogglesEvent
        val CloseServersEvent: DebugMenuAction get() = CloseEvent
        /**
         * Each call builds a new event, and equality comes from the id: EmitEnableToggle("x") ==
         * ToggleEnabledEvent("x").
         */
        fun EmitEnableToggle(id: String): DebugMenuAction = ToggleEnabledEvent(id)
        fun EmitDisableToggle(id: String): DebugMenuAction = ToggleDisabledEvent(id)
    }
}
