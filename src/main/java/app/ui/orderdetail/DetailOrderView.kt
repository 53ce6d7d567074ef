/*
 * Draws the order-detail screen as three stacked layers in one full-size box: a map, a loading
 * placeholder that fades over it, and an app bar on top. The map is drawn through an injected
 * MapRenderer, and only when the state holds both a selected map and a map provider. Its bottom
 * inset comes from the physical display height, and its side map padding comes from the configured
 * screen width. A close tap on the bar is passed to the caller as OnCloseClicked.
 */
package app.ui.orderdetail

import android.util.DisplayMetrics
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.datetime.dpToPxRounded
import app.datetime.DimensionUtils.pxToDpRounded
import app.detailorder.DetailOrderAction
import app.detailorder.DetailOrderState
import app.resources2.DrawableIds
import ui.sheet2.contentPadding
import map.camera.Padding as MapPadding
import map.camera.MapRenderer
import org.koin.compose.koinInject
import ui.compose.FadeAnimatedVisibility

@Composable
fun DetailOrderView(
    state: DetailOrderState,
    onEvent: (DetailOrderAction) -> Unit,
    mapRenderer: MapRenderer = koinInject()
) {
    val context = LocalContext.current
    // getRealMetrics reports the full physical display size, not just the window area.
    val metrics = DisplayMetrics().apply {
        ContextCompat.getDisplayOrDefault(context).getRealMetrics(this)
    }

    val screenHeightPx = metrics.heightPixels
    // For example, a 2400 px display gives 1200 px here, which is converted to dp and then reduced
    // by contentPadding to form the map's bottom layout padding.
    val offsetPx = screenHeightPx / 2
    val offsetDp = pxToDpRounded(offsetPx).dp
    val mapBottomPadding = offsetDp - contentPadding

    val screenWidthDp = LocalConfiguration.current.screenWidthDp

    // This is an Int times a Float, so the result is a fractional dp value: a 360 dp wide screen
    // gives 43.2 dp per side. It is passed as the map's own start and end padding, not as layout
    // padding.
    val mapIconSidePaddingDp = screenWidthDp * 0.12f

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Checking both values lets the call below use them as non-null; when either is missing,
        // only the placeholder and the bar are drawn.
        if (state.selectedMap != null && state.mapProvider != null) {
            // Every interaction callback is a no-op and the circle and polygon lists are empty, so
            // on this screen the map only displays markers and polylines for the order given as
            // key.
            mapRenderer.render(
                modifier = Modifier.padding(bottom = mapBottomPadding),
                key = state.orderId,
                isSynthetic = false,
                mapProvider = state.mapProvider,
                markers = state.selectedMap.markers,
                circles = listOf(),
                polylines = state.selectedMap.polylines,
                polygons = listOf(),
                mapPadding = MapPadding(
                    topDp = 0f,
                    bottomDp = 0f,
                    startDp = mapIconSidePaddingDp,
                    endDp = mapIconSidePaddingDp
                ),
                onMapPositionChange = {},
                onMapOverlayClick = {},
                onMarkerClick = {},
                onPolygonClick = {},
                templateHash = contentPadding.value.toInt().dpToPxRounded()
            )
        }

        // This comes after the map, so while loading it covers the map and then fades out.
        FadeAnimatedVisibility(visible = state.isLoading) {
            MapLoadingPlaceholder()
        }

        // Declared last so it sits on top of both the map and the placeholder; status bar padding
        // keeps it below the system bar.
        OrderAppBar(
            modifier = Modifier.statusBarsPadding().fillMaxWidth(),
            onCloseClick = {
                onEvent(DetailOrderAction.OnCloseClicked)
            }
        )
    }
}

/**
 * Shows the placeholder drawable at the top-start corner, cropped rather than distorted when
 * scaled, with no content description.
 */
@Composable
internal fun MapLoadingPlaceholder() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(DrawableIds.map_loading_placeholder),
            contentDescription = null,
            contentScale = ContentScale.Crop
        )
    }
}
