/*
 * Integer resource ids for the typography scale, one Size and LineHeight pair per text style. The
 * fields hold ids only, so Android resolves the numbers from the resources at runtime, and
 * qualified resource folders can supply other values per configuration.
 */
package app.config

import ru.altavan.app.R

/**
 * Ids of the integer resources that hold the typography sizes and line heights, in sp.
 */
object IntResIds {
    /**
     * This is a resource id, not the size. Read the value with Resources.getInteger and then turn
     * it into sp.
     */
    val title0Size = R.integer.title0Size
    val title0LineHeight = R.integer.title0LineHeight
    val title1Size = R.integer.title1Size
    val title1LineHeight = R.integer.title1LineHeight
    val title2Size = R.integer.title2Size
    val title2LineHeight = R.integer.title2LineHeight
    val title3Size = R.integer.title3Size
    val title3LineHeight = R.integer.title3LineHeight
    val title4Size = R.integer.title4Size
    val title4LineHeight = R.integer.title4LineHeight
    val subtitleSize = R.integer.subtitleSize
    val subtitleLineHeight = R.integer.subtitleLineHeight
    val subtitle2Size = R.integer.subtitle2Size
    val subtitle2LineHeight = R.integer.subtitle2LineHeight
    val bodySize = R.integer.bodySize
    val bodyLineHeight = R.integer.bodyLineHeight
    val body2Size = R.integer.body2Size
    val body2LineHeight = R.integer.body2LineHeight
    val labelSize = R.integer.labelSize
    val labelLineHeight = R.integer.labelLineHeight
    val captionSize = R.integer.captionSize
    val captionLineHeight = R.integer.captionLineHeight
    val caption2Size = R.integer.caption2Size
    val caption2LineHeight = R.integer.caption2LineHeight
    /**
     * The brand style follows the same Size and LineHeight pairing as the title, body and caption
     * styles above.
     */
    val brandBoldSize = R.integer.brandBoldSize
    val brandBoldLineHeight = R.integer.brandBoldLineHeight
}
