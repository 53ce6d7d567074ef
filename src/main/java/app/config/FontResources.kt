package app.config

import ru.altavan.app.R

/**
 * Ids of the font files the text styles are built from: regular, medium and bold cuts of the app
 * font.
 */
object FontResources {
    val base = R.font.bold
    val headline = R.font.regular
    val body = R.font.medium
    val caption = R.font.bold
    val label = R.font.medium
    val labelFont = R.font.medium
}
