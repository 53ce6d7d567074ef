/*
 * Draws the full-screen splash as a centred box whose content is picked from state.status.
 * Progress shows messages revealed over time, error and offline statuses show panels with buttons,
 * maintenance mode shows a sheet from the presenter, and Empty shows nothing. Every button only
 * sends a ScreenEvent through onEvent. The effect at the bottom fills the local lines state, and
 * the progress branch reads it, recomposing as each message is added.
 */
package splash.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import ru.altavan.feature_splash.domain.entity.SplashStatus
import app.splash2.ScreenEvent
import app.splash2.SplashState
import kotlinx.coroutines.delay
import modifier2.testId
import org.koin.compose.koinInject
import sheets.SheetPresenter

@Composable
internal fun SplashView(
    state: SplashState,
    sheetPresenter: SheetPresenter = koinInject(),
    onEvent: (ScreenEvent) -> Unit,
) {
    // This list lives across recompositions but is rebuilt from empty by the effect whenever
    // state.messages changes.
    var lines by remember { mutableStateOf(emptyList<String>()) }

    Box(
        modifier = Modifier
            .background(DesignSystem.colors.background.color)
            .fillMaxSize()
            .testId("SplashScreen"),
        contentAlignment = Alignment.Center,
    ) {
        when (state.status) {
            SplashStatus.Progress -> showSplashMessages(lines)
            SplashStatus.NetworkError -> {
                showSplashError(
                    text = stringResource(state.status.errorTextId),
                    onRefreshClick = { onEvent(ScreenEvent.OnRefreshClicked) },
                    onHelpClick = { onEvent(ScreenEvent.OnHelpClicked) },
                )
            }

            SplashStatus.OfflineMode -> {
                showOfflineSplash(
                    text = stringResource(state.status.errorTextId),
                    onScanQrClick = { onEvent(ScreenEvent.OnOfflineModeClicked) },
                    onRefreshClick = { onEvent(ScreenEvent.OnRefreshClicked) },
                    onHelpClick = { onEvent(ScreenEvent.OnHelpClicked) },
                )
            }

            // Only the background and test tag remain in this case.
            SplashStatus.Empty -> Unit

            // with makes the presenter the receiver of show, and this@Box hands over the box scope
            // so the sheet is placed inside this box; errorTextId is passed as the sheet number.
            SplashStatus.MaintenanceMode -> with(sheetPresenter) {
                show(
                    boxScope = this@Box,
                    sheetNumber = state.status.errorTextId,
                    error = { onEvent(ScreenEvent.OnHelpClicked) },
                    buttonClick = { onEvent(ScreenEvent.OnRefreshClicked) }
                )
            }

            else -> {
                // Any status not matched above gets the same error panel as NetworkError.
                showSplashError(
                    text = stringResource(state.status.errorTextId),
                    onRefreshClick = { onEvent(ScreenEvent.OnRefreshClicked) },
                    onHelpClick = { onEvent(ScreenEvent.OnHelpClicked) },
                )
            }
        }
    }

    // Reveals the messages one by one, 1.5 s apart
    LaunchedEffect(state.messages) {
        // A change of messages cancels the running effect and starts a new one, so old lines are
        // cleared first.
        lines = emptyList()
        // This pause comes before the per-message delay, so with two messages the first appears at
        // 3 s and the second at 4.5 s.
        delay(1500L)
        state.messages.forEach {
            delay(1500L)
            // A new list is assigned because changing the held list in place would not notify the
            // state.
            val updated = lines.toMutableList()
            updated.add(it)
            lines = updated
        }
    }
}
