/*
 * Maps the custom asset scheme onto the bundled asset folder and passes every other URL through
 * unchanged.
 */
package evsanix.image

/** Rewrites `evsanix-asset://X` to `file:///android_asset/evsanix/X`. */
internal class AssetUrlMapper : UrlRewriter {

    override fun rewrite(imageUrl: String): String {
        return if (imageUrl.startsWith(ASSET_SCHEME)) {
            "$ASSET_ROOT${imageUrl.removePrefix(ASSET_SCHEME_URL)}"
        } else {
            // URLs in any other scheme come back untouched, so later rewriters see them as given.
            imageUrl
        }
    }

    private companion object {
        const val ASSET_SCHEME = "evsanix-asset"
        const val ASSET_SCHEME_URL = "$ASSET_SCHEME://"
        const val ASSET_ROOT = "file:///android_asset/evsanix/"
    }
}
