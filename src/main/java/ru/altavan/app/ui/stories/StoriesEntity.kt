/*
 * Holds one story's raw video, description text resource and order.
 */
package ru.altavan.app.ui.stories

import androidx.annotation.RawRes
import androidx.annotation.StringRes

data class StoriesEntity(
    @RawRes val videoRawRes: Int,
    @StringRes val description: Int,
    val order: Int
)
