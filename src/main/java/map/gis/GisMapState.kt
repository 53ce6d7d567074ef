package map.gis

import ru.alneria.sdk.Context
import ru.alneria.sdk.map.Image
import ru.alneria.sdk.map.imageFromResource

/**
 * What one 2GIS map view keeps for its lifetime: the SDK context and the marker icons already
 * made, by each marker's cacheIconId.
 */
class GisMapState(val sdkContext: Context) {

    private val icons = mutableMapOf<String, Image>()

    fun icon(cacheIconId: String, resourceId: Int): Image =
        icons.getOrPut(cacheIconId) { imageFromResource(sdkContext, resourceId) }
}
