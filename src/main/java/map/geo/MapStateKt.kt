package map.geo

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import map.MapState

/**
 * Key under which the map state is published, so it can be read back from the semantics tree.
 */
private val mapState: SemanticsPropertyKey<MapState> =
    SemanticsPropertyKey("MapState")

/**
 * Attaches [mapState] to this node as semantics.
 *
 * @param mapState Snapshot of the map state to expose through semantics.
 * @return A new [Modifier] with the semantics node applied.
 */
internal fun Modifier.withMapState(
    mapState: MapState,
): Modifier = semantics {
    mapStateProperty = mapState
}

/**
 * Assigning this inside a semantics block stores the value under the key above.
 */
internal var SemanticsPropertyReceiver.mapStateProperty by mapState
