/*
 * Base for suspending bitmap transformations in which two instances are equal and hash alike
 * exactly when their cacheKey strings match, whatever their concrete class.
 */
package app.transform

import android.graphics.Bitmap
import coil.size.Size

public abstract class BitmapTransformation {
    public abstract val cacheKey: String

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        return other is BitmapTransformation && cacheKey == other.cacheKey
    }

    override fun hashCode(): Int {
        return cacheKey.hashCode()
    }

    override fun toString(): String {
        return "Transformation(cacheKey=$cacheKey)"
    }

    public abstract suspend fun transform(input: Bitmap, size: Size): Bitmap
}
