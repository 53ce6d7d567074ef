/*
 * Builds image URLs by joining the server URL, the photos path string and an image name.
 */
package ru.altavan.app

import ru.altavan.app.domain.EndpointResolver

object ImageUrlProvider {

    /**
     * Read once when the object is first used, and no separators are added between the parts.
     */
    private val baseUrl: String = EndpointResolver.serverUrl

    fun getImageUrl(imageName: String): String {
        val relativeUrl = App.context.getString(R.string.photos_url)
        return "$baseUrl$relativeUrl$imageName"
    }
}
