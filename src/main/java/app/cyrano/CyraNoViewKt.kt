/*
 * Shows a round close button whose opacity fades in or out with the view model's isVisible flag,
 * and opens CyraNoFragment on top of the screen when the view model emits a side effect. State
 * flows from HelpViewModel into the fade and into a guard on clicks. A click sends
 * BindingEffect.OnButtonClick back through dispatch. Side effects go to showCyraNoFragment, which
 * runs a fragment transaction on the given FragmentManager.
 */
package app.cyrano

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import app.config.DesignSystem
import app.resources2.AttrIds
import jx.AnalyticsInteractor
import jx.BindingEffect
import jx.HelpViewModel
import jx.SmsCodeViewModel
import org.koin.androidx.compose.koinViewModel
import modifier2.debouncedClickable
import ru.altavan.feature_main_screen.low_season.impl.presentation.fullscreen.view.CyraNoFragment
import modifier2.testId

@Composable
fun CyraNoView(
    modifier: Modifier,
    fragmentManager: FragmentManager,
    viewModel: HelpViewModel = koinViewModel()
) {
    // The state is read again on each recomposition, so a change to isVisible sets a new target
    // for the fade.
    val viewProperties = viewModel.collectState().value
    // The fade is linear over 300 ms. For example, going from visible to hidden, alpha is about
    // 0.5 after 150 ms.
    val animatedAlpha: Float by animateFloatAsState(
        targetValue = when (viewProperties.isVisible) {
            true -> 1f
            false -> 0f
        },
        animationSpec = tween(durationMillis = 300, easing = LinearEasing),
        label = ""
    )

    Button(
        modifier = modifier.alpha(animatedAlpha),
        onEvent = { event ->
            if (viewProperties.isVisible) {
                viewModel.dispatch(event = event)
            }
        }
    )

    viewModel.collectSideEffect { sideEffect ->
        showCyraNoFragment(sideEffect, fragmentManager)
    }
}

private fun showCyraNoFragment(
    onSideEffect: AnalyticsInteractor,
    fragmentManager: FragmentManager
) {
    // Only the SmsCodeViewModel value opens the fragment. Any other side effect is ignored.
    when (onSideEffect) {
        SmsCodeViewModel -> {
            // The fragment is added to android.R.id.content, so it sits above the activity's whole
            // content. It gets an enter animation and no exit animation (0). The "low_season_tag"
            // tag lets it be looked up later.
            fragmentManager
                .beginTransaction()
                .setCustomAnimations(AttrIds.enterAnimation, 0)
                .add(android.R.id.content, CyraNoFragment(), "low_season_tag")
                .commit()
        }
    }
}

@Composable
private fun Button(modifier: Modifier = Modifier, onEvent: (BindingEffect) -> Unit) {
    val design = DesignSystem
    // Modifier order matters here. The shadow comes before the clip so it is not cut off, and the
    // background is painted inside the rounded clip.
    Box(
        modifier = modifier
            .shadow(elevation = design.dimens.sizes.elevation, shape = design.shapes.corner.medium)
            .clip(RoundedCornerShape(design.dimens.radius.round))
            .background(design.colors.background.button)
            .size(design.dimens.sizes.iconButton)
            .border(
                width = 1.dp,
                shape = design.shapes.corner.medium,
                color = design.colors.background.stroke
            )
            .debouncedClickable { onEvent(BindingEffect.OnButtonClick) }
            .testId("CyraNoCloseButton")
    ) {
        // The icon has a null contentDescription. The clickable Box carries the test id.
        Image(
            painter = painterResource(design.icons.system.small.close),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.Center)
                .padding(design.dimens.spacing.small),
            colorFilter = ColorFilter.tint(design.colors.icon.primary)
        )
    }
}
