/*
 * Builds the welcome screen in three layers: a full-screen Lottie animation, a background image,
 * and the bottom content, which receives onEvent unchanged. Two saved flags control the entrance.
 * A one-time effect shows the bottom content at once and the background 200 ms later, and each
 * slides up from below while fading in.
 */
package BG

import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import theme.components.ButtonState
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import app.config.DesignSystem
import app.auth.WelcomeEvent
import kotlinx.coroutines.delay
import modifier2.testId
import resources.R

@Composable
internal fun WelcomeView(
  onEvent: (WelcomeEvent) -> Unit,
  count: Int,
  accessionPolicy: String,
  privacyPolicy: String,
  buttonState: ButtonState,
) {
  // The flags are saveable, so after a restore both are already true and the entrance does not
  // replay.
  var visibleState by rememberSaveable { mutableStateOf(false) }
  var visibleHorizonState by rememberSaveable { mutableStateOf(false) }

  Box(
    modifier = Modifier
      .fillMaxSize()
      .testId("WelcomeScreen")
      .background(color = DesignSystem.colors.background.background)
  ) {
    // The composition loads asynchronously, and nothing is drawn until it is ready.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.welcome_animation))
    LottieAnimation(
      composition = composition,
      modifier = Modifier
        .offset(y = (-50).dp)
        .fillMaxSize(),
    )

    // Box draws its children in order, so this image covers the animation and the bottom content
    // lies over both.
    WelcomeBackground(visible = visibleHorizonState)

    AnimatedVisibility(
      visible = visibleState,
      enter = slideInVertically(animationSpec = spring(dampingRatio = 2f, stiffness = 800f)) { it } +
        fadeIn(animationSpec = spring(dampingRatio = 2f, stiffness = 800f)),
    ) {
      Box(
        modifier = Modifier
          .fillMaxSize()
          .align(Alignment.BottomCenter)
      ) {
        WelcomeScreenBottomContent(count, accessionPolicy, privacyPolicy, onEvent, buttonState)
      }
    }
  }

  // Show the content first, then bring in the background shortly after.
  LaunchedEffect(key1 = Unit) {
    visibleState = true
    delay(200L)
    visibleHorizonState = true
  }
}

@Composable
private fun WelcomeBackground(visible: Boolean) {
  val resource = painterResource(R.drawable.welcome_background)

  AnimatedVisibility(
    visible = visible,
    enter = slideInVertically(animationSpec = spring(dampingRatio = 2f, stiffness = 800f)) { it * 2 } +
      fadeIn(animationSpec = spring(dampingRatio = 2f, stiffness = 800f)),
  ) {
    Image(
      painter = resource,
      contentDescription = null,
      modifier = Modifier.fillMaxSize().navigationBarsPadding(),
      contentScale = ContentScale.Fit,
    )
  }
}
