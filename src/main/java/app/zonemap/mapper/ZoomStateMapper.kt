package app.zonemap.mapper

import ru.altavan.core_flagr.api.entity.MapZoomConfig
import ru.altavan.core_flagr.api.entity.ZoomConfig
import ru.altavan.feature_main_screen.map.impl.zone.domain.entity.ZoomState
import ru.altavan.feature_main_screen.map.impl.zone.domain.entity.getZoomState

/**
 * Picks how each map layer is drawn at a zoom, from the zoom config of the current city's size.
 */
class ZoomStateMapper {

    // The city's config is already chosen, so it stands for every size in getZoomState.
    fun map(config: ZoomConfig, zoom: Float): ZoomState =
        MapZoomConfig(emptyMap(), emptyMap(), config, config, config).getZoomState(zoom = zoom)
}
