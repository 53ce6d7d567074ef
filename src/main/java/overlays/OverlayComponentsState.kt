/*
 * Holds the snow overlay configuration; null means no overlay is drawn.
 */
package overlays

import ru.altavan.core_flagr.api.entity.SnowMapOverlayConfiguration

data class OverlayComponentsState(
    val snowMapOverlayConfiguration: SnowMapOverlayConfiguration? = null,
)
