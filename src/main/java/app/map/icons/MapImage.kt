package app.map.icons

import android.graphics.Bitmap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import ru.alneria.sdk.Context
import ru.alneria.sdk.map.Image
import ru.alneria.sdk.map.imageFromBitmap

/**
 * A marker view rendered once for both map renderers: the Google descriptor (null when its
 * rendering failed) and the bitmap the 2GIS SDK image is made from.
 */
class MapImage(private val descriptor: BitmapDescriptor?, val bitmap: Bitmap) {

    /** The Google marker icon, rendered again from the bitmap when the first rendering failed. */
    fun toBitmapDescriptor(): BitmapDescriptor = descriptor ?: BitmapDescriptorFactory.fromBitmap(bitmap)

    /** The 2GIS SDK image of the same view. */
    fun toImage(context: Context): Image = imageFromBitmap(context, bitmap)
}
