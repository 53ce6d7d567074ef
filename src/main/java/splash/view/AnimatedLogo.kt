/*
 * Shows the splash logo alone, reveals its text beside it after 800 ms, and once the caller sets
 * isStarted, moves the logo near the top edge while shrinking it. AnimatedLogo owns two saved
 * flags. One drives a single transition that animates scale and vertical bias, and the other
 * becomes the text's visibility in LogoView. LogoView places the logo and the sliding text in a
 * Row whose size change is animated.
 */
package splash.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.slideIn
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import theme.AppTheme
import kotlinx.coroutines.delay
import modifier2.testId

@Composable
fun BoxScope.AnimatedLogo(isStarted:Boolean){

    // Both flags only go from false to true, and rememberSaveable restores them as true after
    // recreation, so the end state comes back instead of replaying.
    val scaleUp = rememberSaveable { mutableStateOf(false) }
    val moveUp = rememberSaveable { mutableStateOf(false) }

    // One transition keyed on moveUp keeps scale and bias in step. Both springs use damping ratio
    // 2, which is overdamped, so neither overshoots.
    val transition = updateTransition(moveUp.value, label = "LogoMoveUpAnimation")
    // ---- 1. scale 애니메이션 ----
    val scale by transition
        .animateFloat(
            transitionSpec = { spring(dampingRatio = 2f, stiffness = 800f) },
            label = "LogoScale"
        ) { isMoveUp ->
            if (isMoveUp) 0.8f else 1f
        }
    // ---- 2. 슬라이드 애니메이션 ----
    val moveUpBias by transition
        .animateFloat(
            transitionSpec = { spring(dampingRatio = 2f, stiffness = 800f) },
            label = "LogoVerticalBias"
        ) { isMoveUp ->
            if (isMoveUp) -0.9f else 0f
        }


    // Bias -0.9 sits just below the top edge (-1 is the top and 0 the center). graphicsLayer
    // scaling only changes drawing, so the 0.8 shrink leaves the layout size unchanged.
    // animateContentSize smooths the Row widening with the same 400 ms tween as the slide.
    LogoView(
        modifier = Modifier
            .align(BiasAlignment(0f, moveUpBias))
            .graphicsLayer(scaleX = scale, scaleY = scale)
            .animateContentSize(tween(400, easing = LinearEasing)),
        visible = scaleUp.value
    )

    // Restarts when isStarted changes. If it turns false within the 500 ms, the coroutine is
    // cancelled and moveUp stays false.
    LaunchedEffect(isStarted) {
        if(isStarted){
            delay(500)
            moveUp.value = true

        }
    }
    // Runs once on entering composition, independent of isStarted, so the text appears even if the
    // move never starts.
    LaunchedEffect(Unit) {
        delay(800)
        scaleUp.value = true
    }
}
@Composable
fun LogoView(modifier: Modifier = Modifier, visible: Boolean) {

    Row(modifier = modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        Image(
            painter = painterResource(AppTheme.images.illustrations.splash.logo),
            contentDescription = null,
            modifier = Modifier
                .size(AppTheme.dimensions.sizes.splashLogo)
                .testId("SplashLogo"),
            contentScale = ContentScale.Fit
        )

        AnimatedVisibility(
            visible = visible,
            // the text slides in from the left by its own width
            enter = slideIn(animationSpec = tween(400, easing = LinearEasing)) { IntOffset(-it.width, 0) },
            content = SplashComposables.animatedVisibilityContent
        )
    }
}
