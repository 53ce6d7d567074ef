/*
 * Picks the start ride content from state.screenState. The shimmer skeleton shows while loading,
 * and in the default case both the state and onEvent go to StartRideDefaultState. A transparent
 * Surface wraps both branches with a nested scroll connection and a test tag.
 */
package app.startride.tariff

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import ru.altavan.feature_new_start_ride_impl.presentation.entity.StartRideScreenState
import ru.altavan.feature_new_start_ride.impl.presentation.screens.start.StartRideEvent
import startride2.StartRideState
import ui.compose.rememberViewInteropNestedScrollConnection
import modifier2.testId

@Composable
fun StartRideView(
    state: StartRideState,
    onEvent: (StartRideEvent) -> Unit,
) {
    Surface(
        modifier = Modifier
            .nestedScroll(rememberViewInteropNestedScrollConnection())
            .testId(tag = "StartRideScreen"),
        color = Color.Transparent,
    ) {
        when (state.screenState) {
            // onEvent is not passed here, so no events can be sent while the skeleton is shown.
            StartRideScreenState.LOADING -> StartRideLoading()
            StartRideScreenState.DEFAULT -> StartRideDefaultState(state, onEvent)
        }
    }
}
