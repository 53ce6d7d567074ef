package pay.theme

import io.reactivex.SingleTransformer
import solmefen.SolmeFen
import app.theme.palette.ThemePalettes

/**
 * Converts palettes into a SolmeFen, then passes the theme through a caching step.
 */
interface ThemeTransformers {
    fun uiThemeTransformer(): SingleTransformer<ThemePalettes, SolmeFen>
    fun themeCacheTransformer(): SingleTransformer<SolmeFen, SolmeFen>
}
