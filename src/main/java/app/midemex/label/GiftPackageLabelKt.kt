/*
 * Shows a tappable gift-package image in an animated container that appears or hides with
 * `visible`. A tap only sends a click event to the view model. The view model's side effects are
 * collected here and routed so that an open-sheet effect shows a bottom sheet on the hosting
 * activity's fragment manager.
 */
package app.midemex.label

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.fragment.app.FragmentActivity
import app.resources2.DrawableIds
import app.sheets.navigation.FragmentSheetNavigator
import app.ui.compose.invisibleClickable
import gift.packet.MideMexBottomSheetEvent
import gift.packet.MideMexEvent
import gift.packet.MideMexViewModel
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import ui.compose.AnimatedLabelContainer

@Composable
public fun GiftPackageLabel(
    modifier: Modifier,
    visible: Boolean,
    viewModel: MideMexViewModel = koinViewModel(),
    router: FragmentSheetNavigator = koinInject(),
) {
    // The host context must be a FragmentActivity, because the sheet needs its support fragment
    // manager; any other context makes this cast throw.
    val currentActivity = LocalContext.current as FragmentActivity
    // Aspect ratio 0.75 is width over height, so a label 60 wide is 80 tall.
    AnimatedLabelContainer(
        modifier = modifier.aspectRatio(0.75f),
        visible = visible,
    ) {
        Image(
            painter = painterResource(DrawableIds.giftPackageLabel),
            contentDescription = null,
            modifier = Modifier.invisibleClickable {
                // Tapping only reports the click; opening the sheet is left to the side effect
                // collected below.
                viewModel.onEvent(MideMexEvent.OnGiftPackageClicked)
            },
        )
    }
    viewModel.collectSideEffect { effect ->
        routeEffect(effect, currentActivity, router)
    }
}

private fun routeEffect(
    effect: MideMexBottomSheetEvent,
    currentActivity: FragmentActivity,
    mideMexRouter: FragmentSheetNavigator,
): Unit = when (effect) {
    is MideMexBottomSheetEvent.OpenMideMexBottomSheet -> {
        val fragmentManager = currentActivity.supportFragmentManager
        // The navigator receives the activity's fragment manager each time, so it holds no
        // reference to the activity itself.
        mideMexRouter.show(fragmentManager)
    }
}
