/*
 * Shows the centred status block of the card binding screen over a full-size background: a loader
 * icon, a title and a subtitle, all chosen from the current step in the state. The when over the
 * step returns a Triple that is destructured into these three values, so every branch must supply
 * a title, a subtitle and a loader state. Used as an expression without an else branch, the when
 * must cover every value of ScreenStep, so adding a step forces a new branch here.
 */
package card.binding.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import card.binding.model.CardBindingState
import app.zalrevik.ScreenStep
import app.config.DesignSystem
import app.ui.topbar.ProcessingLoader
import app.ui.topbar.ProcessingState
import app.resources2.ResourceIds

@Composable
fun BindingStateView(
    state: CardBindingState
) {
    val (title, subtitle, processingState) = when (state.step) {
        ScreenStep.Loading -> Triple(
            stringResource(ResourceIds.loadingTitle),
            stringResource(ResourceIds.loadingSubtitle),
            ProcessingState.Loading
        )
        ScreenStep.Success -> Triple(
            stringResource(ResourceIds.successTitle),
            "",
            ProcessingState.Success()
        )
        // Only the Error step takes its subtitle from the state, showing the error message under
        // the title; GetDataFail uses the same error loader but an empty subtitle.
        ScreenStep.Error -> Triple(
            stringResource(ResourceIds.errorTitle),
            state.errorMessage,
            ProcessingState.Error
        )

        ScreenStep.GetDataFail -> Triple(
            stringResource(ResourceIds.getDataFailTitle),
            "",
            ProcessingState.Error
        )

        // While the card is being entered, both texts are empty and the loader stays in its
        // loading state; the two Text rows are still composed with empty strings.
        ScreenStep.CardEntering -> Triple(
            "",
            "",
            ProcessingState.Loading
        )
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(DesignSystem.colors.background.base)
    ) {
        // The extra bottom padding moves the centred column's content up by the bottom inset
        // offset instead of centring it on the full height.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center)
                .wrapContentHeight()
                .padding(horizontal = DesignSystem.dimens.spacing.large)
                .padding(bottom = DesignSystem.dimens.insets.bottomOffset),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The loader sits above the title, so it is the first element in the column, followed
            // by the title and subtitle.
            ProcessingLoader(processingState)
            Text(
                text = title,
                modifier = Modifier.padding(top = DesignSystem.dimens.spacing.medium),
                color = DesignSystem.colors.text.primary,
                style = DesignSystem.typography.title
            )
            Text(
                text = subtitle,
                modifier = Modifier.padding(top = DesignSystem.dimens.spacing.small),
                color = DesignSystem.colors.text.secondary,
                textAlign = TextAlign.Center,
                style = DesignSystem.typography.body
            )
        }
    }
}
