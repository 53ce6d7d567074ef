/*
 * Hosts the sheet demo screen: it renders SheetView from the view model's state, forwards user
 * events back to the view model, and turns side effects into fragment transactions on the hosting
 * activity. A back command pops the back stack, while the two show commands add a BottomSheet
 * fragment over the activity's content view, differing only in isModal.
 */
package ui.sheet

import app.sheet2.SheetCommand
import app.sheet2.SheetState
import app.sheet2.ThemeEditorViewModel
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import ui.compose.systemBarsConfiguration
import ru.altavan.feature_debug_menu.impl.presentation.design_system.components.sheet.BottomSheet

@Composable
internal fun SheetScreen(
    viewModel: ThemeEditorViewModel,
) {
    // Reading state.value below makes SheetView recompose whenever the view model emits a new
    // SheetState.
    val state: State<SheetState> = viewModel.collectAsState()

    // The cast throws ClassCastException unless the screen is hosted in a FragmentActivity.
    val context = LocalContext.current as FragmentActivity
    SheetView(
        state = state.value,
        onEvent = { action -> viewModel.onEvent(action) }
    )
    viewModel.collectSideEffect { effect -> context.handleEffect(effect) }

    systemBarsConfiguration()
}

private fun FragmentActivity.handleEffect(effect: SheetCommand) {
    when (effect) {
        // popBackStack is asynchronous, so the pop runs after this call returns.
        SheetCommand.BackToComponents -> supportFragmentManager.popBackStack()

        is SheetCommand.ShowSheet -> {
            // The fragment is added into android.R.id.content rather than replacing it, so the
            // screen stays underneath; no back stack entry is recorded.
            supportFragmentManager.beginTransaction()
                .add(
                    android.R.id.content,
                    BottomSheet(
                        isModal = false,
                        sheetSize = effect.sheetSize,
                        isBottomContentEnabled = effect.isBottomContentEnabled,
                        isTopContentVisible = effect.isTopContentVisible,
                        isCollapsedSkipped = effect.isCollapsedSkipped,
                        isClosable = effect.isClosable,
                        isCloseButtonVisible = effect.isCloseButtonVisible,
                        isDraggerVisible = effect.isDraggerVisible,
                        peekHeight = effect.peekHeight,
                        contentBackground = effect.contentBackground,
                        isFullScreen = effect.isFullScreen
                    )
                ).commit()
        }
        is SheetCommand.ShowModalSheet -> {
            // Identical to the non-modal transaction except that isModal is true.
            supportFragmentManager.beginTransaction()
                .add(
                    android.R.id.content,
                    BottomSheet(
                        isModal = true,
                        sheetSize = effect.sheetSize,
                        isBottomContentEnabled = effect.isBottomContentEnabled,
                        isTopContentVisible = effect.isTopContentVisible,
                        isCollapsedSkipped = effect.isCollapsedSkipped,
                        isClosable = effect.isClosable,
                        isCloseButtonVisible = effect.isCloseButtonVisible,
                        isDraggerVisible = effect.isDraggerVisible,
                        peekHeight = effect.peekHeight,
                        contentBackground = effect.contentBackground,
                        isFullScreen = effect.isFullScreen
                    )
                ).commit()
        }
    }
}
