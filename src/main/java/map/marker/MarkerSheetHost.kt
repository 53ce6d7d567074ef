/*
 * Declares a single composable contract for showing a selected map marker: the implementer
 * receives the marker, host fragment, texts, zoom and flags, and passes changes back to the caller
 * through the lambda parameters.
 */
package map.marker

import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment
import ru.altavan.feature_main_screen.map.api.entity.SelectedMarker

interface MarkerSheetHost {

    @Composable
    fun showMarker(
        title: String,
        fragment: Fragment,
        selectedMarker: SelectedMarker,
        description: String?,
        isVisible: Boolean,
        zoom: Int,
        isEnabled: Boolean,
        showBadge: Boolean,
        onVisibilityChanged: (Boolean) -> Unit,
        onDistanceChanged: (Double) -> Unit,
        onItemClick: (MapController) -> Unit,
        onFavoriteChanged: (Boolean) -> Unit,
        onLikeChanged: (Boolean) -> Unit,
        onNameChanged: (String) -> Unit
    )
}
