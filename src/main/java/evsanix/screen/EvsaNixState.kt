package evsanix.screen

import app.registry.EvsaNixView

/**
 * With every default, the state holds no content and hides the close button.
 */
data class EvsaNixState(
    val divData: EvsaNixView? = null,
    val divDataKey: String = "",
    val showCloseButton: Boolean = false,
)
