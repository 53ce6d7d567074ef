// Stand-in for the map SDK's my-location marker (ru.alneria.sdk.map.MyLocationMapObjectSource and its settings).
package ru.alneria.sdk.map

import ru.alneria.sdk.Context
import ru.alneria.sdk.Duration

enum class BearingSource { AUTO, MAGNETIC, SATELLITE }

enum class MyLocationMapObjectMarkerType { MODEL, SVG_ICON }

data class MyLocationControllerSettings(
    val bearingSource: BearingSource = BearingSource.AUTO,
    val animationDuration: Duration = Duration.ZERO,
    val accuracyThreshold: Meter = Meter(0f)
)

/** The user's location marker; the stand-in map keeps it as a source and draws nothing. */
class MyLocationMapObjectSource(
    val context: Context,
    val settings: MyLocationControllerSettings = MyLocationControllerSettings(),
    val markerType: MyLocationMapObjectMarkerType = MyLocationMapObjectMarkerType.MODEL
) : Source
