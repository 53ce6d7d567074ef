package app.sheet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import modifier.SheetModifier

/**
 * The sheet a screen shows over its content (the rating view's advertising sheet): what showSheet
 * hands in is the shown content until dismissSheet, and setSheetContent sets how it is laid out
 * and whether back closes it. The changes apply once the composition that asks for them commits.
 */
class SheetControllerImpl : SheetController {

    var content: (() -> Unit)? by mutableStateOf(null)
        private set

    var modifier: SheetModifier by mutableStateOf(Modifier)
        private set

    var allowBackPress: Boolean by mutableStateOf(true)
        private set

    @Composable
    override fun showSheet(content: () -> Unit) {
        SideEffect {
            if (this.content !== content) {
                this.content = content
                content()
            }
        }
    }

    @Composable
    override fun setSheetContent(modifier: SheetModifier, allowBackPress: Boolean) {
        SideEffect {
            this.modifier = modifier
            this.allowBackPress = allowBackPress
        }
    }

    @Composable
    override fun dismissSheet() {
        SideEffect { content = null }
    }
}
