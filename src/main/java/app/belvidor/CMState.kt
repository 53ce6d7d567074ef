/*
 * Holds the top-bar settings that CmViewModel edits: part type, image shape, image size and title
 * level, each with a default.
 */
package app.belvidor

import app.ui.topbar.TitleLevel
import app.ui.topbar.TopPart

data class CMState(
    val topPartType: TopPartType = TopPartType.Processing,
    val topImageType: TopPart.ImageShape = TopPart.ImageShape.Rectangle,
    val topImageSize: TopPart.ImageSize = TopPart.ImageSize.Medium,
    val titleStyle: TitleLevel = TitleLevel.Title0,
) {
    enum class TopPartType {
        Processing,
        CustomIcon,
        Image,
        NetworkImage,
    }
}
