/*
 * Data for one plate: title, optional subtitles and bitmap, and a typed link.
 */
package ru.altavan.feature_menu.impl.presentation.entity

import android.graphics.Bitmap

data class CustomPlateModel(
    val title: String,
    val subtitles: List<String>?,
    val image: Bitmap?,
    val typeLink: CustomPlateTypeLink,
    val link: String
)
