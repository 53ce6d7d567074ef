package app.drawable2

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/** Draws this drawable into a square bitmap of [requiredSizePx] and wraps it in a [BitmapDrawable]. */
fun Drawable.rasterize(resources: Resources, requiredSizePx: Int): Drawable {
  val bitmap = Bitmap.createBitmap(requiredSizePx, requiredSizePx, Bitmap.Config.ARGB_8888)
  val canvas = Canvas(bitmap)
  // draw() paints within the bounds, so they must be set first; this also overwrites the
  // receiver's own bounds.
  setBounds(0, 0, requiredSizePx, requiredSizePx)
  draw(canvas)

  // The bitmap keeps its alpha channel because it is ARGB_8888.
  return BitmapDrawable(resources, bitmap)
}
