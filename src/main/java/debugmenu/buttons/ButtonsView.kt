/*
 * Renders a scrollable debug screen that shows the app's button, chip, switch, radio and
 * map-control widgets together. The screen keeps no state of its own: every selection, highlight
 * and checked flag is read from the given ButtonsState, and every tap is turned into a
 * ButtonsAction passed to onEvent. The screen only changes when the caller handles an action and
 * supplies a new state. ButtonsView stacks the sections top to bottom and passes the same state
 * and callback down to the private section composables.
 */
package debugmenu.buttons

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.ui.mapzoom.InfoBanner
import app.ui.mapzoom.layersButton as LayersButton
import app.ui.mapzoom.MapActionButtons
import app.ui.mapzoom.MapZoomButtons
import app.ui.topbar.HorizontalDivider
import app.viewmodel.ButtonsAction
import app.viewmodel.ButtonsAction.OnFilterButtonClick
import app.viewmodel.ButtonsAction.OnHideFreeTransportsClick
import app.viewmodel.ButtonsAction.OnRadioSelect
import app.viewmodel.ButtonsAction.OnShowFreeTransportsClick
import app.viewmodel.ButtonsAction.OnSwitchOneChanged
import app.viewmodel.ButtonsAction.OnSwitchThreeChanged
import app.viewmodel.ButtonsAction.OnSwitchTwoChanged
import app.viewmodel.ButtonsState
import app.viewmodel.ButtonsState.ButtonsBackground
import debugmenu.presentation.Chip
import ui.widgets.buttons.AlphaButton as AlphaButtonContent
import ui.widgets.buttons.ButtonState2 as ButtonState
import ui.widgets.buttons.ButtonStyle
import ui.widgets.buttons.FloatingActionButton
import ui.widgets.buttons.InvertButton
import ui.widgets.buttons.LightAlphaButton
import ui.widgets.buttons.BrabeRoButton
import ui.widgets.buttons.PlusButton
import ui.widgets.buttons.PrimaryButton
import ui.widgets.buttons.RadioButton
import ui.widgets.buttons.SecondaryButton
import ui.widgets.buttons.SmallButton
import ui.widgets.buttons.ButtonState as SmallButtonState
import ui.widgets.buttons.Switch

/**
 * Root composable of the screen. Three chip rows at the top choose the button state, background
 * and subtitle, and the showcase sections below redraw from those choices.
 */
@Composable
fun ButtonsView(
    state: ButtonsState,
    onEvent: (ButtonsAction) -> Unit,
) {

    // The background is applied before the padding and system bar insets, so the chosen color also
    // fills the padded margins.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(
                rememberScrollState()
            )
            .background(
                when (state.background) {
                    // This when is exhaustive over the enum, so adding a ButtonsBackground entry
                    // stops compilation until it is given a color here.
                    ButtonsBackground.PrimaryBackground -> DesignSystem.colors.background.primary
                    ButtonsBackground.SecondaryBackground -> DesignSystem.colors.background.secondary
                }
            )
            .padding(DesignSystem.dimens.spacing.extraLarge)
            .systemBarsPadding(),
        verticalArrangement = Arrangement.spacedBy(DesignSystem.dimens.spacing.large)
    ) {

        // The back icon has no content description and only reports OnBackClick; leaving the
        // screen is up to whoever handles the action.
        Image(
            painter = painterResource(DesignSystem.drawables.icons.regular.back),
            contentDescription = null,
            modifier = Modifier
                .padding(
                    start = DesignSystem.dimens.spacing.medium,
                    top = DesignSystem.dimens.spacing.medium
                )
                .clickable {
                    onEvent(ButtonsAction.OnBackClick)
                }
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = DesignSystem.dimens.spacing.small),
            horizontalArrangement = Arrangement.spacedBy(DesignSystem.dimens.spacing.medium)
        ) {

            // Iterates every ButtonState2 constant (imported here as ButtonState), so a new
            // constant gets a chip automatically. The chip title is the raw enum name. Only the
            // chip equal to state.buttonState is checked, because the state holds a single value.
            ButtonState.entries.forEach {
                Chip(
                    title = it.name,
                    checked = state.buttonState == it,
                    onClick = {
                        onEvent(
                            ButtonsAction.OnButtonStateSelect(buttonState = it)
                        )
                    }
                )
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = DesignSystem.dimens.spacing.small),
            horizontalArrangement = Arrangement.spacedBy(DesignSystem.dimens.spacing.medium)
        ) {

            // Same pattern as the button-state row: one chip per ButtonsBackground entry, and the
            // checked chip is the one matching state.background.
            ButtonsBackground.entries.forEach {
                Chip(
                    title = it.name,
                    checked = state.background == it,
                    onClick = {
                        onEvent(
                            ButtonsAction.OnBackgroundSelect(
                                background = it
                            )
                        )
                    }
                )
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = DesignSystem.dimens.spacing.small),
            horizontalArrangement = Arrangement.spacedBy(DesignSystem.dimens.spacing.medium)
        ) {

            // One chip per SubtitleType entry. The choice is read back in BaseButtons to decide
            // whether the main buttons show a subtitle.
            ButtonsState.SubtitleType.entries.forEach {
                Chip(
                    title = it.name,
                    checked = state.subtitle == it,
                    onClick = {
                        onEvent(
                            ButtonsAction.OnSubtitleSelect(
                                subtitle = it
                            )
                        )
                    }
                )
            }
        }

        // BaseButtons emits its buttons straight into this Column without a wrapper, so each one
        // gets the Column's large vertical spacing.
        BaseButtons(
            state = state,
            onEvent = onEvent
        )

        HorizontalDivider()

        // Unlike BaseButtons, the horizontal, vertical, small, map and floating groups ignore the
        // chip selections. HorizontalGroup and VerticalGroup always use the DEFAULT state.
        HorizontalGroup(
            onEvent = onEvent
        )

        HorizontalDivider()

        VerticalGroup(
            onEvent = onEvent
        )

        HorizontalDivider()

        // The enabled and disabled rows show the same four small-button setups one above the
        // other, so the two states can be compared side by side.
        SmallButtonsEnabled(
            onEvent = onEvent,
        )
        SmallButtonsDisabled(
            onEvent = onEvent,
        )

        HorizontalDivider()

        MapButtons(
            state,
            onEvent,
        )

        HorizontalDivider()

        FloatingButtons(
            onEvent = onEvent
        )

        HorizontalDivider()

        // The banner's title and subtitle come from string resources. Tapping it sends the same
        // generic OnButtonClick that most demo buttons use.
        InfoBanner(
            title = stringResource(ResourceIds.infoTitle),
            subtitle = stringResource(ResourceIds.infoSubtitle),
            onClick = {
                onEvent(
                    ButtonsAction.OnButtonClick
                )
            }
        )

        HorizontalDivider()

        RadioButtons(
            state = state,
            onEvent = onEvent
        )

        HorizontalDivider()

        SwitchButtons(
            state,
            onEvent
        )

    }

}

/**
 * Three switches where the third gates the other two. For example, while isSwitchThreeSelected is
 * false, switches one and two are drawn locked; turning the third on unlocks them.
 */
@Composable
private fun SwitchButtons(
    state: ButtonsState,
    onEvent: (ButtonsAction) -> Unit
) {

    Row(
        horizontalArrangement = Arrangement.spacedBy(DesignSystem.dimens.spacing.small),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // onCheckedChange forwards the requested value only. The switch shows the new position
        // after the caller updates isSwitchOneSelected.
        Switch(
            checked = state.isSwitchOneSelected,
            onCheckedChange = {
                onEvent(OnSwitchOneChanged(it))
            },
            locked = !state.isSwitchThreeSelected
        )

        Switch(
            checked = state.isSwitchTwoSelected,
            onCheckedChange = {
                onEvent(OnSwitchTwoChanged(it))
            },
            locked = !state.isSwitchThreeSelected
        )

        // No locked argument is given to the third switch, so it takes whatever default Switch
        // declares for that parameter.
        Switch(
            checked = state.isSwitchThreeSelected,
            onCheckedChange = {
                onEvent(OnSwitchThreeChanged(it))
            }
        )
    }

}

/**
 * Mirrors SmallButtonsEnabled exactly, except that each button passes SmallButtonState.Disabled.
 * SmallButtonState is the alias for ui.widgets.buttons.ButtonState, which is a different type from
 * the ButtonState2 used by the chips.
 */
@Composable
private fun SmallButtonsDisabled(
    onEvent: (ButtonsAction) -> Unit
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(DesignSystem.dimens.spacing.small)
    ) {

        // The four buttons cover the icon combinations: both icons, trailing only, leading only,
        // and, with the style left out, neither icon.
        SmallButton(
            style = ButtonStyle.Primary,
            leadingIcon = DesignSystem.drawables.icons.regular.leading,
            trailingIcon = DesignSystem.drawables.icons.regular.trailing,
            text = "Text",
            onClick = {
                onEvent(ButtonsAction.OnButtonClick)
            },
            state = SmallButtonState.Disabled,
        )


        SmallButton(
            style = ButtonStyle.Secondary,
            trailingIcon = DesignSystem.drawables.icons.regular.trailing,
            text = "Text",
            onClick = {
                onEvent(ButtonsAction.OnButtonClick)
            },
            state = SmallButtonState.Disabled,
        )

        SmallButton(
            style = ButtonStyle.Invert,
            leadingIcon = DesignSystem.drawables.icons.regular.leading,
            text = "Text",
            onClick = {
                onEvent(ButtonsAction.OnButtonClick)
            },
            state = SmallButtonState.Disabled,
        )

        SmallButton(
            text = "Text",
            onClick = {
                onEvent(ButtonsAction.OnButtonClick)
            },
            state = SmallButtonState.Disabled,
        )

    }
}

/**
 * These calls omit the state argument, so each button takes SmallButton's default state.
 */
@Composable
private fun SmallButtonsEnabled(
    onEvent: (ButtonsAction) -> Unit
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(DesignSystem.dimens.spacing.small)
    ) {

        SmallButton(
            style = ButtonStyle.Primary,
            leadingIcon = DesignSystem.drawables.icons.regular.leading,
            trailingIcon = DesignSystem.drawables.icons.regular.trailing,
            text = "Text",
            onClick = {
                onEvent(ButtonsAction.OnButtonClick)
            },
        )


        SmallButton(
            style = ButtonStyle.Secondary,
            trailingIcon = DesignSystem.drawables.icons.regular.trailing,
            text = "Text",
            onClick = {
                onEvent(ButtonsAction.OnButtonClick)
            },
        )

        SmallButton(
            style = ButtonStyle.Invert,
            leadingIcon = DesignSystem.drawables.icons.regular.leading,
            text = "Text",
            onClick = {
                onEvent(ButtonsAction.OnButtonClick)
            },
        )

        SmallButton(
            text = "Text",
            onClick = {
                onEvent(ButtonsAction.OnButtonClick)
            },
        )
    }
}

/**
 * Map controls wired to state. The zoom plus button shows as pressed while free transports are
 * visible; plus sends OnShowFreeTransportsClick and minus sends OnHideFreeTransportsClick.
 */
@Composable
private fun MapButtons(
    state: ButtonsState,
    onEvent: (ButtonsAction) -> Unit
) {

    Row(
        horizontalArrangement = Arrangement.spacedBy(DesignSystem.dimens.spacing.small)
    ) {

        MapZoomButtons(
            isPlusPressed = state.isFreeTransportVisible,
            onZoomPlusClick = {
                onEvent(OnShowFreeTransportsClick)
            },
            onZoomMinusClick = {
                onEvent(OnHideFreeTransportsClick)
            }
        )

        // Both action buttons send the same OnButtonClick, so the handler cannot tell which one
        // was tapped.
        MapActionButtons(
            onFirstClick = {
                onEvent(ButtonsAction.OnButtonClick)
            },
            onSecondClick = {
                onEvent(ButtonsAction.OnButtonClick)
            }
        )

        // The highlight follows state.isFilterButtonActive, and the click only reports
        // OnFilterButtonClick. Whether the highlight toggles depends on how the caller updates
        // that flag.
        LayersButton(
            isHighlighted = state.isFilterButtonActive,
            onClick = {
                onEvent(OnFilterButtonClick)
            }
        )
    }
}

/**
 * Two floating buttons that both send OnButtonClick. Only the second passes a content description;
 * the first relies on FloatingActionButton's default for that parameter.
 */
@Composable
private fun FloatingButtons(
    onEvent: (ButtonsAction) -> Unit
) {

    Row(
        horizontalArrangement = Arrangement.spacedBy(DesignSystem.dimens.spacing.small)
    ) {

        FloatingActionButton(
            icon = DesignSystem.drawables.icons.floating.primary,
            onClick = {
                onEvent(ButtonsAction.OnButtonClick)
            }
        )

        FloatingActionButton(
            icon = DesignSystem.drawables.icons.regular.location,
            contentDescription = "Location",
            onClick = {
                onEvent(ButtonsAction.OnButtonClick)
            }
        )

    }

}

/**
 * A row of exactly six radio buttons with indices 0 through 5. If state.selectedRadioIndex is
 * outside that range, no button is drawn as selected.
 */
@Composable
private fun RadioButtons(
    state: ButtonsState,
    onEvent: (ButtonsAction) -> Unit
) {

    Row(
        horizontalArrangement = Arrangement.spacedBy(DesignSystem.dimens.spacing.small),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A Kotlin for loop creates a new index value on each pass, so each onClick lambda keeps
        // its own number. For example, the fourth button always sends OnRadioSelect(index = 3).
        for (index in 0 until 6) {

            RadioButton(
                selected = state.selectedRadioIndex == index,
                onClick = {
                    onEvent(
                        OnRadioSelect(
                            index = index
                        )
                    )
                }
            )
        }
    }

}

/**
 * Stacks the secondary and primary buttons vertically at their own width, as the counterpart to
 * HorizontalGroup.
 */
@Composable
private fun VerticalGroup(
    onEvent: (ButtonsAction) -> Unit
) {

    Column(
        verticalArrangement = Arrangement.spacedBy(DesignSystem.dimens.spacing.small)
    ) {

        SecondaryButton(
            text = "Secondary",
            state = ButtonState.DEFAULT,
            onClick = {
                onEvent(ButtonsAction.OnButtonClick)
            }
        )

        PrimaryButton(
            text = "Primary",
            state = ButtonState.DEFAULT,
            onClick = {
                onEvent(ButtonsAction.OnButtonClick)
            }
        )

    }

}

/**
 * Places the same two buttons side by side.
 */
@Composable
private fun HorizontalGroup(
    onEvent: (ButtonsAction) -> Unit
) {

    Row(
        horizontalArrangement = Arrangement.spacedBy(DesignSystem.dimens.spacing.small)
    ) {

        // Each button has weight 1f in the Row, so the two split the width left after spacing into
        // equal halves.
        SecondaryButton(
            modifier = Modifier.weight(1f),
            text = "Secondary",
            state = ButtonState.DEFAULT,
            onClick = {
                onEvent(ButtonsAction.OnButtonClick)
            }
        )

        PrimaryButton(
            modifier = Modifier.weight(1f),
            text = "Primary",
            state = ButtonState.DEFAULT,
            onClick = {
                onEvent(ButtonsAction.OnButtonClick)
            }
        )

    }

}

/**
 * Shows every full-size button variant with the same state.buttonState and subtitle choice, so one
 * chip tap restyles them all together.
 */
@Composable
private fun BaseButtons(
    state: ButtonsState,
    onEvent: (ButtonsAction) -> Unit
) {

    // Only SubtitleType.Subtitle produces the "Subtitle" text. Any other subtitle type passes an
    // empty string to every button below.
    val subtitle = if (state.subtitle == ButtonsState.SubtitleType.Subtitle) "Subtitle" else ""

    PrimaryButton(
        text = "Primary",
        subText = subtitle,
        state = state.buttonState,
        onClick = {
            onEvent(ButtonsAction.OnButtonClick)
        }
    )

    BrabeRoButton(
        text = "MTS Premium",
        state = state.buttonState,
        subText = subtitle,
        onClick = {
            onEvent(ButtonsAction.OnButtonClick)
        }
    )

    PlusButton(
        text = "Plus",
        state = state.buttonState,
        subText = subtitle,
        onClick = {
            onEvent(ButtonsAction.OnButtonClick)
        }
    )

    SecondaryButton(
        text = "Secondary",
        subText = subtitle,
        state = state.buttonState,
        onClick = {
            onEvent(ButtonsAction.OnButtonClick)
        }
    )

    InvertButton(
        text = "Invert",
        subText = subtitle,
        state = state.buttonState,
        onClick = {
            onEvent(ButtonsAction.OnButtonClick)
        }
    )

    // AlphaButtonContent is the alias for AlphaButton. It receives the button state through a
    // parameter named style rather than state.
    AlphaButtonContent(
        text = "Alpha",
        subText = subtitle,
        style = state.buttonState,
        onClick = {
            onEvent(ButtonsAction.OnButtonClick)
        }
    )

    LightAlphaButton(
        text = "Light Alpha",
        subText = subtitle,
        state = state.buttonState,
        onClick = {
            onEvent(ButtonsAction.OnButtonClick)
        }
    )

}
