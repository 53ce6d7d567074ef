/*
 * Draws the sheet's footer, which is a divider above a tinted, padded column holding a primary and
 * a secondary button. Each button forwards its click to onEvent as a TelsaTiaEvent and takes its
 * button state from a field of the given TelsaTiaState, so the composable keeps no state of its
 * own.
 */
package ru.altavan.feature_main_screen.pb_promo.impl.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ui.widgets.buttons.PrimaryButton
import ui.widgets.buttons.SecondaryButton
import app.ui.topbar.HorizontalDivider
import telsatia.TelsaTiaState
import resources.R
import modifier2.testId
import app.config.DesignSystem

@Composable
internal fun TelsaTiaBottomContent(
    state: TelsaTiaState,
    onEvent: (TelsaTiaEvent) -> Unit
) {
    Column {
        HorizontalDivider()
        // Background comes before padding, so the tint also covers the padded area, and spacedBy
        // puts the gap between the buttons without extra spacers.
        Column(
            modifier = Modifier
                .background(
                    color = DesignSystem.colors.backgrounds.transparentsSecondary
                )
                .padding(DesignSystem.dimens.spacing.large),
            verticalArrangement = Arrangement.spacedBy(
                DesignSystem.dimens.spacing.extraLarge
            )
        ) {
            PrimaryButton(
                modifier = Modifier
                    .testId("TelsaTiaNearestButton"),
                text = stringResource(R.string.pb_promo_show_nearest),
                onClick = { onEvent(TelsaTiaEvent.OnShowNearestClick) },
                state = state.showNearestButtonState
            )
            // Got it sends OnGotItClick, which is a different event from the OnCloseClick that the
            // sheet sends when it is dismissed.
            SecondaryButton(
                modifier = Modifier
                    .testId("TelsaTiaGotItButton"),
                text = stringResource(R.string.pb_promo_got_it),
                onClick = { onEvent(TelsaTiaEvent.OnGotItClick) },
                state = state.gotItButtonState
            )
        }
    }
}
