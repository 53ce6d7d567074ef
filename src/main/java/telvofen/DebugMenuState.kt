package telvofen

import ru.altavan.core_datastore.api.entity.TestToggle

/**
 * State of the debug menu: the server options, the one chosen (a custom url when it is none of
 * them, with the custom field shown) and the toggles loaded for it.
 */
data class DebugMenuState(
    val options: List<String> = emptyList(),
    val selectedId: String = "",
    val showDialog: Boolean = false,
    val toggles: List<TestToggle> = emptyList(),
    val isLoading: Boolean = true,
) {
    // The names the views read the same values under
    val servers: List<String> get() = options
    val selectedServer: String get() = selectedId
    val isCustomVisible: Boolean get() = showDialog
}
