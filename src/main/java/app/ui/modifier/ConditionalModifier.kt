package app.ui.modifier

import androidx.compose.ui.Modifier

/**
 * Applies [then] to this modifier only when [condition] holds; otherwise returns it unchanged.
 */
inline fun Modifier.`if`(condition: Boolean, then: Modifier.() -> Modifier): Modifier =
    if (condition) then() else this
