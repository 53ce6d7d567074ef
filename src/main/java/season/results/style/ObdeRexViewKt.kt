/*
 * Draws a paged, story-style results screen: a segmented progress bar, a rounded content panel
 * that animates between the loading, success and error layouts, and a close button on top. In the
 * success state a timer effect advances the current segment's progress and sends NextPage when it
 * fills. A TapHandler on the page content turns taps into page events and sets isReleasedState
 * while a press is held, which the timer reads to pause. sizeState carries the content's measured
 * size to the tap handler so it can tell left taps from right ones.
 */
package season.results.style

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import app.ixriren.ObdeRexEvent
import app.ixriren.ObdeRexState
import theme.AppTheme
import unnamed.StoriesProgressBar
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

@Composable
internal fun ObdeRexView(
    state: ObdeRexState,
    onEvent: (ObdeRexEvent) -> Unit,
) = with(LocalStyle.current) {
    val success = (state as? ObdeRexState.Success)
    val currentPageIndex = success?.currentPageIndex ?: 0
    val pages = success?.seasonResultPages.orEmpty()
    // Outside the success state the bar still shows one segment, so loading and error screens keep
    // the bar visible.
    val pageCount = if (success != null) pages.size else 1
    // Keyed on the page index, so each page change creates a fresh state starting at 0 and the bar
    // segment restarts empty.
    val progressState = remember(currentPageIndex) { mutableFloatStateOf(0f) }
    val sizeState = remember { mutableStateOf(IntSize.Zero) }
    val isReleasedState = remember { mutableStateOf(false) }

    if (success != null) {
        // Fills the page progress over five seconds, holding still while the page is pressed,
        // then moves on unless this is the last page.
        LaunchedEffect(pages, currentPageIndex) {
            val durationMs = 5000L
            // About 33 ms per tick, giving roughly 30 progress updates per second.
            val frameDuration = 1.seconds / 30
            var elapsed = 0L
            var lastTime = System.currentTimeMillis()
            while (elapsed < durationMs) {
                delay(frameDuration)
                val now = System.currentTimeMillis()
                // Measured from the wall clock instead of assuming each delay lasted exactly one
                // frame, so slow ticks still count their real time.
                val delta = now - lastTime
                if (!isReleasedState.value) {
                    elapsed += delta
                    // For example, 2500 ms elapsed of 5000 gives 0.5, a half-filled segment.
                    progressState.floatValue = elapsed / durationMs.toFloat()
                }
                // Updated even while paused, so time spent held down is dropped instead of being
                // added in one jump after release.
                lastTime = now
            }
            // On the last page no event is sent and the bar stays full.
            if (currentPageIndex < pages.lastIndex) {
                onEvent(ObdeRexEvent.NextPage)
            }
        }
    }

    Box(
        modifier = Modifier.background(colors.screenBackground),
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            StoriesProgressBar(
                count = pageCount,
                currentIndex = currentPageIndex,
                progress = progressState,
                modifier = Modifier.statusBarsPadding(),
            )
            Box(
                modifier = Modifier
                    .padding(top = AppTheme.dimens.spacing.large)
                    .clip(
                        RoundedCornerShape(
                            topStart = AppTheme.dimens.radius.large,
                            topEnd = AppTheme.dimens.radius.large,
                        )
                    )
                    .background(colors.background)
                    .fillMaxWidth(),
            ) {
                AnimatedContent(
                    targetState = state,
                    contentKey = { it::class },
                ) { contentState ->
                    when (contentState::class) {
                        ObdeRexState.Loading::class -> ObdeRexLoadingView()

                        ObdeRexState.Success::class -> {
                            val successState = contentState as ObdeRexState.Success
                            // Kept across recompositions unless onEvent changes, and shares the
                            // same pause and size state objects as the timer above.
                            val tapHandler = remember(onEvent) {
                                TapHandler(isReleasedState, onEvent, sizeState)
                            }
                            val tapModifier = Modifier
                                .onSizeChanged { sizeState.value = it }
                                .pointerInput(sizeState.value) {
                                    tapHandler(this)
                                }

                            ObdeRexContentView(
                                pages = successState.seasonResultPages,
                                index = successState.currentPageIndex,
                                modifier = tapModifier,
                            )
                        }

                        ObdeRexState.Error::class -> ObdeRexErrorView(onEvent)
                    }
                }
            }
        }

        // Placed after the column so it is drawn above the content in the top-end corner.
        CloseButton(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(AppTheme.dimens.spacing.medium),
            onClick = { onEvent(ObdeRexEvent.Close) },
        )
    }
}
