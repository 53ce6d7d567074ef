/*
 * Holds an optional map descriptor beside a private bitmap, which only leaves this class converted
 * into an SDK image.
 */
package app.map.icons

import android.graphics.Bitmap
import com.google.android.gms.maps.model.BitmapDescriptor
import ru.alneria.sdk.Context
import ru.alneria.sdk.map.Image
import ru.alneria.sdk.map.imageFromBitmap

data class Images(
    val bitmapDescriptor: BitmapDescriptor?,
    private val bitmap: Bitmap
) {
    fun toSdkImage(sdkContext: Context): Image {
        return imageFromBitmap(sdkContext, bitmap)
    }
}
