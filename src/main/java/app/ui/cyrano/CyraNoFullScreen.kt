/*
 * Shows a full-screen panel with a background image, a close icon, a title, a description and a
 * primary button, and closes itself by removing a fragment. The back key, the close icon and the
 * button each send OnCloseClicked to the view model; nothing here closes the screen directly. When
 * the view model emits the CloseScreen side effect, handleSideEffect looks up the fragment tagged
 * "low_season_tag" in the supplied FragmentManager and removes it with an exit animation. So
 * closing needs both the view model's response and a fragment registered under that exact tag.
 */
package app.ui.cyrano

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.fragment.app.FragmentManager
import ui.widgets.buttons.ButtonState2
import ui.widgets.buttons.PrimaryButton
import closescreen.CloseScreen
import closescreen.CloseScreenEvent
import closescreen.CloseScreenSideEffect
import closescreen.CloseScreenViewModel
import closescreen.OnCloseClicked
import modifier2.testId
import org.koin.androidx.compose.koinViewModel
import resources.AnimIds
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import app.config.DesignSystem

/**
 * The view model defaults to the Koin-resolved instance, so callers only pass one when they need a
 * specific instance.
 */
@Composable
fun CyraNoFullScreen(
    fragmentManager: FragmentManager,
    viewModel2: CloseScreenViewModel = koinViewModel()
) {
    Box(Modifier.testId("CyraNoFull")) {
        // The system back button closes the screen like the close button does
        BackHandler { viewModel2.onEvent(OnCloseClicked) }
        FullScreenView(onEvent = { viewModel2.onEvent(it) })
    }
    // Side effects go to handleSideEffect along with this call's fragmentManager, which is the
    // manager searched for the tagged fragment.
    viewModel2.collectSideEffect(onSideEffect = { sideEffect ->
        handleSideEffect(sideEffect, fragmentManager)
    })
}

/**
 * If no fragment has the tag, the safe call skips the transaction and the side effect does
 * nothing. In setCustomAnimations, 0 means no enter animation and the exit animation plays on the
 * removed fragment. commit() schedules the removal rather than running it at once.
 */
private fun handleSideEffect(onSideEffect: CloseScreenSideEffect, fragmentManager: FragmentManager) {
    when (onSideEffect) {
        CloseScreen -> fragmentManager.findFragmentByTag("low_season_tag")?.let {
            fragmentManager.beginTransaction()
                .setCustomAnimations(0, AnimIds.exit)
                .remove(it)
                .commit()
        }
    }
}

@Composable
private fun FullScreenView(
    onEvent: (CloseScreenEvent)->Unit
) {
    // The Box stacks its children: the background image is drawn first and the content column is
    // laid over it.
    Box(Modifier.background(DesignSystem.colors.background.secondary)) {
        // FillWidth scales the image to the screen width and keeps its aspect ratio. If the scaled
        // image is shorter than the screen, the secondary background colour shows below it.
        Image(
            painter = painterResource(id = DrawableIds.cyraNoBackground),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth
        )
        // Only the column gets systemBarsPadding, so the image can run under the system bars while
        // the close icon and button stay clear of them.
        Column(
            Modifier
                .fillMaxSize()
                .systemBarsPadding()
        ) {
            IconButton(
                onClick = { onEvent(OnCloseClicked) },
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(top = DesignSystem.dimens.paddings.medium)
                    .testId("CrossCloseButton")
            ) {
                Image(
                    painter = painterResource(id = DesignSystem.icons.common.close.resId),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(DesignSystem.colors.icon.primary)
                )
            }

            // The weighted spacer takes all the remaining height, which pushes the title,
            // description and button to the bottom of the screen.
            Spacer(modifier = Modifier.weight(1f))

            Text(
                text = stringResource(id = ResourceIds.cyraNoTitle),
                modifier = Modifier.padding(
                    top = DesignSystem.dimens.paddings.small,
                    start = DesignSystem.dimens.paddings.small,
                    end = DesignSystem.dimens.paddings.small
                ),
                textAlign = TextAlign.Center,
                style = DesignSystem.typography.title
            )

            Text(
                text = stringResource(id = ResourceIds.cyraNoDescription),
                modifier = Modifier.padding(
                    top = DesignSystem.dimens.paddings.small,
                    start = DesignSystem.dimens.paddings.small,
                    end = DesignSystem.dimens.paddings.small
                ),
                color = DesignSystem.colors.text.secondary,
                textAlign = TextAlign.Center,
                style = DesignSystem.typography.body
            )
            // The button sends the same OnCloseClicked event as the close icon. Its bottom padding
            // uses a size token rather than a padding token.
            PrimaryButton(
                text = stringResource(id = ResourceIds.cyraNoWaiting),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = DesignSystem.dimens.paddings.large,
                        bottom = DesignSystem.dimens.sizes.extraLarge,
                        start = DesignSystem.dimens.paddings.small,
                        end = DesignSystem.dimens.paddings.small
                    )
                    .testId("WaitingButton"),
                state = ButtonState2.DEFAULT,
                onClick = {
                    onEvent(OnCloseClicked)
                }
            )
        }
    }
}
