/*
 * Renders a single-line search input whose text lives in state remembered inside the composable,
 * so the caller only hears about changes through onSearchChange and cannot set the text. Each edit
 * and each tap on the clear icon updates that state first and then forwards the same string. A Box
 * stacks the field with a hint while the text is empty, and with a clear icon aligned to the end
 * otherwise. The Done keyboard action hides the keyboard through the passed controller, if one was
 * given.
 */
package chooseCity3

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.ui.extensions.launchClick
import app.config.DesignSystem

/**
 * Рендерит поле, в котором пользователь может ввести строку поиска
 */
@Composable
fun SearchField(
    modifier: Modifier,
    keyboardController: SoftwareKeyboardController?,
    onSearchChange: (String) -> Unit
) {
    // The text starts empty, so the first composition shows the hint. remember keeps the typed
    // text across recompositions but not after this composable leaves the composition.
    var text by remember { mutableStateOf("") }
    // Selection handles use the accent color, and the selected-text background uses the same color
    // at alpha 0.4.
    val selectionColors = TextSelectionColors(
        handleColor = DesignSystem.colors.accent.primary,
        backgroundColor = DesignSystem.colors.accent.primary.copy(alpha = 0.4f)
    )
    Box(
        modifier = modifier,
        contentAlignment = Alignment.CenterStart
    ) {
        // The custom selection colors are provided only to the text field inside this block.
        CompositionLocalProvider(LocalTextSelectionColors provides selectionColors) {
            BasicTextField(
                value = text,
                onValueChange = {
                    text = it
                    onSearchChange(it)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .background(DesignSystem.colors.background.input, DesignSystem.shapes.rounded.medium)
                    .padding(
                        horizontal = DesignSystem.dimens.spacing.large,
                        vertical = DesignSystem.dimens.spacing.small
                    ),
                textStyle = DesignSystem.typography.input,
                keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() }),
                singleLine = true,
                cursorBrush = SolidColor(DesignSystem.colors.accent.primary)
            )
        }
        // Box draws its children in order, so the hint or the clear icon is painted over the field
        // rather than beside it.
        if (text.isEmpty()) {
            // Подсказка поверх пустого поля
            Text(
                text = stringResource(android.R.string.search_go),
                modifier = Modifier.padding(start = DesignSystem.dimens.spacing.large),
                color = DesignSystem.colors.text.tertiary,
                fontWeight = FontWeight.Normal,
                style = DesignSystem.typography.input
            )
        } else {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = DesignSystem.dimens.spacing.medium),
                contentAlignment = Alignment.CenterEnd
            ) {
                Image(
                    painter = painterResource(DesignSystem.icons.common.action.clear),
                    contentDescription = null,
                    modifier = Modifier.launchClick(withIndication = false) {
                        // Clearing resets the local text and also reports an empty string, so the
                        // listener sees the same value as a manual erase.
                        text = ""
                        onSearchChange("")
                    }
                )
            }
        }
    }
}
