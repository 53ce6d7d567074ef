/*
 * Shows a centred maintenance message with a retry button and a help button, driven by
 * MaintenanceModeViewModel. Clicks are not handled here: each button sends a ScreenEvent to the
 * view model. The caller's onHelpClicked and onRefreshClicked run only when the view model emits a
 * matching SideEffect, which handleSideEffect routes to them. The state's single flag only changes
 * the retry label's colour.
 */
package splash.maintenance

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.ui.compose.boundedClickable
import org.koin.androidx.compose.koinViewModel
import resources.R
import modifier2.testId

@Composable
fun BoxScope.MaintenanceModeView(
    @StringRes titleRes: Int,
    onHelpClicked: () -> Unit,
    onRefreshClicked: () -> Unit
) {
    // The view model comes from Koin, so callers pass only the title and the two callbacks.
    val viewModel: MaintenanceModeViewModel = koinViewModel()
    val title = stringResource(id = titleRes)
    // Reading state through the delegate makes the layout recompose when the collected state
    // changes, which is how the retry style below updates.
    val state by viewModel.collectState()

    // The refresh label is greyed out while refreshing is blocked
    val refreshTextStyle = if (state.isRefreshButtonBlocked) {
        DesignSystem.typography.body.copy(color = DesignSystem.colors.surface.secondary)
    } else {
        DesignSystem.typography.body
    }

    // Centred in the caller's Box; systemBarsPadding keeps content clear of the status and
    // navigation bars before the design-system side and bottom spacing is added.
    Column(
        modifier = Modifier
            .align(Alignment.Center)
            .systemBarsPadding()
            .padding(
                start = DesignSystem.dimensions.spacing.screenHorizontal,
                end = DesignSystem.dimensions.spacing.screenHorizontal,
                bottom = DesignSystem.dimensions.spacing.screenBottom
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = title,
            modifier = Modifier
                .padding(bottom = 28.dp)
                .testId("SplashTitle"),
            textAlign = TextAlign.Center,
            style = DesignSystem.typography.title.copy(color = DesignSystem.colors.text.primary)
        )
        // Background and clickable come before the inner padding, so the whole rounded, padded
        // area is the touch target and the text sits inset by buttonContent.
        Text(
            text = stringResource(id = R.string.try_now),
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = DesignSystem.colors.brand.base,
                    shape = RoundedCornerShape(DesignSystem.dimensions.corners.button)
                )
                .clip(RoundedCornerShape(DesignSystem.dimensions.corners.button))
                .boundedClickable {
                    // The click is sent even while isRefreshButtonBlocked is true; here the flag
                    // only greys the label.
                    viewModel.onEvent(ScreenEvent.OnRefreshClicked)
                }
                .padding(DesignSystem.dimensions.spacing.buttonContent)
                .testId("SplashRetryButton"),
            textAlign = TextAlign.Center,
            style = refreshTextStyle
        )
        // The top padding comes before background, so buttonsGap stays as transparent space
        // between the buttons and outside the touch target.
        Text(
            text = stringResource(id = R.string.get_help),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = DesignSystem.dimensions.spacing.buttonsGap)
                .background(
                    color = DesignSystem.colors.surface.secondary,
                    shape = RoundedCornerShape(DesignSystem.dimensions.corners.button)
                )
                .clip(RoundedCornerShape(DesignSystem.dimensions.corners.button))
                .boundedClickable {
                    viewModel.onEvent(ScreenEvent.OnHelpClicked)
                }
                .padding(DesignSystem.dimensions.spacing.buttonContent)
                .testId("SplashHelpButton"),
            color = DesignSystem.colors.text.primary,
            textAlign = TextAlign.Center,
            style = DesignSystem.typography.body
        )
    }

    // Each side effect the view model emits becomes a call to one of the caller's callbacks.
    viewModel.collectSideEffect {
        handleSideEffect(it, onHelpClicked, onRefreshClicked)
    }

    // Keyed on Unit, so OnScreenShown is sent once when the view enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.onEvent(ScreenEvent.OnScreenShown)
    }
}

/**
 * The when covers both SideEffect objects; a new subclass needs a branch here.
 */
private fun handleSideEffect(
    sideEffect: SideEffect,
    onHelpClicked: () -> Unit,
    onRefreshClicked: () -> Unit
) {
    when (sideEffect) {
        SideEffect.OnHelpClicked -> onHelpClicked()
        SideEffect.OnRefresh -> onRefreshClicked()
    }
}
