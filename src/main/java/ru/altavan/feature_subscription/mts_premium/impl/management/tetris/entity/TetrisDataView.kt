/*
 * Carries a tile's title, caption and image string, with an optional full or half size.
 */
package ru.altavan.feature_subscription.mts_premium.impl.management.tetris.entity

data class TetrisDataView(
    val title: String,
    val caption: String,
    val image: String,
    val size: Size?,
) {
    enum class Size {
        FullSize, HalfSize
    }
}
