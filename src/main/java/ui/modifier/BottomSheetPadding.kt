package ui.modifier

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import app.config.DesignSystem

/**
 * Padding around the bottom content (buttons) of a sheet.
 */
fun Modifier.bottomSheetPadding(): Modifier = padding(DesignSystem.dimens.bottomContentPadding)
