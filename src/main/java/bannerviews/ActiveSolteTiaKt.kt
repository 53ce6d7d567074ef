/*
 * Shows a clickable banner image that sends OnSolteTiaClicked when tapped, tagged with a test id
 * for UI tests.
 */
package bannerviews

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.mainscreen.event.BannersState
import app.mainscreen.event.MainScreenEvent
import app.ui.modifier.appClickable
import modifier2.testId
import app.resources2.DrawableIds

@Composable
internal fun activeSolteTia(
    modifier: Modifier = Modifier,
    state: BannersState,
    onEvent: (MainScreenEvent) -> Unit,
) {
    // Nothing is composed while the flag is off, so the banner takes no space in the layout.
    if (!state.isActiveDailyVisible) return

    Image(
        painter = painterResource(DrawableIds.active_daily_pass),
        contentDescription = null,
        modifier = modifier
            .appClickable(showRipple = false, onClick = { onEvent(MainScreenEvent.OnSolteTiaClicked) })
            .testId("ActiveSolteTia")
    )
}
