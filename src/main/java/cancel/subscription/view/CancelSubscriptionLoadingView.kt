/*
 * Shows the loading state of the subscription-cancel flow: the same top-start back icon as the
 * hold view, and a default loader centered in a scrollable column. The only thing it reports is a
 * tap on the back icon, which goes through the callback. It holds no state beyond the scroll
 * position.
 */
package cancel.subscription.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.config.DesignSystem
import app.ui.compose.invisibleClickable
import loader.LoaderType
import loader.Loader as LoadingWidget

@Composable
public fun CancelSubscriptionLoadingView(
    modifier: Modifier = Modifier,
    onButtonBackClick: () -> Unit,
) {
    // The back icon and the loader share the full-screen Box, so the loader stays centered however
    // the back icon is placed.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
        // invisibleClickable comes before padding, as in the hold view, so the start padding lies
        // inside the tap area.
        Image(
            modifier = Modifier
                .invisibleClickable { onButtonBackClick() }
                .padding(start = DesignSystem.dimens.padding.large),
            painter = painterResource(DesignSystem.icons.navigation.regular.back),
            contentDescription = null,
        )
        // The loader is the only child here, so the column scrolls only if the loader is taller
        // than the screen.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // LoadingWidget is loader.Loader under its import alias, shown with the Default
            // LoaderType.
            LoadingWidget(LoaderType.Default)
        }
    }
}
