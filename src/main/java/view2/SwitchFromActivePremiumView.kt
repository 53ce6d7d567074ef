/*
 * Root composable of the screen: it chooses a view from state.screenState and routes every user
 * action to onEvent as a ViewEvent. The error view reports OnCloseScreenClick. The content state
 * passes state, the price formatter and onEvent to Content and pins a button at the bottom that
 * reports OnSwitchToBoostClick. systemBarsConfiguration is called after the Box on each
 * composition.
 */
package view2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import ui.widgets.buttons.ButtonState2 as ButtonState
import ui.widgets.buttons.PrimaryButton
import app.pricing.PriceFormatter
import app.boost.migration.ScreenState as BoostOfferView
import app.boost.migration.SwitchFromActivePremiumState
import app.boost.migration.ViewEvent
import app.resources2.ResourceIds
import ui.compose.systemBarsConfiguration
import app.config.DesignSystem

@Composable
internal fun View(
    state: SwitchFromActivePremiumState,
    subscriptionUiMapper: PriceFormatter,
    onEvent: (ViewEvent) -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // Each branch reads its own fields, message or showLoader, from the smart-cast
        // boostPackageView.
        when (val boostPackageView = state.screenState) {
            is BoostOfferView.Error -> {
                ErrorView(
                    message = boostPackageView.message,
                    onCloseClick = { onEvent(ViewEvent.OnCloseScreenClick) }
                )
            }

            is BoostOfferView.Loading -> {
                LoadingView(
                    showLoader = boostPackageView.showLoader
                )
            }

            is BoostOfferView.Content -> {
                Content(state, subscriptionUiMapper, onEvent)
                // Declared after Content, so the column is drawn over Content's bottom edge, and
                // its opaque background covers what lies beneath it.
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .background(DesignSystem.colors.background.primary),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // navigationBarsPadding keeps the button clear of the navigation bar inset.
                    PrimaryButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = DesignSystem.spacing.padding.medium)
                            .navigationBarsPadding(),
                        text = stringResource(ResourceIds.switch_to_boost),
                        state = ButtonState.DEFAULT,
                        onClick = { onEvent(ViewEvent.OnSwitchToBoostClick) }
                    )
                    // Leaves medium spacing under the button inside the opaque column.
                    Spacer(modifier = Modifier.height(DesignSystem.spacing.padding.medium))
                }
            }
        }
    }
    // Called regardless of which state is shown, with a transparent status bar color and darkIcons
    // set to true.
    systemBarsConfiguration(statusBarColor = Color.Transparent, darkIcons = true)
}
