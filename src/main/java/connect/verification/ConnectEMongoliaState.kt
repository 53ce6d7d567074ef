/*
 * Holds the connection screen's state, which by default is loading with the default title.
 */
package connect.verification

import app.resources2.ResourceIds
import app.ui.topbar.ProcessingState

/**
 * The linking flag starts false and the subtitle starts null.
 */
data class ConnectEMongoliaState(
    val connectionState: ConnectionState = ConnectionState.Result2(
        loaderState = ProcessingState.Loading,
        titleResId = ResourceIds.defaultConnectionTitle,
        subTitleResId = null
    ),
    val isLinkingInProcess: Boolean = false
)
