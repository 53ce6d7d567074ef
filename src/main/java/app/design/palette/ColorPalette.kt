/*
 * Holds the app's colours as fixed ARGB constants in one singleton, with named getters that alias
 * those swatches for callers. The getters compute nothing: each returns a stored swatch, and
 * several names share one swatch, so editing a swatch value moves every name built on it. Only
 * primaryBackground varies, choosing between two swatches from FeatureFlags.isPurpleTheme on every
 * read, so a flag change shows on the next access. Private swatches reach outside code only
 * through these getters.
 */
package app.design.palette

import androidx.compose.ui.graphics.Color
import app.datetime.FeatureFlags

@Suppress("MemberVisibilityCanBePrivate", "MemberVisibilityCanBePrivate")

object ColorPalette {
    /**
     * The palette the design-system colour groups (Colors) read their defaults from.
     */
    val instance: ColorPalette
        get() = this

    /**
     * Brand colour of the build: Purple 50 (swatch39) in the main brand, Jet Blue 50 (swatch53)
     * in the second one, the same pair the colour-token captions name.
     */
    val primaryBackground: Color
        get() = if (FeatureFlags.isPurpleTheme) swatch39 else swatch53

    // Names LegacyPalette reads the swatches under, each the swatch nearest the colour it names
    val accentBlue: Color get() = swatch53
    /**
     * badgeTeal and secondaryGreen both return swatch61, so one cannot be recoloured without
     * repointing its getter.
     */
    val badgeTeal: Color get() = swatch61
    val brandBlue: Color get() = swatch52
    val cardIvory: Color get() = swatch76
    /**
     * chipOrange, frameBronze and ribbonCoral all return swatch71 and stay identical until their
     * getters are repointed.
     */
    val chipOrange: Color get() = swatch71
    val coalTaupe: Color get() = swatch11
    val dividerGray: Color get() = swatch6
    val errorPink: Color get() = swatch78
    val fadeOlive: Color get() = swatch12
    val frameBronze: Color get() = swatch71
    val headerCream: Color get() = swatch65
    val hintGray: Color get() = swatch4
    val overlayBlack: Color get() = swatch16
    val panelCobalt: Color get() = swatch51
    val paper: Color get() = swatch23
    val pillMint: Color get() = swatch63
    val pressedAqua: Color get() = swatch62
    val primaryRed: Color get() = swatch77
    val ribbonCoral: Color get() = swatch71
    val sandBeige: Color get() = swatch72
    val secondaryGreen: Color get() = swatch61
    /**
     * shadowBlack returns swatch47 (0xFF050D17), not the pure black swatch16 that overlayBlack
     * uses.
     */
    val shadowBlack: Color get() = swatch47
    val stripeLime: Color get() = swatch66
    val surfaceDark: Color get() = swatch1
    val tabSky: Color get() = swatch56
    val textMuted: Color get() = swatch3
    val tintWhite: Color get() = swatch8
    val toastInfo: Color get() = swatch2
    val warningYellow: Color get() = swatch74

    /**
     * Each Long is 0xAARRGGBB with alpha in the top byte; swatch1 to swatch8 are opaque and run
     * from darkest to lightest.
     */
    val swatch1 = Color(0xFF25222B)
    val swatch2 = Color(0xFF4A4557)
    val swatch3 = Color(0xFF777381)
    val swatch4 = Color(0xFFA5A2AB)
    val swatch5 = Color(0xFFD2D0D5)
    val swatch6 = Color(0xFFDFDEE2)
    val swatch7 = Color(0xFFEFEFF0)
    val swatch8 = Color(0xFFF6F6F7)
    /**
     * swatch9 to swatch15 are a grey ramp, dark to light, with equal red, green and blue in each.
     */
    private val swatch9 = Color(0xFF1B1B1B)
    private val swatch10 = Color(0xFF292929)
    private val swatch11 = Color(0xFF434343)
    private val swatch12 = Color(0xFF7A7A7A)
    private val swatch13 = Color(0xFFABABAB)
    private val swatch14 = Color(0xFFD8D8D8)
    private val swatch15 = Color(0xFFF2F2F2)
    val swatch16 = Color(0xFF000000)
    /**
     * Translucent blacks: 0x99 is 153, and 153/255 gives 60% opacity, while 0x14 comes to about
     * 8%.
     */
    val swatch17 = Color(0x14000000)
    val swatch18 = Color(0x99000000)
    val swatch19 = Color(0x66000000)
    private val swatch20 = Color(0x4D000000)
    val swatch21 = Color(0x33000000)
    val swatch22 = Color(0x1A000000)
    val swatch23 = Color(0xFFFFFFFF)
    /**
     * Translucent whites on the same scheme: 0xB2 is 178, about 70% opacity, and 0x1F is 31, about
     * 12%.
     */
    val swatch24 = Color(0x33FFFFFF)
    val swatch25 = Color(0x66FFFFFF)
    val swatch26 = Color(0xB2FFFFFF)
    val swatch27 = Color(0x80FFFFFF)
    val swatch28 = Color(0x1FFFFFFF)
    /**
     * swatch29 is swatch77's colour at alpha 0x33 and swatch30 is swatch39 at 0x80; swatch31 and
     * swatch32 likewise reuse swatch84 and swatch53.
     */
    val swatch29 = Color(0x33CC2648)
    val swatch30 = Color(0x80804AFF)
    private val swatch31 = Color(0x4D7389FF)
    private val swatch32 = Color(0x33307FE2)
    /**
     * swatch33 to swatch46 step from dark to light around swatch39; swatch40 is swatch39 at alpha
     * 0x1F, not a step of the ramp.
     */
    private val swatch33 = Color(0xFF160737)
    private val swatch34 = Color(0xFF220F4D)
    private val swatch35 = Color(0xFF2D1664)
    val swatch36 = Color(0xFF391E7A)
    val swatch37 = Color(0xFF512CA6)
    val swatch38 = Color(0xFF683BD3)
    val swatch39 = Color(0xFF804AFF)
    val swatch40 = Color(0x1F804AFF)
    val swatch41 = Color(0xFF996EFF)
    private val swatch42 = Color(0xFFB392FF)
    private val swatch43 = Color(0xFFCCB7FF)
    val swatch44 = Color(0xFFD9C9FF)
    private val swatch45 = Color(0xFFE6DBFF)
    val swatch46 = Color(0xFFF2EDFF)
    /**
     * swatch47 to swatch60 do the same around swatch53, and swatch54 is swatch53 at alpha 0x1F.
     */
    private val swatch47 = Color(0xFF050D17)
    private val swatch48 = Color(0xFF0A192D)
    private val swatch49 = Color(0xFF0E2644)
    private val swatch50 = Color(0xFF13335A)
    private val swatch51 = Color(0xFF1D4C88)
    private val swatch52 = Color(0xFF2666B5)
    private val swatch53 = Color(0xFF307FE2)
    private val swatch54 = Color(0x1F307FE2)
    private val swatch55 = Color(0xFF589EF5)
    private val swatch56 = Color(0xFF7DB1F4)
    private val swatch57 = Color(0xFFA9CBF7)
    private val swatch58 = Color(0xFFC0D9F7)
    private val swatch59 = Color(0xFFD6E5F9)
    private val swatch60 = Color(0xFFEAF2FD)
    val swatch61 = Color(0xFF00A650)
    val swatch62 = Color(0xFF21CA8B)
    private val swatch63 = Color(0xFF9BEDD3)
    private val swatch64 = Color(0xFFE1FAF2)
    val swatch65 = Color(0xFFF4FFD9)
    val swatch66 = Color(0xFFC6FF43)
    val swatch67 = Color(0xFF00F075)
    val swatch68 = Color(0xFF3DFF9C)
    private val swatch69 = Color(0xFFB5FFCE)
    private val swatch70 = Color(0xFFE9FFF0)
    val swatch71 = Color(0xFFFFA768)
    private val swatch72 = Color(0xFFFFE4C3)
    private val swatch73 = Color(0xFFFFF4E7)
    val swatch74 = Color(0xFFFFE896)
    private val swatch75 = Color(0xFFFFF5C2)
    private val swatch76 = Color(0xFFFFFBE7)
    val swatch77 = Color(0xFFCC2648)
    val swatch78 = Color(0xFFFF305A)
    private val swatch79 = Color(0xFFFFB3B8)
    val swatch80 = Color(0xFFFFEBEC)
    /**
     * swatch82 is swatch81 at alpha 0x1F, and swatch83 to swatch85 are lighter steps after it.
     */
    private val swatch81 = Color(0xFF406AFF)
    val swatch82 = Color(0x1F406AFF)
    val swatch83 = Color(0xFF5A7AFF)
    val swatch84 = Color(0xFF7389FF)
    val swatch85 = Color(0xFF99A9FF)
    private val swatch86 = Color(0xFFC8E3FD)
    val swatch87 = Color(0xFFEDF4FB)
    val swatch88 = Color(0xFF68A0F4)
    val swatch89 = Color(0xFF4582DE)
    val swatch90 = Color(0xFF54008C)
    val swatch91 = Color(0xFFF6E8FF)
    val swatch92 = Color(0xFFFF0032)
    val swatch93 = Color(0xFF9586FF)
    val swatch94 = Color(0xFFF1EFFF)

    /**
     * Holds the same four colours, in the same order, as LegacyBrushGradients.swatchList2.
     */
    val swatchListA = listOf(
        Color(0xFF9BD5FF),
        Color(0xFF9B93FF),
        Color(0xFF9A8DFF),
        Color(0xFF7C86FE)
    )

    /**
     * Matches swatchListA by index, with every channel lower, for example 0xFF82B3D6 against
     * 0xFF9BD5FF.
     */
    val swatchListB = listOf(
        Color(0xFF82B3D6),
        Color(0xFF827BD6),
        Color(0xFF8176D6),
        Color(0xFF6871D5)
    )

    val swatch95 = Color(0xFF2C58B1)
    val swatch96 = Color(0xFFEAF2FC)
    val swatch97 = Color(0xFF50287D)
    val swatch98 = Color(0xFFF5EDFF)
    /**
     * swatch99 to swatch108 run from darkest to lightest.
     */
    private val swatch99 = Color(0xFF330525)
    private val swatch100 = Color(0xFF4C0838)
    private val swatch101 = Color(0xFF660B4B)
    private val swatch102 = Color(0xFF98116F)
    val swatch103 = Color(0xFFC91895)
    val swatch104 = Color(0xFFE732B1)
    private val swatch105 = Color(0xFFF275C5)
    private val swatch106 = Color(0xFFFDB8D8)
    private val swatch107 = Color(0xFFFDD1E5)
    val swatch108 = Color(0xFFFEEAF3)
    /**
     * Alpha 0 makes swatch109 fully transparent, the same value as Color.Transparent.
     */
    val swatch109 = Color(0x00000000)


}
