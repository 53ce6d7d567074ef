/*
 * Renders the full-screen underage restriction screen in Compose from two inputs: a
 * SimpleRestrictionState that supplies resource ids and colours, and an Underage reason that
 * supplies the name, birth date and minimum age. Every user action goes out as a ScreenEvent
 * through the single onEvent callback, and the view keeps no state of its own beyond its scroll
 * position. The top bar lays a close icon over the header image. The bottom bar holds a confirm
 * button, plus a skip button for correlated users only. The scrolling body shows the title,
 * subtitle, an optional info panel and a help sentence ending in a tappable link.
 */
package verification.presentation

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import app.config.DesignSystem
import app.resources.R
import ru.altavan.base_verification_status.api.entity.VerificationStatus
import ui.cell.Cell
import ui.cell.MainPart
import app.ui.modifier.safeClickable
import modifier2.testId
import ui.widgets.buttons.PrimaryButton
import ui.widgets.buttons.SecondaryButton
import verification3.ScreenEvent
import verification3.SimpleRestrictionState

@Composable
internal fun VerificationRestrictionUnderageView(
    state: SimpleRestrictionState,
    underage: VerificationStatus.RestrictionReason.Underage,
    isCorrelatedUser: Boolean,
    onEvent: (ScreenEvent) -> Unit
) {
    // This repeats the per-row checks in UserInfoPanel, so the panel and its leading spacer are
    // dropped when both fields are empty instead of drawing an empty card; with an empty name and
    // a non-empty birth date it is true and the panel shows only the date row.
    val hasInfoToShow = underage.displayName.isNotEmpty() || underage.birthDate.isNotEmpty()
    // The text is built during composition because stringResource is composable, and only the
    // second string is wrapped in the link annotation, so a tap on the leading sentence does
    // nothing while a tap on the underlined part sends HelpClick.
    val linkText = buildAnnotatedString {
        append(stringResource(R.string.screen_verification_restriction_underage_help))
        // Both strings are appended exactly as they are, so this space is the only separator
        // between the sentence and the link.
        append(" ")
        withLink(
            LinkAnnotation.Clickable(
                tag = HELP_LINK_TAG,
                styles = TextLinkStyles(style = SpanStyle(textDecoration = TextDecoration.Underline)),
                linkInteractionListener = {
                    onEvent(ScreenEvent.HelpClick)
                }
            )
        ) {
            append(stringResource(R.string.screen_verification_restriction_underage_help_link))
        }
    }

    // navigationBarsPadding keeps the bottom buttons clear of the system navigation bar. The body
    // Column paints its background before applying paddingValues, so that fill extends into the
    // padded area rather than stopping at it.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .navigationBarsPadding(),
        topBar = {
            UnderageTopBar(state = state, onEvent = onEvent)
        },
        bottomBar = {
            Column(
                modifier = Modifier.background(DesignSystem.colors.background.primary)
            ) {
                // The confirm button is always present and sends UnderageConfirmClick, while its
                // label comes from state rather than from a fixed resource.
                PrimaryButton(
                    modifier = Modifier
                        .padding(horizontal = DesignSystem.dimens.padding.horizontal)
                        .padding(bottom = DesignSystem.dimens.padding.bottom),
                    text = stringResource(state.confirmButton),
                    onClick = {
                        onEvent(ScreenEvent.UnderageConfirmClick)
                    }
                )
                // Only correlated users get the skip option, and its label is formatted with
                // minimumAge; a minimum age of 18 fills the placeholder with 18.
                if (isCorrelatedUser) {
                    SecondaryButton(
                        modifier = Modifier
                            .padding(horizontal = DesignSystem.dimens.padding.horizontal)
                            .padding(bottom = DesignSystem.dimens.padding.bottom),
                        text = stringResource(state.skipButton, underage.minimumAge),
                        onClick = {
                            onEvent(ScreenEvent.UnderageSkipClick)
                        }
                    )
                }
            }
        },
        containerColor = state.headerBackgroundColor
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(DesignSystem.colors.background.primary)
                .padding(paddingValues)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = DesignSystem.dimens.padding.horizontal),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The large top gap separates the headline from the header image in the top bar.
            Spacer(modifier = Modifier.height(DesignSystem.dimens.size.large))
            // The title and subtitle format strings both take minimumAge as their argument.
            Text(
                text = stringResource(
                    state.title,
                    underage.minimumAge
                ),
                style = DesignSystem.typography.headline,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(DesignSystem.dimens.size.medium))
            Text(
                text = stringResource(
                    state.subtitle,
                    underage.minimumAge
                ),
                style = DesignSystem.typography.body.copy(color = DesignSystem.colors.text.secondary),
                textAlign = TextAlign.Center
            )
            // The large spacer sits inside the condition, so without the panel the help text
            // follows the subtitle after only the small gap.
            if (hasInfoToShow) {
                Spacer(modifier = Modifier.height(DesignSystem.dimens.size.large))
                UserInfoPanel(displayState = underage)
            }
            Spacer(modifier = Modifier.height(DesignSystem.dimens.size.small))
            // fillMaxWidth lets TextAlign.Center centre the text across the full width even when
            // the annotated string wraps.
            Text(
                text = linkText,
                modifier = Modifier.fillMaxWidth(),
                style = DesignSystem.typography.caption.copy(color = DesignSystem.colors.text.secondary),
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * The header image spans the full width, and wrapContentHeight lets the bar take its height from
 * that image while the close icon is aligned to the top end over it.
 */
@Composable
private fun UnderageTopBar(state: SimpleRestrictionState, onEvent: (ScreenEvent) -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(id = state.headerImage),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth()
        )
        // Both images pass a null contentDescription, so accessibility services treat them as
        // decorative. statusBarsPadding keeps the icon below the status bar, and the test id lets
        // UI tests find it.
        Image(
            painter = painterResource(id = DesignSystem.icons.common.regular.close),
            contentDescription = null,
            modifier = Modifier
                .padding(
                    end = DesignSystem.dimens.padding.horizontal,
                    top = DesignSystem.dimens.padding.top
                )
                .statusBarsPadding()
                .size(DesignSystem.dimens.size.large)
                .testId("VerificationRestrictionUnderageCloseView")
                .safeClickable {
                    // Closing is only reported through the event; dismissing the screen is left to
                    // whoever handles onEvent.
                    onEvent(ScreenEvent.UnderageCloseClick)
                }
                .align(Alignment.TopEnd)
        )
    }
}

/**
 * The card is a rounded secondary-background column of up to two label and value cells. Their
 * transparent background lets the card colour show through.
 */
@Composable
private fun UserInfoPanel(displayState: VerificationStatus.RestrictionReason.Underage) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                DesignSystem.colors.background.secondary,
                DesignSystem.shapes.rounded.card
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each row is checked on its own, so a missing name still leaves the birth date row
        // visible, and the reverse.
        if (displayState.displayName.isNotEmpty()) {
            Cell(
                mainPart = MainPart.DoubleText(
                    title = MainPart.SimpleText(
                        text = stringResource(R.string.screen_verification_restriction_underage_user),
                        style = MainPart.TextStyle.Subtitle1
                    ),
                    subTitle = MainPart.SimpleText(
                        text = displayState.displayName
                    )
                ),
                backgroundColor = Color.Transparent
            )
        }
        if (displayState.birthDate.isNotEmpty()) {
            Cell(
                mainPart = MainPart.DoubleText(
                    title = MainPart.SimpleText(
                        text = stringResource(R.string.screen_verification_restriction_underage_date),
                        style = MainPart.TextStyle.Subtitle1
                    ),
                    subTitle = MainPart.SimpleText(
                        text = displayState.birthDate
                    )
                ),
                backgroundColor = Color.Transparent
            )
        }
    }
}

/**
 * The tag identifies the help link annotation in the built string and is used only by this file.
 */
private const val HELP_LINK_TAG = "HelpLinkTag"
