/*
 * Turns ThemePalettes into a SolmeFen holding light and dark UiKitPalettes, and caches a new
 * theme. uiThemeTransformer maps each emitted ThemePalettes through toSolmeFen, which converts
 * both palettes with toUiKitPalette. themeCacheTransformer can follow it because its input type
 * matches. It stores the SolmeFen in ThemeHolder only when ColorThemeManager reports that it is
 * not the current theme, and passes it on unchanged either way.
 */
package pay.theme

import android.graphics.Color
import app.theme.palette.Palette
import app.theme.palette.ThemePalettes
import design.tokens.ColorToken
import io.reactivex.SingleTransformer
import sharedstate.ThemeHolder
import theme3.ColorThemeManager
import solmefen.UiKitPalette
import solmefen.SolmeFen

class ThemeTransformerImpl(
    private val themeCacheRepository: ThemeHolder
) : ThemeTransformers {
    override fun uiThemeTransformer(): SingleTransformer<ThemePalettes, SolmeFen> {
        // Conversion runs inside map, so a colour string that Color.parseColor rejects ends the
        // Single with that IllegalArgumentException rather than emitting a partial theme.
        return SingleTransformer { res -> res.map { it.toSolmeFen() } }
    }

    override fun themeCacheTransformer(): SingleTransformer<SolmeFen, SolmeFen> {
        return SingleTransformer {
            it.map { palettes ->
                if (!ColorThemeManager.isCurrentTheme(palettes)) {
                    // Skipping the write when the theme is already current avoids storing the same
                    // theme again.
                    themeCacheRepository.setTheme(palettes)
                }
                palettes
            }
        }
    }

    private fun ThemePalettes.toSolmeFen(): SolmeFen {
        val lightTheme = this.lightPalette.toUiKitPalette()
        val darkTheme = this.darkPalette.toUiKitPalette()
        return SolmeFen(lightTheme, darkTheme)
    }

    /**
     * Each colour string must parse with Color.parseColor; for example, "#1A1A1A" becomes
     * 0xFF1A1A1A with full alpha. CONTROL_PRIMARY_ACTIVE reuses the primary button background, so
     * those two tokens always match.
     */
    private fun Palette.toUiKitPalette(): UiKitPalette {
        return UiKitPalette(
            this.logoUrl,
            mapOf(
                ColorToken.BACKGROUND_PRIMARY_ELEVATED to Color.parseColor(
                    this.backgroundColors.primaryElevated
                ),
                ColorToken.BACKGROUND_SECONDARY to Color.parseColor(
                    this.backgroundColors.secondary
                ),
                ColorToken.BACKGROUND_MODAL to Color.parseColor(
                    this.backgroundColors.modal
                ),
                ColorToken.BACKGROUND_DIVIDER to Color.parseColor(
                    this.backgroundColors.divider
                ),
                ColorToken.TEXT_PRIMARY to Color.parseColor(
                    this.textColors.primary
                ),
                ColorToken.TEXT_SECONDARY to Color.parseColor(
                    this.textColors.secondary
                ),
                ColorToken.ACCENT_ACTIVE to Color.parseColor(
                    this.accentColors.active
                ),
                ColorToken.BUTTON_PRIMARY_BACKGROUND to Color.parseColor(
                    this.buttons.primary.background
                ),
                ColorToken.BUTTON_PRIMARY_TEXT to Color.parseColor(
                    this.buttons.primary.text
                ),
                ColorToken.BUTTON_SECONDARY_BACKGROUND to Color.parseColor(
                    this.buttons.secondary.background
                ),
                ColorToken.BUTTON_SECONDARY_TEXT to Color.parseColor(
                    this.buttons.secondary.text
                ),
                ColorToken.CONTROL_PRIMARY_ACTIVE to Color.parseColor(
                    this.buttons.primary.background
                )
            )
        )
    }
}
