/*
 * Wraps a delegate loader so that each request first passes through the URL rewriters, then goes
 * to a loader chosen by the rewritten URL. Bitmap requests run rewriteUrl, selectLoader and
 * wrapCallback in that order. Byte requests skip the callback wrapping. The SVG fallback loader
 * and the downscale limit are both fixed once, at construction.
 */
package evsanix.image

import svgloading.LocalImageLoader
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.PictureDrawable
import kotlin.math.max
import imageloading.CachedBitmap
import imageloading.ImageCallback
import imageloading.ImageLoader
import imageloading.ImageReference

/**
 * Rewrites image URLs, then routes `.svg` URLs to [LocalImageLoader] when [delegate] doesn't support SVG,
 * keeping [delegate] for the rest. When the chosen loader asks for it, bitmaps larger than the screen's
 * longer side are downscaled before they reach the callback.
 */
class CompositeImageLoader(
    private val delegate: ImageLoader,
    divContext: Context
) : ImageLoader {

    /**
     * The fallback loader and the downscaling callbacks get the application context rather than
     * the context passed in.
     */
    private val appContext = divContext.applicationContext
    private val urlRewriters: List<UrlRewriter> = listOf(AssetUrlMapper())

    private val localLoader: LocalImageLoader? =
        if (!delegate.supportsSvg()) LocalImageLoader(appContext) else null

    /**
     * The larger display dimension, so a 1080x2400 screen gives 2400 in either orientation; it is
     * read once and not refreshed later.
     */
    private val maxSize = divContext.resources.displayMetrics
        .let { max(it.widthPixels, it.heightPixels) }

    private fun wrapCallback(loader: ImageLoader, callback: ImageCallback): ImageCallback =
        if (loader.needsDownscale()) DownscalingCallback(callback, appContext) else callback

    /**
     * Applies the rewriters in list order, each one receiving the previous rewriter's output.
     */
    private fun rewriteUrl(imageUrl: String): String =
        urlRewriters.fold(imageUrl) { url, rewriter -> rewriter.rewrite(url) }

    /**
     * With a fallback present, "icon.svg?v=2" goes to localLoader; if the delegate supports SVG,
     * localLoader is null and everything goes to the delegate.
     */
    private fun selectLoader(imageUrl: String): ImageLoader =
        if (localLoader != null && imageUrl.isSvgUrl()) localLoader else delegate

    // Match the extension on the path only, ignoring any query.
    private fun String.isSvgUrl(): Boolean = substringBefore('?').endsWith(".svg")

    override fun loadImage(imageUrl: String, callback: ImageCallback): ImageReference {
        val url = rewriteUrl(imageUrl)
        val loader = selectLoader(url)
        return loader.loadImage(url, wrapCallback(loader, callback))
    }

    /**
     * The callback is passed unwrapped here, so byte loads are never downscaled.
     */
    override fun loadImageBytes(imageUrl: String, callback: ImageCallback): ImageReference {
        val url = rewriteUrl(imageUrl)
        return selectLoader(url).loadImageBytes(url, callback)
    }

    /**
     * An inner class, so it reads the outer loader's maxSize.
     */
    private inner class DownscalingCallback(
        private val callback: ImageCallback,
        private val context: Context
    ) : ImageCallback() {

        override fun onStart() {
            callback.onStart()
        }

        override fun onSvgLoaded(drawable: PictureDrawable) {
            callback.onSvgLoaded(drawable)
        }

        /**
         * A bitmap within maxSize on both sides reaches the callback as the same object.
         */
        override fun onBitmapLoaded(cachedBitmap: CachedBitmap) {
            if (!isOversized(cachedBitmap)) {
                callback.onBitmapLoaded(cachedBitmap)
                return
            }
            callback.onBitmapLoaded(downscale(cachedBitmap))
        }

        private fun isOversized(cachedBitmap: CachedBitmap): Boolean =
            cachedBitmap.bitmap.width > maxSize || cachedBitmap.bitmap.height > maxSize

        private fun downscale(cachedBitmap: CachedBitmap): CachedBitmap {
            val width = cachedBitmap.bitmap.width
            val height = cachedBitmap.bitmap.height
            // One factor for both sides keeps the aspect ratio: 4000x3000 with maxSize 2400 gives
            // 0.6, so the result is 2400x1800, truncated by toInt.
            val scale = maxSize.toFloat() / max(width, height)
            val scaled = Bitmap.createScaledBitmap(
                cachedBitmap.bitmap,
                (width * scale).toInt(),
                (height * scale).toInt(),
                true
            )
            // The scaled bitmap carries over the original url, source and fromCache values.
            return CachedBitmap(scaled, cachedBitmap.url, cachedBitmap.source, cachedBitmap.fromCache)
        }
    }
}
