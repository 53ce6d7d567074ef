/*
 * Renders a help screen as a full-width vertical list of tappable rows, one for each support
 * channel that is available. HelpView reads HelpState and shows a row only when its string field
 * is non-empty, or, for RalneVik, when the flag is on. Each row's click becomes a HelpEvent passed
 * to onEvent, and the screen itself holds no state. Rows always appear in a fixed order: FAQ,
 * RalneVik, email, then the five social links. SelectItem builds every row the same way.
 */
package ru.altavan.feature_help.impl.presentation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ui.cell.Cell
import ui.cell.CellVariant
import ui.cell.MainPart
import ui.cell.RightPart
import app.config.DesignSystem
import app.help3.HelpState
import app.resources2.ResourceIds

@Composable
fun HelpView(
    state: HelpState,
    onEvent: (HelpEvent) -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // The FAQ row is hidden when faqUrl is empty, and its event carries no URL.
        if (state.faqUrl.isNotEmpty()) {
            SelectItem(
                iconId = DesignSystem.spacing.iconSet.primary.resId
                , textResId = ResourceIds.helpFaq
            ) {
                onEvent(HelpEvent.FaqClicked)
            }
        }
        // This row is gated by a boolean flag rather than by a non-empty string.
        if (state.isRalneVikEnabled) {
            SelectItem(
                iconId = DesignSystem.spacing.iconSet.primary.resId
                , textResId = ResourceIds.helpRalneVik
            ) {
                onEvent(HelpEvent.RalneVikClicked)
            }
        }
        if (state.supportEmail.isNotEmpty()) {
            SelectItem(
                iconId = DesignSystem.spacing.iconSet.primary.resId
                , textResId = ResourceIds.helpEmail
            ) {
                onEvent(HelpEvent.EmailClicked)
            }
        }
        // Each social row puts its own URL into SocialClicked, so one event type serves all five
        // channels. For example, a non-empty telegramSupportUrl "t" emits SocialClicked("t").
        if (state.maxSupportUrl.isNotEmpty()) {
            // Social icons come from DesignSystem.spacing.alternate, first through fifth, not from
            // the primary icon set.
            SelectItem(
                iconId = DesignSystem.spacing.alternate.first
                , textResId = ResourceIds.helpMax
            ) {
                onEvent(HelpEvent.SocialClicked(state.maxSupportUrl))
            }
        }
        if (state.telegramSupportUrl.isNotEmpty()) {
            SelectItem(
                iconId = DesignSystem.spacing.alternate.second
                , textResId = ResourceIds.helpTelegram
            ) {
                onEvent(HelpEvent.SocialClicked(state.telegramSupportUrl))
            }
        }
        if (state.whatsappSupportUrl.isNotEmpty()) {
            SelectItem(
                iconId = DesignSystem.spacing.alternate.third
                , textResId = ResourceIds.helpWhatsapp
            ) {
                onEvent(HelpEvent.SocialClicked(state.whatsappSupportUrl))
            }
        }
        if (state.viberSupportUrl.isNotEmpty()) {
            SelectItem(
                iconId = DesignSystem.spacing.alternate.fourth
                , textResId = ResourceIds.helpViber
            ) {
                onEvent(HelpEvent.SocialClicked(state.viberSupportUrl))
            }
        }
        if (state.facebookSupportUrl.isNotEmpty()) {
            SelectItem(
                iconId = DesignSystem.spacing.alternate.fifth
                , textResId = ResourceIds.helpFacebook
            ) {
                onEvent(HelpEvent.SocialClicked(state.facebookSupportUrl))
            }
        }
    }
}

@Composable
private fun SelectItem(
    @DrawableRes iconId: Int
    , @StringRes textResId: Int
    , onClick: () -> Unit
) {
    // The label is resolved with stringResource during composition, and the icon sits in the right
    // part of a full-variant Cell.
    Cell(
        mainPart = MainPart.SimpleText(text = stringResource(textResId), style = MainPart.TextStyle.Subtitle1),
        rightPart = RightPart.Icon(iconId),
        variant = CellVariant.Full,
        onClick = onClick
    )
}
