/*
 * Pairs a raw video resource with an optional string resource description.
 */
package ru.altavan.feature_stories_impl.entity

import androidx.annotation.RawRes
import androidx.annotation.StringRes

data class StoriesEntity(
    @RawRes val videoRawRes: Int,
    @StringRes val description: Int? = null
)
