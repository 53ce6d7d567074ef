package app.map2

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import map.camera.MapMarker

/**
 * The marker icons of one Google map view, made once per cacheIconId from the marker's drawable.
 */
class RawMapStore {

    private val icons = mutableMapOf<String, BitmapDescriptor>()

    fun getMarkerIcon(context: Context, marker: MapMarker): BitmapDescriptor =
        icons.getOrPut(marker.cacheIconId) {
            BitmapDescriptorFactory.fromBitmap(requireNotNull(ContextCompat.getDrawable(context, marker.icon)).toBitmap())
        }
}
