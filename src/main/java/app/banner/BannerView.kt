/*
 * Renders a demo screen whose chips and toggles edit a BannerState, with a live banner preview
 * drawn from that state. Data flows one way: every control only sends a BannerEvent through
 * onEvent, and what is shown always comes from the state the caller passes in. The settings form
 * sits inside the top bar's content slot. The preview is drawn after it in the same Box, so it is
 * layered above the form and centred. state.image picks which of three private preview functions
 * runs, and each maps the background and text color tokens to design-system values in the same
 * way.
 */
package app.banner

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import app.banner2.BannerEvent
import app.banner2.BannerState
import debugmenu.presentation.Chip
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import app.ui.topbar.BannerWithIcon
import app.ui.topbar.BannerWithTitle
import app.ui.topbar.FakeBannerButton
import app.ui.topbar.topBarWithSubtitle
import ui.cell.Cell
import ui.cell.MainPart
import ui.cell.RightPart

/**
 * Stateless apart from scroll positions: a chip or toggle only changes its look after the caller
 * handles the event and recomposes this function with an updated BannerState.
 */
@Composable
@Suppress("LongMethod")
fun BannerView(
    state: BannerState,
    onEvent: (BannerEvent) -> Unit,
) {
    // One scroll state is shared by the column's verticalScroll and the top bar's scrollOffset.
    // Passing it as a lambda means the top bar reads scrollState.value itself, instead of the
    // value being read here while BannerView composes.
    val scrollState = rememberScrollState()

    // Box stacks its children in call order, so the preview composed after topBarWithSubtitle
    // draws over it. navigationBarsPadding keeps both children clear of the system navigation bar.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .navigationBarsPadding(),
        contentAlignment = Alignment.TopStart,
    ) {
        topBarWithSubtitle(
            title = stringResource(ResourceIds.bannerScreenTitle),
            onBackClick = { onEvent(BannerEvent.OnBackClick) },
            scrollOffset = { scrollState.value },
            content = {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(scrollState)
                        .background(DesignSystem.colors.background.surface),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Each chip row remembers its own horizontal scroll state, so scrolling one
                    // row leaves the other rows where they are.
                    val scrollStateH = rememberScrollState()
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .horizontalScroll(scrollStateH)
                            .padding(
                                horizontal = DesignSystem.shapes.spacing.contentPadding,
                                vertical = DesignSystem.shapes.spacing.rowPaddingVertical,
                            ),
                        horizontalArrangement = Arrangement.spacedBy(DesignSystem.shapes.spacing.chipSpacing),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The label is the first item inside the scrolling Row, so it scrolls off
                        // together with the chips.
                        Text(text = "Background:")
                        // Adds one chip per enum entry, in declaration order, labelled with the
                        // entry's name. A chip is selected only when its entry equals
                        // state.background, so one chip in this row is highlighted. A new enum
                        // entry gets a chip automatically, but the exhaustive when blocks in the
                        // preview functions must also handle it.
                        BannerState.Background.entries.forEach { token ->
                            Chip(
                                text = token.name,
                                selected = state.background == token,
                                onClick = { onEvent(BannerEvent.OnBackgroundChange(token)) },
                            )
                        }
                    }

                    // contentPadding is used both as the horizontal inset of the rows and as the
                    // vertical gap between sections.
                    Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.contentPadding))
                    val scrollState2 = rememberScrollState()
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .horizontalScroll(scrollState2)
                            .padding(
                                horizontal = DesignSystem.shapes.spacing.contentPadding,
                                vertical = DesignSystem.shapes.spacing.rowPaddingVertical,
                            ),
                        horizontalArrangement = Arrangement.spacedBy(DesignSystem.shapes.spacing.chipSpacing),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Same pattern as the background row: the selection compares entries with
                        // state.textColor, and a click emits OnTextColorChange.
                        Text(text = "Text color:")
                        BannerState.TextColor.entries.forEach { token ->
                            Chip(
                                text = token.name,
                                selected = state.textColor == token,
                                onClick = { onEvent(BannerEvent.OnTextColorChange(token)) },
                            )
                        }
                    }

                    Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.contentPadding))
                    val scrollState3 = rememberScrollState()
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .horizontalScroll(scrollState3)
                            .padding(
                                horizontal = DesignSystem.shapes.spacing.contentPadding,
                                vertical = DesignSystem.shapes.spacing.rowPaddingVertical,
                            ),
                        horizontalArrangement = Arrangement.spacedBy(DesignSystem.shapes.spacing.chipSpacing),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The entry chosen here decides which preview branch runs in the when at
                        // the end of BannerView.
                        Text(text = "Image:")
                        BannerState.ImageSource.entries.forEach { token ->
                            Chip(
                                text = token.name,
                                selected = state.image == token,
                                onClick = { onEvent(BannerEvent.OnImageChange(token)) },
                            )
                        }
                    }

                    Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.contentPadding))
                    // The toggle shows state.bannerButtonEnabled and forwards a flip only as an
                    // event. The preview gets a button only when the updated state comes back with
                    // this set to true.
                    Cell(
                        modifier = Modifier.padding(horizontal = DesignSystem.shapes.spacing.contentPadding),
                        mainPart = MainPart.SimpleText("Enable banner button"),
                        rightPart = RightPart.Toggle(
                            isSelected = state.bannerButtonEnabled,
                            onCheckedChange = { enabled -> onEvent(BannerEvent.OnBannerButtonStateChange(enabled)) },
                        ),
                        backgroundColor = DesignSystem.colors.background.cellBackground,
                    )

                    Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.contentPadding))
                    // Controls whether the preview receives a close handler at all, not merely
                    // whether that handler reacts.
                    Cell(
                        modifier = Modifier.padding(horizontal = DesignSystem.shapes.spacing.contentPadding),
                        mainPart = MainPart.SimpleText("Enable close button"),
                        rightPart = RightPart.Toggle(
                            isSelected = state.closeButtonEnabled,
                            onCheckedChange = { enabled -> onEvent(BannerEvent.OnCloseButtonStateChange(enabled)) },
                        ),
                        backgroundColor = DesignSystem.colors.background.cellBackground,
                    )
                }
            },
        )
        // The when has no else branch, so adding an ImageSource entry fails to compile until a
        // branch is written for it. Each branch draws the banner centred above the settings form.
        when (state.image) {
            BannerState.ImageSource.Off -> {
                BannerWithoutImage(state, onEvent)
            }

            BannerState.ImageSource.Local -> {
                BannerWithLocalImage(state, onEvent)
            }

            BannerState.ImageSource.Remote -> {
                BannerWithRemoteImage(state, onEvent)
            }
        }
    }
}

/**
 * The BoxScope receiver is what makes Modifier.align(Alignment.Center) available. The
 * token-to-color mapping below is repeated in all three preview functions, so a changed mapping
 * must be edited in each one.
 */
@Composable
private fun BoxScope.BannerWithoutImage(
    state: BannerState,
    onEvent: (BannerEvent) -> Unit,
) {
    // Brand is a plain color, so it is wrapped in SolidColor to give every branch the Brush type
    // that the two gradient entries already have.
    val background: Brush = when (state.background) {
        BannerState.Background.Brand -> SolidColor(DesignSystem.colors.background.brand)
        BannerState.Background.BrandGradient -> DesignSystem.colors.gradients.brandGradient
        BannerState.Background.MtsGradient -> DesignSystem.colors.gradients.mtsGradient
    }
    // With only two TextColor tokens, the choice is between the primary and the inverted
    // design-system text color.
    val textColor = when (state.textColor) {
        BannerState.TextColor.Primary -> DesignSystem.colors.text.textPrimary
        BannerState.TextColor.Invert -> DesignSystem.colors.text.textInvert
    }

    // Uses the title-style banner with title = null. The trailing takeIf turns the close lambda
    // into null when closeButtonEnabled is false, so disabling the close toggle passes no handler
    // instead of an inert one.
    BannerWithTitle(
        modifier = Modifier
            .align(Alignment.Center)
            .padding(horizontal = DesignSystem.shapes.spacing.contentPadding),
        text = "Старт 0 ₽, скидки на пакеты и страховку с МТС Premium",
        background = background,
        color = textColor,
        button = if (state.bannerButtonEnabled) {
            // The button is built with only a label, so no click action is attached to it here.
            // Taps on the banner go through onBannerClick.
            FakeBannerButton(
                text = "Подробнее",
            )
        } else {
            // null when the banner-button toggle is off, so no button is passed to the banner.
            null
        },
        title = null,
        onCloseClick = { onEvent(BannerEvent.OnCloseButtonClick) }.takeIf { state.closeButtonEnabled },
        onBannerClick = { onEvent(BannerEvent.OnBannerClick) },
    )
}

/**
 * Same background, text, button and close rules as BannerWithoutImage, but it draws the icon
 * variant of the banner.
 */
@Composable
private fun BoxScope.BannerWithLocalImage(
    state: BannerState,
    onEvent: (BannerEvent) -> Unit,
) {
    val background: Brush = when (state.background) {
        BannerState.Background.Brand -> SolidColor(DesignSystem.colors.background.brand)
        BannerState.Background.BrandGradient -> DesignSystem.colors.gradients.brandGradient
        BannerState.Background.MtsGradient -> DesignSystem.colors.gradients.mtsGradient
    }
    val textColor = when (state.textColor) {
        BannerState.TextColor.Primary -> DesignSystem.colors.text.textPrimary
        BannerState.TextColor.Invert -> DesignSystem.colors.text.textInvert
    }

    // BannerWithIcon takes a local drawable through iconId in place of a title argument.
    BannerWithIcon(
        modifier = Modifier
            .align(Alignment.Center)
            .padding(horizontal = DesignSystem.shapes.spacing.contentPadding),
        background = background,
        text = "Старт 0 ₽, скидки на пакеты и страховку с МТС Premium",
        color = textColor,
        button = if (state.bannerButtonEnabled) {
            FakeBannerButton(
                text = "Подробнее",
            )
        } else {
            null
        },
        iconId = DrawableIds.bannerLogo,
        onCloseClick = { onEvent(BannerEvent.OnCloseButtonClick) }.takeIf { state.closeButtonEnabled },
        onBannerClick = { onEvent(BannerEvent.OnBannerClick) },
    )
}

/**
 * Same mappings and toggles as the other two variants, rendered through BannerWithTitle.
 */
@Composable
private fun BoxScope.BannerWithRemoteImage(
    state: BannerState,
    onEvent: (BannerEvent) -> Unit,
) {
    val background: Brush = when (state.background) {
        BannerState.Background.Brand -> SolidColor(DesignSystem.colors.background.brand)
        BannerState.Background.BrandGradient -> DesignSystem.colors.gradients.brandGradient
        BannerState.Background.MtsGradient -> DesignSystem.colors.gradients.mtsGradient
    }
    val textColor = when (state.textColor) {
        BannerState.TextColor.Primary -> DesignSystem.colors.text.textPrimary
        BannerState.TextColor.Invert -> DesignSystem.colors.text.textInvert
    }
    // A fixed remote image address, hard-coded rather than taken from BannerState.
    val spiderManUrl = "https://pngimg.com/uploads/spider_man/spider_man_PNG35.png"

    // The only difference from BannerWithoutImage is the title argument, which carries the remote
    // address instead of null.
    BannerWithTitle(
        modifier = Modifier
            .align(Alignment.Center)
            .padding(horizontal = DesignSystem.shapes.spacing.contentPadding),
        text = "Старт 0 ₽, скидки на пакеты и страховку с МТС Premium",
        background = background,
        color = textColor,
        button = if (state.bannerButtonEnabled) {
            // The same label-only button, shown only while bannerButtonEnabled is true.
            FakeBannerButton(
                text = "Подробнее",
            )
        } else {
            // null whenever the banner-button toggle is off, matching the other two variants.
            null
        },
        title = spiderManUrl,
        onCloseClick = { onEvent(BannerEvent.OnCloseButtonClick) }.takeIf { state.closeButtonEnabled },
        onBannerClick = { onEvent(BannerEvent.OnBannerClick) },
    )
}
