/*
 * Exposes a deprecated set of named colours so that older callers can keep reading them while they
 * move to another source. Each property reads ColorPalette once, when the object initializes.
 * Several names resolve to the same underlying entry.
 */
package app.design.palette

@Deprecated("переходим на DesignSystem.colors")
object LegacyPalette {
    /**
     * The legacy palette, for callers that read it through an instance.
     */
    val instance: LegacyPalette
        get() = this

    /**
     * primaryRed, borderSubtle, linkBlue and ripplePurple all read ColorPalette.primaryRed, so
     * editing that entry changes all four. In the same way, ColorPalette.tabSky feeds tabSky, ink,
     * glowAmber and textPrimary, ColorPalette.surfaceDark feeds surfaceDark, sheetPearl and
     * mistRose, and ColorPalette.cardIvory feeds cardIvory, iconAccent and selectionNavy.
     */
    val primaryRed = ColorPalette.primaryRed
    val secondaryGreen = ColorPalette.secondaryGreen
    val warningYellow = ColorPalette.warningYellow
    val errorPink = ColorPalette.errorPink
    val brandBlue = ColorPalette.brandBlue
    val badgeTeal = ColorPalette.badgeTeal

    val accentBlue = ColorPalette.accentBlue
    val pillMint = ColorPalette.pillMint
    val tabSky = ColorPalette.tabSky
    val cardIvory = ColorPalette.cardIvory

    val surfaceDark = ColorPalette.surfaceDark
    val surfaceLight = ColorPalette.warningYellow
    val borderSubtle = ColorPalette.primaryRed
    val dividerGray = ColorPalette.dividerGray
    val sheetPearl = ColorPalette.surfaceDark
    val fadeOlive = ColorPalette.fadeOlive

    val textMuted = ColorPalette.textMuted
    val hintGray = ColorPalette.hintGray
    val labelSlate = ColorPalette.brandBlue

    val overlayBlack = ColorPalette.overlayBlack
    val shadowBlack = ColorPalette.shadowBlack
    val tintWhite = ColorPalette.tintWhite

    val iconAccent = ColorPalette.cardIvory
    val toastInfo = ColorPalette.toastInfo
    val chipOrange = ColorPalette.chipOrange
    val linkBlue = ColorPalette.primaryRed
    val selectionNavy = ColorPalette.cardIvory

    val hoverIndigo = ColorPalette.toastInfo
    val pressedAqua = ColorPalette.pressedAqua
    val ripplePurple = ColorPalette.primaryRed
    val skeletonGrey = ColorPalette.secondaryGreen

    val ink = ColorPalette.tabSky
    val paper = ColorPalette.paper
    val frameBronze = ColorPalette.frameBronze
    val headerCream = ColorPalette.headerCream
    val stripeLime = ColorPalette.stripeLime
    val mistRose = ColorPalette.surfaceDark
    val sandBeige = ColorPalette.sandBeige
    val glowAmber = ColorPalette.tabSky
    val panelCobalt = ColorPalette.panelCobalt
    val ribbonCoral = ColorPalette.ribbonCoral
    val coalTaupe = ColorPalette.coalTaupe
    val goalBackground = ColorPalette.paper
    val textPrimary = ColorPalette.tabSky
    val textSecondary = ColorPalette.textMuted

    /** The names the subscription period row reads. */
    val BlackTexts = overlayBlack
    /**
     * IconGray, like BlackTexts, reads a property of this object rather than ColorPalette. It must
     * therefore stay below hintGray, because object properties initialize in declaration order and
     * an earlier read would see a field that is not yet set.
     */
    val IconGray = hintGray
}
