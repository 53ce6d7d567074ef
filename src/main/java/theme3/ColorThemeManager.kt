/*
 * Keeps one process-wide map from ColorToken to color int. The map is filled from the light or
 * dark palette of a SolmeFen theme or, when there is no theme, from the app's color resources.
 * setTheme or updateTheme pick the theme, initialize picks the day or night palette and marks the
 * map ready, and resolveToken and getCachedColor read it. Until initialize runs after setTheme or
 * reset, lookups bypass the map.
 */
package theme3

import android.content.Context
import app.ui.extensions.getColorRes
import app.ui.extensions.isDarkTheme
import design.tokens.ColorToken
import java.util.concurrent.ConcurrentHashMap
import payment.ui2.BoolRes
import solmefen.UiKitPalette
import solmefen.SolmeFen

object ColorThemeManager {

    private val colorCache = ConcurrentHashMap<ColorToken, Int>()
    val hasTheme: Boolean
        get() = currentTheme != null
    private var overridesEnabled: Boolean = false
    private var currentTheme: SolmeFen? = null
    private var useNightPalette: Boolean = false

    private enum class InitState {
        UNINITIALIZED,
        PENDING,
        INITIALIZED
    }

    /**
     * Only INITIALIZED lets lookups read colorCache; the other two states go straight to
     * resources.
     */
    private var state: InitState = InitState.UNINITIALIZED

    private fun selectPalette(theme: SolmeFen, preferDark: Boolean): UiKitPalette? {
        return if (preferDark) theme.darkPalette else theme.lightPalette
    }

    /**
     * Refills only when a theme and the requested palette both exist; otherwise the old contents
     * stay.
     */
    private fun loadPaletteIntoCache(useNight: Boolean) {
        val theme = currentTheme ?: return
        selectPalette(theme, useNight)?.let { palette ->
            colorCache.clear()
            colorCache.putAll(palette.colors)
        }
    }

    private fun reloadColors(useNightPalette: Boolean, context: Context) {
        // Если есть тема — используем цвета из неё
        if (currentTheme != null) {
            loadPaletteIntoCache(useNight = useNightPalette)
            return
        }

        // иначе (нет темы) — берём системные цвета и МАТЕРИАЛИЗУЕМ их в карту
        colorCache.clear()
        ColorToken.entries.forEach { token ->
            colorCache[token] = context.getColorRes(token.colorResId)
        }
    }

    private fun isDarkResources(context: Context): Boolean {
        return context.resources.getBoolean(BoolRes.night_palette_enabled)
    }

    fun setTheme(theme: SolmeFen?) {
        currentTheme = theme
        loadPaletteIntoCache(useNight = useNightPalette)
        // PENDING sends lookups to resources until initialize reloads for the current mode.
        state = InitState.PENDING
    }

    fun initialize(context: Context) {

        val isDark = context.isDarkTheme()

        if (state == InitState.INITIALIZED && isDark == useNightPalette) return

        // The night palette needs both system dark mode and the night_palette_enabled resource;
        // dark mode with that flag false loads the light palette.
        val shouldUseDark = isDark && isDarkResources(context)
        useNightPalette = shouldUseDark
        reloadColors(shouldUseDark, context)
        state = InitState.INITIALIZED
    }

    /**
     * Rewrites three tokens from the active palette, using the color resource for any the palette
     * omits. It only runs when overridesEnabled is set and a theme and palette exist.
     */
    fun applyOverrides(context: Context){
        if (!overridesEnabled) return
        val theme = currentTheme ?: return
        val palette = selectPalette(theme, useNightPalette) ?: return

        colorCache[ColorToken.CONTROL_PRIMARY_ACTIVE] =
            palette.colors[ColorToken.CONTROL_PRIMARY_ACTIVE] ?: context.getColorRes(
                ColorToken.CONTROL_PRIMARY_ACTIVE.colorResId
            )
        colorCache[ColorToken.BACKGROUND_MODAL] =
            palette.colors[ColorToken.BACKGROUND_MODAL] ?: context.getColorRes(
                ColorToken.BACKGROUND_MODAL.colorResId
            )
        colorCache[ColorToken.TEXT_PRIMARY] =
            palette.colors[ColorToken.TEXT_PRIMARY] ?: context.getColorRes(
                ColorToken.TEXT_PRIMARY.colorResId
            )
    }

    fun useSystemTheme(context: Context) {
        currentTheme = null
        // Uses dark mode alone, without the resource flag, and leaves state unchanged.
        useNightPalette = context.isDarkTheme()
        reloadColors(useNightPalette, context)
    }

    fun resolveToken(token: ColorToken, context: Context): Int {
        return when (state) {
            InitState.INITIALIZED -> colorCache[token]?: context.getColorRes(token.colorResId)
            else -> context.getColorRes(token.colorResId)
        }
    }

    fun getCachedColor(token: ColorToken): Int? =
        if (state == InitState.INITIALIZED) colorCache[token] else null

    fun getThemeName(): String? {
        val theme = currentTheme ?: return null
        val palette = selectPalette(theme, useNightPalette) ?: return null
        // Returns the palette's logoUrl, or null when there is no theme or no palette for the
        // current mode.
        return palette.logoUrl
    }

    fun isCurrentTheme(other: SolmeFen): Boolean = currentTheme?.let { it == other } ?: false

    /**
     * currentTheme survives, so hasTheme and getThemeName still report it after reset.
     */
    fun reset() {
        colorCache.clear()
        useNightPalette = false
        overridesEnabled = false
        state = InitState.UNINITIALIZED
    }

    /**
     * State is untouched; if it is already INITIALIZED, the new colors are read at once.
     */
    fun updateTheme(theme: SolmeFen) {
        if (isCurrentTheme(theme)) return
        currentTheme = theme
        loadPaletteIntoCache(useNight = useNightPalette)
    }

}
