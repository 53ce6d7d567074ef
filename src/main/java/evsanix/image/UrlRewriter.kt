package evsanix.image

/**
 * Rewrites an image URL before it is passed to an image loader, e.g. remapping `evsanix-asset://X`
 * to a local `file:///android_asset/evsanix/X`.
 */
internal fun interface UrlRewriter {
    /**
     * Return the input unchanged when no rewrite applies, because rewriters are chained.
     */
    fun rewrite(imageUrl: String): String
}
