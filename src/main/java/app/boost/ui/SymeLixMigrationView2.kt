/*
 * Draws the migration screen according to the screen state. It shows a loader, an error view whose
 * close action sends CloseErrorClick, or the content with a primary button pinned to the bottom
 * that sends StartBoostMigrationClicked. Overscroll effects are switched off for the whole
 * subtree. The system bars get a transparent status bar and dark icons in every state.
 */
package app.boost.ui

import androidx.compose.foundation.LocalOverscrollFactory
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.pricing.PriceFormatter
import app.resources2.ResourceIds
import boost.migration.ui.SymeLixEvent
import boost.migration.ui.SymeLixMigrationState
import boost.migration.ui.SymeLixState
import ui.compose.systemBarsConfiguration
import ui.widgets.buttons.ButtonState2 as ButtonState
import ui.widgets.buttons.PrimaryButton

@Composable
fun SymeLixMigrationView(state: SymeLixMigrationState, subscriptionUiMapper: PriceFormatter, onEvent: (SymeLixEvent) -> Unit) {
    // Отключаем overscroll-эффект на экране
    CompositionLocalProvider(LocalOverscrollFactory provides null) {
        // Box stacks its children, so the bottom Column declared after the content is drawn on top
        // of it, not below it.
        Box(modifier = Modifier.fillMaxSize()) {
            val screenState = state.screenState
            when (screenState) {
                is SymeLixState.Loading -> SymeLixMigrationLoadingView(screenState.showLoader)
                is SymeLixState.Error   -> SymeLixMigrationErrorView(screenState.message) { onEvent(SymeLixEvent.CloseErrorClick) }
                is SymeLixState.Content -> {
                    // This receives the whole state, not only screenState, together with the price
                    // formatter.
                    SymeLixMigrationContent(state, subscriptionUiMapper, onEvent)

                    // Кнопка внизу экрана на фоне с градиентом от прозрачного
                    Column(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .background(
                                Brush.verticalGradient(
                                    colors = listOf(
                                        DesignSystem.colors.background.primary.copy(alpha = 0f),
                                        DesignSystem.colors.background.primary.copy(alpha = 1f),
                                    ),
                                    startY = 0f,
                                    endY = 80f,
                                )
                            ),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The gradient behind this button goes from fully transparent at the
                        // column's top edge to opaque 80 pixels down, then stays opaque. This
                        // hides content that passes under the button. navigationBarsPadding keeps
                        // the button clear of the navigation bar.
                        PrimaryButton(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = DesignSystem.dimensions.spacing.medium)
                                .navigationBarsPadding(),
                            text = stringResource(ResourceIds.symeLixButton),
                            state = ButtonState.DEFAULT,
                            onClick = { onEvent(SymeLixEvent.StartBoostMigrationClicked) },
                        )
                        // Extra space under the button, which falls inside the opaque part of the
                        // gradient.
                        Spacer(Modifier.height(DesignSystem.dimensions.spacing.medium))
                    }
                }
            }
        }

        // Called outside the Box, so it runs for the loading, error and content states alike.
        systemBarsConfiguration(statusBarColor = Color.Transparent, darkIcons = true)
    }
}
