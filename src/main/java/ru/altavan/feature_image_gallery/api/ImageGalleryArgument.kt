/*
 * Parcelable bundle of gallery image URLs, the starting index and an optional description.
 */
package ru.altavan.feature_image_gallery.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ImageGalleryArgument(
    val imgUrls: List<String>,
    val currentIndex: Int,
    val description: String? = null
) : Parcelable
