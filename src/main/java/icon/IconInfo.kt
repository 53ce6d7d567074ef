/*
 * Serializable pairing of an icon type with its description lines.
 */
package icon

import java.io.Serializable

class IconInfo(
    val iconType: IconType,
    val descriptions: List<String>,
) : Serializable
