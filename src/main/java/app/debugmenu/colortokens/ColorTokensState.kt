package app.debugmenu.colortokens

import app.design.colors.ColorTokenGroup

/**
 * The colour tokens demo: the groups offered as chips (by label) and the one whose tokens are shown.
 */
data class ColorTokensState(
    val groups: List<String> = ColorTokenGroup.entries.map { it.label },
    val selectedGroup: String = ColorTokenGroup.BACKGROUND.label,
)
